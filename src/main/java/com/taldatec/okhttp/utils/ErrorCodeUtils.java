package com.taldatec.okhttp.utils;

import android.util.SparseArray;

public class ErrorCodeUtils {
	
	private static ErrorCodeUtils utils = null;
	private static SparseArray<String> array = null;
	private ErrorCodeUtils(){}
	
	// 获取实例
	public static ErrorCodeUtils getInstance() {
		if (utils == null) {
			utils = new ErrorCodeUtils();
			array = new SparseArray<>();
			array.append(0,"注册出错");
			array.append(-1,"绑定失败");
			array.append(-2,"记录绑定记录失败");
			array.append(-100,"传入的参数不符合规则");
			array.append(-101,"key值验证失败");
			array.append(-102,"账号邮箱规则错误");
			array.append(-105,"密码解密失败");
			array.append(-107,"不存在该类型的该账号的验证码");
			array.append(-108,"验证码失效");
			array.append(-109,"验证码不正确");
			array.append(-111,"数据信息异常");
			array.append(-113,"验证码查询异常");
			array.append(-200,"未知错误");
			array.append(-222, "系统错误");
			array.append(-1100, "账号已注销");
			array.append(-1201, "用户不存在");
			array.append(-1202, "该用户为不合法用户不可注册");
			array.append(-1203, "用户IP转换异常");
			array.append(-1402, "用户密码不正确");
			array.append(-1406, "不允许绑定");
			array.append(-1407, "用户已经被注册");
			array.append(-9527, "第三方登录获取uid异常");
		}
		return utils;
	}
	
	public String getErrorMsg(int errorCode) {
		return array.get(errorCode);
	}
}
