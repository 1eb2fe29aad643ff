/*
 * Holds the current activity statically and hands it out as the Context, gives the time in whole
 * seconds, and returns no plugin.
 */
package com.zenvoza.usdk.pay;

import android.app.Activity;
import android.content.Context;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;

/**
 * SDK 运行环境
 */
public class SdkContext {
    private static Activity activity;

    public static Context getContext() {
        // Null until setActivity is called.
        return activity;
    }

    public static void setActivity(Activity activity) {
        SdkContext.activity = activity;
    }

    /**
     * 当前时间（秒）
     */
    public static long getServerTime() {
        // Integer division truncates: 12,345 ms gives 12 seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 接入方注册的渠道桥接插件，本应用没有
     */
    public static AbsSDKPlugin getPlugin() {
        return null;
    }
}
