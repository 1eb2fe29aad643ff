/*
 * Holds the current game id in a public static field, null until assigned.
 */
package com.dalreno.sdk.utils;

public class DeviceUtils {
    /**
     * 当前游戏的 id，由接入方设置
     */
    public static String gameid;
}
