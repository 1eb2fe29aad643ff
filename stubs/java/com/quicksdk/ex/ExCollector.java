/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): logs the errors the channel reports.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable throwable, ExNode node) {
        Log.e("quicksdk.ex", "error at " + node, throwable);
    }
}
