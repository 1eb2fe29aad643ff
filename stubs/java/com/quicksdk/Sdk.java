/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): loads assets/quicksdk.xml and hands init
 * and exit to the channel adapter; the other lifecycle calls have no channel hook to reach.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.cyou.SdkAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private final ISdkAdapter adapter = SdkAdapter.getInstance();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        AppConfig.getInstance().load(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        adapter.init(activity);
    }

    public void exit(Activity activity) {
        adapter.exit(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
