/*
 * Keeps one role record in a static field and serves its fields through static getters; each
 * setGameRoleInfo call replaces the whole record.
 */
package com.quicksdk.apiadapter.cyou;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 保存游戏最近一次提交的角色信息
 */
public class CheckGameRoleInfo {
	/**
	 * Starts as an empty record so the getters work before any set; a null set would make every
	 * getter throw NullPointerException.
	 */
	private static GameRoleInfo roleInfo = new GameRoleInfo();

	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		roleInfo = gameRoleInfo;
	}

	public static String getGameRoleID() {
		return roleInfo.getGameRoleID();
	}

	public static String getGameRoleName() {
		return roleInfo.getGameRoleName();
	}

	/**
	 * The level comes from the record's user-level field.
	 */
	public static String getGameRoleLevel() {
		return roleInfo.getGameUserLevel();
	}

	public static String getServerID() {
		return roleInfo.getServerID();
	}

	public static String getServerName() {
		return roleInfo.getServerName();
	}
}
