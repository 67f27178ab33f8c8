/*
 * Static platform values that PrePayInfoWithMoL copies into every prepay request it builds.
 */
package com.taldatec.molpay.utils;

/**
 * MoL参数
 */
public class MoLParams {
	// 平台参数
	public static String channelId;
	public static String gameId;
	public static String channelUserId = "";
	public static String serverId = "0";
	public static String roleId = "0";
	public static String channelVersion = "";
}
