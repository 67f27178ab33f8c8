/*
 * Maps integer result codes to user-facing message strings through a lazily created singleton. The
 * first getInstance call builds both the instance and the shared SparseArray table, and
 * getErrorMsg reads that table by code.
 */
package com.taldatec.okhttp.utils;

import android.util.SparseArray;

public class ErrorCodeUtils {
	
	private static ErrorCodeUtils instance = null;
	private static SparseArray<String> messages = null;
	private ErrorCodeUtils(){}
	
	// 获取实例
	public static ErrorCodeUtils getInstance() {
		// The table is filled only on the call that creates the instance, so later calls reuse it
		// unchanged.
		if (instance == null) {
			instance = new ErrorCodeUtils();
			messages = new SparseArray<>();
			messages.append(0,"注册出错");
			messages.append(-1,"绑定失败");
			messages.append(-2,"记录绑定记录失败");
			messages.append(-100,"传入的参数不符合规则");
			messages.append(-101,"key值验证失败");
			messages.append(-102,"账号邮箱规则错误");
			messages.append(-105,"密码解密失败");
			messages.append(-107,"不存在该类型的该账号的验证码");
			messages.append(-108,"验证码失效");
			messages.append(-109,"验证码不正确");
			messages.append(-111,"数据信息异常");
			messages.append(-113,"验证码查询异常");
			messages.append(-200,"未知错误");
			messages.append(-222, "系统错误");
			messages.append(-1100, "账号已注销");
			messages.append(-1201, "用户不存在");
			messages.append(-1202, "该用户为不合法用户不可注册");
			messages.append(-1203, "用户IP转换异常");
			messages.append(-1402, "用户密码不正确");
			messages.append(-1406, "不允许绑定");
			messages.append(-1407, "用户已经被注册");
			messages.append(-9527, "第三方登录获取uid异常");
		}
		return instance;
	}
	
	/**
	 * Returns null for any code not in the table, for example -3, so callers must handle a missing
	 * message.
	 */
	public String getErrorMsg(int errorCode) {
		return messages.get(errorCode);
	}
}
