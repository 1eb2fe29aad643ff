/*
 * Sends a message to the Android debug log under a fixed tag.
 */
package com.zenvoza.usdk.util;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("ZenvoZa", message);
    }
}
