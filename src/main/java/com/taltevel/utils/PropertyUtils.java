/*
 * Gives null when the key is absent or GlobalUtils.init has not yet loaded settings.
 */
package com.taltevel.utils;

/**
 * 服务器地址：在 property.cfg（GlobalUtils.init 已读入）中按给定的键查找。
 * 正式环境用键本身，测试环境用键加 "_test"。
 */
public class PropertyUtils {

    public static String getServerUrl(boolean isRelease, String key) {
        return GlobalUtils.settings.getProperty(isRelease ? key : key + "_test");
    }
}
