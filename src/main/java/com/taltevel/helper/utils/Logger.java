package com.taltevel.helper.utils;

/**
 * 聚合层日志：与登录SDK共用同一个Logger（同样的静态 i/d/w/e 调用，同样的输出）
 */
public class Logger extends com.taldatec.sea.login.utils.Logger {
}
