package com.zenvoza.usdk.util;

import android.app.Activity;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.net.ApiClient;

/**
 * 计费应答：0 已支付，2 已取消，其余未支付
 */
class SdkUtils$3 implements ApiClient.Callback {
    private final Activity activity;

    SdkUtils$3(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiClient.ApiResponse response) {
        switch (response.status) {
            case 0:
                ZenvoZaSDK.dispatchEvent(20, null);
                activity.runOnUiThread(new BClosure3x1(this, response));
                break;
            case 2:
                ZenvoZaSDK.dispatchEvent(22, null);
                activity.runOnUiThread(new BClosure3x3(this, response));
                break;
            default:
                ZenvoZaSDK.dispatchEvent(21, null);
                activity.runOnUiThread(new BClosure3x2(this, response));
                break;
        }
    }
}
