/*
 * Static, unsynchronized fields; serverId and roleId start as "0", the rest as "", and
 * GlobalUtils.init overwrites gameId.
 */
package com.taltevel.helper.utils;

/**
 * 当前登录用户与角色信息，登录、创建角色、进入游戏时更新
 */
public class User {
    public static String channelUserId = "";
    public static String channelId = "";
    public static String gameId = "";
    public static String serverId = "0";
    public static String roleId = "0";
    public static String channelVersion = "";
}
