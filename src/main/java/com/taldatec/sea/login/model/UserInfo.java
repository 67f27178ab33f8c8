/*
 * Serializable record of one user: ids, account credentials, login type, email binding state, last
 * login time and a third-party id. The nested Type and BindState interfaces name the int codes
 * stored in type and bindEmail.
 */
package com.taldatec.sea.login.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * 用户ID
     */
    private String id;

    /**
     * 账号
     */
    private String account;

    /**
     * 密码
     */
    private String password;

    //dynamic:{1：游客，2：fb，3：google，0：lk}
    private int type;

    //0:未绑定 1：已绑定
    private int bindEmail;

    private long lastLoginTime;// 最近一次登录时间


    private String thirdUid;      //第三方登录后产生的唯一标识

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(int bindEmail) {
        this.bindEmail = bindEmail;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setThirdUid(String thirdUid) { this.thirdUid = thirdUid; }

    public String getThirdUid() { return thirdUid; }

    /**
     * Lists all seven fields in declaration order, quoting the first three strings.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", type=" + type +
                ", bindEmail=" + bindEmail +
                ", lastLoginTime=" + lastLoginTime +
                ", thirdUid=" + thirdUid +
                '}';
    }

    /**
     * Codes for the type field; an int field defaults to 0, so a UserInfo whose type was never set
     * reads as TYPE_LK.
     */
    public interface Type {

        public static final int TYPE_LK = 0;
        public static final int TYPE_GUEST = 1;
        public static final int TYPE_FB = 2;
        public static final int TYPE_GOOGLE = 3;
    }

    /**
     * Codes for bindEmail; the default 0 means a fresh UserInfo counts as unbound.
     */
    public interface BindState {
        public static final int STATE_UNBIND_EMAIL = 0;//未绑定
        public static final int STATE_BINDED_EMAIL = 1;//已绑定
    }

}
