/*
 * Runs one payment at a time. pay checks the request and stores the Activity and PayParams. With a
 * debug plugin it posts the order id straight to the main thread; otherwise it asks a worker
 * thread to fetch pay data. The worker shows a progress dialog through the main-thread handler,
 * calls fetchPayData, hides the dialog and posts either the response or a failure. The main-thread
 * handler then hands the data to SdkUtils.pay2 or shows a failure message, and afterwards clears
 * activity and payInProgress so another pay can start.
 */
package com.zenvoza.usdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.config.ConfigManager;
import com.zenvoza.usdk.net.PayRequester;
import com.zenvoza.usdk.util.Codec;
import com.zenvoza.usdk.util.DebugLog;
import com.zenvoza.usdk.util.LogUtil;
import com.zenvoza.usdk.util.Res;
import com.zenvoza.usdk.util.SdkUtils;

/**
 * pay帮助类，提供支付接口
 */
public class PayHelper {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static PayHelper instance = null;
    private Activity activity;
    private PayParams payParams;
    private ProgressDialog progressDialog;
    /**
     * Set when a fetch is queued and cleared only by the main-thread handler after message 17 or
     * 18; pay refuses new requests while it is set.
     */
    private boolean payInProgress;
    /**
     * Runs on the main looper, so dialog and pay UI calls happen on the UI thread. It reads the
     * activity, payParams and dialog fields that pay and the worker also use.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 关闭等待框
                case 19:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Dropped after dismissal; the next pay creates a new dialog.
                        progressDialog = null;
                    }
                    break;
                // 显示等待框
                case 16:
                    // Only shows the dialog that pay created; it is never recreated here.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                // 拿到支付数据，开始支付
                case 17:
                    // A missing Activity, params or data shows a generic failure, but the busy
                    // state below is still cleared.
                    if (activity == null || payParams == null || msg.obj == null) {
                        LogUtil.showMessage(SdkContext.getContext().getString(Res.StringIds.payFailed)
                                + "(internal error)");
                    } else {
                        // A PayResponse comes from the worker's fetch and also carries a flag
                        // message. A String is the order id that pay posts directly in debug mode.
                        if (msg.obj instanceof AbsSDKPlugin.PayResponse
                                || msg.obj instanceof String) {
                            if (msg.obj instanceof AbsSDKPlugin.PayResponse) {
                                AbsSDKPlugin.PayResponse resp = (AbsSDKPlugin.PayResponse) msg.obj;
                                payParams.setServerPayData(resp.getPayData());
                                payParams.setFlagMsg(resp.getFlagMsg());
                                DebugLog.log("--serverPayData="
                                        + payParams.getServerPayData());
                                SdkUtils.pay2(activity, payParams);
                            } else {
                                String r = (String) msg.obj;
                                payParams.setServerPayData(r);
                                DebugLog.log("--c_serverPayData="
                                        + payParams.getServerPayData());
                                SdkUtils.pay2(activity, payParams);
                            }
                        } else {
                            LogUtil.showMessage(SdkContext.getContext().getString(Res.StringIds.payFailed)
                                    + "(internal error)");
                        }
                    }
                    // 允许下一次pay
                    activity = null;
                    payInProgress = false;
                    break;
                // 请求支付数据失败
                case 18:
                    LogUtil.showMessage(SdkContext.getContext()
                            .getString(Res.StringIds.payFailed));
                    // 允许下一次pay
                    activity = null;
                    payInProgress = false;
                    break;
                default:
                    break;
            }
        }

    };
    // pay worker thread
    private HandlerThread workerThread = new HandlerThread("PayHelper:"
            + getClass().getSimpleName());
    /**
     * Bound to the worker thread's looper in the constructor, so fetchPayData's blocking request
     * runs off the main thread.
     */
    private PayHandler workerHandler;

    private class PayHandler extends Handler {

        PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 请求支付数据
                case 32:
                    if (payParams != null) {
                        // The dialog is shown before the blocking fetch and hidden right after it,
                        // whatever the result.
                        uiHandler.sendEmptyMessage(16);
                        AbsSDKPlugin.PayResponse resp = fetchPayData();
                        uiHandler.sendEmptyMessage(19);
                        // A null response and an unsuccessful one both end in message 18.
                        if (resp != null && resp.isSuccess()) {
                            uiHandler.obtainMessage(17,
                                    resp).sendToTarget();
                        } else {
                            uiHandler.sendEmptyMessage(18);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Tries the plugin first. If there is no plugin, or it returns a null or unsuccessful
     * response, builds a request from the current user, the server time, the order fields and the
     * device checks and sends it through PayRequester.
     */
    private AbsSDKPlugin.PayResponse fetchPayData() {
        AbsSDKPlugin.PayResponse payResponse = null;
        AbsSDKPlugin plugin = SdkContext.getPlugin();
        // 优先由接入的插件请求支付数据
        if (plugin != null) {
            payResponse = plugin.requestPayData(payParams);
            if (payResponse != null && payResponse.isSuccess()) {
                return payResponse;
            }
        }
        final String userId = ZenvoZaSDK.getCurrentUser().getUserId();
        final long serverTimeSec = SdkContext.getServerTime();
        // Scaled by 100, so a price of 6 is sent as 600.
        final int payVal = payParams.getPrice() * 100;
        final String orderId = payParams.getOrderId();
        final String roleId = payParams.getRoleId();
        final String serverId = payParams.getServerId();
        final String extInfo1 = payParams.getExt1();
        final String extInfo2 = payParams.getExt2();
        Context ctx = SdkContext.getContext();
        int orientation = ConfigManager.getInstance().getOrientation();
        // Each package check and the wallet check go into the request as 1 when true and 0 when
        // false.
        boolean firstPackageFound = SdkUtils.hasPackage(ctx, Codec
                .decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46"));
        boolean secondPackageFound = SdkUtils.hasPackage(ctx, Codec
                .decode("2036025B57545B4E52434C6D3402"));
        boolean hasWallet = SdkUtils.hasWallet();
        return new PayRequester().requestPayData(userId, serverTimeSec, payVal, orderId,
                serverId, roleId, extInfo1, extInfo2, orientation, firstPackageFound ? 1 : 0,
                secondPackageFound ? 1 : 0, hasWallet ? 1 : 0);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one worker
     * thread is started.
     */
    public static synchronized PayHelper getInstance() {
        if (null == instance) {
            instance = new PayHelper();
        }
        return instance;
    }

    private PayHelper() {
        // The thread must be started before getLooper, which returns null for a thread that isn't
        // running.
        workerThread.start();
        workerHandler = new PayHandler(workerThread.getLooper());
    }

    /**
     * A null activity or params, an empty order id, or a pay already in progress each show a
     * message and return without starting anything.
     */
    public synchronized void pay(Activity activity, PayParams param) {
        if (activity == null) {
            LogUtil.showMessage("activity is null.");
            return;
        }
        if (param == null) {
            LogUtil.showMessage("payParams is null.");
            return;
        }
        if (TextUtils.isEmpty(param.getOrderId())) {
            LogUtil.showMessage(activity
                    .getString(Res.StringIds.orderIdEmpty));
            return;
        }
        if (payInProgress) {
            LogUtil.showMessage(activity
                    .getString(Res.StringIds.payProcessing));
            return;
        }
        DebugLog.log("--payParams=" + param.toString());
        // 更新活动
        this.activity = activity;
        this.payParams = param;
        SdkContext.setActivity(this.activity);
        // A new dialog for each pay; the worker's message 16 shows it later.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(this.activity
                .getString(Res.StringIds.payProcessing));
        // The debug path skips the fetch and posts the order id as the pay data, leaving
        // payInProgress false.
        if (SdkUtils.isDebugPlugin(SdkContext.getPlugin())) {
            // 不请求支付数据，直接以订单号作为支付数据
            uiHandler.obtainMessage(17,
                    payParams.getOrderId()).sendToTarget();
        } else {
            // Set before queueing, so a second pay during the fetch is refused.
            payInProgress = true;
            workerHandler.sendEmptyMessage(32);
        }
    }

    /**
     * Returns an empty string until some pay has stored params.
     */
    public synchronized String getOrderId() {
        return this.payParams != null ? this.payParams.getOrderId() : "";
    }
}
