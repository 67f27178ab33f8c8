/*
 * Holds mutable static settings for the login module: the server base address, game identifier,
 * version string, display flags, fixed help and question endpoints, and account endpoints built
 * from BASE_URL. The account endpoints are concatenated once, when the class initializes. Code
 * that changes BASE_URL must then call initServerUrl to rebuild them.
 */
package com.taldatec.sea.login.common;

public class Config {
    public static String BASE_URL = "http://192.168.252.19:8000";
    public static String gameId = "237";

    public static String clauseUrl="http://dl.sea-portal.example/mob/html/service.html";
    public static boolean isShowbarService;
    public static String SEND_QUESTION_URL =
        "http://appi.question-service.example/union_myz2/customer/insertQuestionFromClient.php?";
    public static String GET_QUESTION_URL =
        "http://appi.question-service.example/union_myz2/customer/listQueryGameQuestions.php?";
    public static String VERSION = "v1.1.0.8";
    public static boolean SHOW_AREA_LOGO = false;
    public static String FLOAT_AREA = "th";


    /**
     * Most of these end with a question mark so callers can append query parameters;
     * BIND_ACCOUNT_URL and CHECK_BIND_URL do not.
     */
    public static String SEND_VERIFICATIONCODE_URL = BASE_URL + "/overseaPassport/sendVerificationCode.do?";//发送验证码
    public static String REGISIT_USER_URL = BASE_URL + "/overseaPassport/registerUser.do?";//注册用户
    public static String LKACCOUNT_LOGIN_URL = BASE_URL + "/overseaPassport/login.do?";//登录
    public static String CHECK_VERIFICATION_URL = BASE_URL + "/overseaPassport/validateVerificationCode.do?";//验证验证码
    public static String RESET_PASSWORD_URL = BASE_URL + "/overseaPassport/resetPasswordByVerificationCode.do?";//重置密码
    public static String UPDATE_PASSWORD_URL = BASE_URL + "/overseaPassport/updatePassportPwd.do?";//修改用户密码
    public static String GET_ACCOUNT_BY_ID = BASE_URL + "/overseaPassport/getAccountById.do?";//根据ID获取账号信息
    public static String TOURIST_BIND_LK_URL = BASE_URL + "/overseaPassport/bindPassportName.do?";//游客绑定账号
    public static String BIND_ACCOUNT_URL= BASE_URL + "/overseaPassport/registerRelevancePassport.do";//绑定游戏账号
    public static String CHECK_BIND_URL= BASE_URL + "/overseaPassport/isBind.do";	      //检查是否绑定
    /**
     * 初始化服务器地址
     */
    public static void initServerUrl() {
        // Reassigns each BASE_URL-derived endpoint from the current BASE_URL. For example, after
        // BASE_URL is changed to another host, LKACCOUNT_LOGIN_URL keeps the old host until this
        // runs. The question and clause URLs are not derived from BASE_URL and stay unchanged.
        SEND_VERIFICATIONCODE_URL = BASE_URL + "/overseaPassport/sendVerificationCode.do?";//发送验证码
        REGISIT_USER_URL = BASE_URL + "/overseaPassport/registerUser.do?";//注册用户
        LKACCOUNT_LOGIN_URL = BASE_URL + "/overseaPassport/login.do?";//登录
        CHECK_VERIFICATION_URL = BASE_URL + "/overseaPassport/validateVerificationCode.do?";//验证验证码
        RESET_PASSWORD_URL = BASE_URL + "/overseaPassport/resetPasswordByVerificationCode.do?";//重置密码
        UPDATE_PASSWORD_URL = BASE_URL + "/overseaPassport/updatePassportPwd.do?";//修改用户密码
        GET_ACCOUNT_BY_ID = BASE_URL + "/overseaPassport/getAccountById.do?";//根据ID获取账号信息
        TOURIST_BIND_LK_URL = BASE_URL + "/overseaPassport/bindPassportName.do?";//游客绑定账号
        BIND_ACCOUNT_URL=BASE_URL + "/overseaPassport/registerRelevancePassport.do";
        CHECK_BIND_URL = BASE_URL + "/overseaPassport/isBind.do";	
    }
}
