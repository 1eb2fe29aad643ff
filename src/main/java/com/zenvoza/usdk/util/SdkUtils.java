/*
 * Helpers for the payment path: package presence checks, a debug-plugin test, and pay2, which
 * sends server-issued pay data to "pay/billing" in the background. BillingCallback turns the
 * billing status into event 20, 22 or 21 through ZenvoZaSDK.dispatchEvent. It then posts a
 * Runnable to the activity's UI thread that shows the text carried in primaryData, extraData or
 * secondaryData respectively. Empty or null texts are not shown.
 */
package com.zenvoza.usdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.net.ApiClient;
import com.zenvoza.usdk.pay.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class SdkUtils {
    /**
     * Encoded strings; hasWallet decodes them with Codec before using them as package names.
     */
    private static final String ALIPAY = "2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46";
    private static final String WECHAT = "2036025B57545B4E52434C6D3402";

    public static boolean hasPackage(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info. NameNotFoundException means the package is
            // not installed; other exceptions propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否装有任一钱包
     */
    public static boolean hasWallet() {
        Context context = SdkContext.getContext();
        // Short-circuits: the second package is checked only when the first is missing.
        return hasPackage(context, Codec.decode(ALIPAY)) || hasPackage(context, Codec.decode(WECHAT));
    }

    public static boolean isDebugPlugin(AbsSDKPlugin plugin) {
        // Case-sensitive match on the simple class name: "DebugPlugin" counts, "debugPlugin" does
        // not, and null gives false.
        return plugin != null && plugin.getClass().getSimpleName().contains("Debug");
    }

    /**
     * 以服务器下发的支付数据向计费服务发起支付
     */
    public static void pay2(Activity activity, PayParams payParams) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", payParams.getOrderId());
        params.put("payData", payParams.getServerPayData());
        params.put("flagMsg", payParams.getFlagMsg());
        // Returns at once; the outcome arrives later through BillingCallback on the request
        // thread.
        ApiClient.post("pay/billing", params, new BillingCallback(activity));
    }

    static void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            LogUtil.showMessage(message);
        }
    }

    /**
     * 计费应答：0 已支付，2 已取消，其余未支付
     */
    static class BillingCallback implements ApiClient.Callback {
        private final Activity activity;

        BillingCallback(final Activity activity) {
            this.activity = activity;
        }

        /**
         * Runs on the request thread, so each event is dispatched there before its message is
         * posted to the UI thread.
         */
        @Override
        public void onResponse(ApiClient.ApiResponse response) {
            switch (response.status) {
                case 0:
                    ZenvoZaSDK.dispatchEvent(20, null);
                    activity.runOnUiThread(new ShowPaidMessage(this, response));
                    break;
                case 2:
                    ZenvoZaSDK.dispatchEvent(22, null);
                    activity.runOnUiThread(new ShowCanceledMessage(this, response));
                    break;
                // Status -1 from a failed connection lands here too and is reported as failure 21.
                default:
                    ZenvoZaSDK.dispatchEvent(21, null);
                    activity.runOnUiThread(new ShowFailedMessage(this, response));
                    break;
            }
        }
    }

    static class ShowPaidMessage implements Runnable {
        final BillingCallback outer;
        private final ApiClient.ApiResponse response;

        ShowPaidMessage(final BillingCallback outer, final ApiClient.ApiResponse response) {
            this.outer=outer;
            this.response=response;
        }

        @Override
        public void run() {
            // primaryData carries the text shown after a successful payment.
            showMessage(this.response.primaryData);
        }
    }

    static class ShowFailedMessage implements Runnable {
        final BillingCallback outer;
        private final ApiClient.ApiResponse response;

        ShowFailedMessage(final BillingCallback outer, final ApiClient.ApiResponse response) {
            this.outer=outer;
            this.response=response;
        }

        @Override
        public void run() {
            showMessage(this.response.secondaryData);
        }
    }

    static class ShowCanceledMessage implements Runnable {
        final BillingCallback outer;
        private final ApiClient.ApiResponse response;

        ShowCanceledMessage(final BillingCallback outer, final ApiClient.ApiResponse response) {
            this.outer=outer;
            this.response=response;
        }

        @Override
        public void run() {
            showMessage(this.response.extraData);
        }
    }
}
