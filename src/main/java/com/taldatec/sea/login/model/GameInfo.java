/*
 * Keeps player, role, game and server identifiers in static fields, so every instance and its
 * toString see the same process-wide values.
 */
package com.taldatec.sea.login.model;

/**
 * 游戏信息类
 * 
 */
public class GameInfo  {
	public static String playerId;
	public static String gameRole;
	public static String gameId;
	public static String gameServer;
		
	@Override
	public String toString() {
		return "GameInfo [playerId=" + playerId + ", gameRole=" + gameRole + ", gameId=" + gameId + ", gameServer="
				+ gameServer + "]";
	}
	
}
