/*
 * Shared network timeouts, plus the error codes and messages that BaseCallBack passes to its
 * CallBack on failures.
 */
package com.taldatec.okhttp.api;

/**
 * 网络配置类
 */
public class Config {
	public static final int READ_TIMEOUT = 60;
	
	public static final int CONNECT_TIMEOUT = 60;
	
	public static final int WRITE_TIMEOUT = 60;
	
    public  final static int ERROR_PARSER = 1001;
    public  final static int ERROR_IO = 1002;
    public final static String ERROR_PARSER_MSG = "服务器繁忙,请您稍后再试";
    public final static String ERROR_IO_MSG = "无网络";
}
