/*
 * Shows a short toast with the message on the main thread, using the activity held by SdkContext.
 */
package com.zenvoza.usdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvoza.usdk.pay.SdkContext;

public class LogUtil {

    /**
     * 在主线程提示玩家
     */
    public static void showMessage(final String message) {
        // The context is read on the calling thread, so it has to be set before this call; posting
        // lets callers on any thread use it.
        final Context context = SdkContext.getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
