/*
 * Entry point whose state is static and process-wide: init stores the config and the event
 * handler, login sets the current user, and logout clears it. Login and role reports go through
 * ApiClient on worker threads, and their results reach the game as numbered events through
 * dispatchEvent. init must come before login, which throws otherwise. Login must succeed before
 * pay gets past its failure event or any role report is sent. Exit is the exception to the event
 * rule: it answers the handler passed to it, not the registered one.
 */
package com.zenvoza.usdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenvoza.usdk.config.ConfigManager;
import com.zenvoza.usdk.net.ApiClient;
import com.zenvoza.usdk.pay.PayHelper;
import com.zenvoza.usdk.pay.SdkContext;
import com.zenvoza.usdk.util.DebugLog;
import com.zenvoza.usdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import VelvoTro.com.qszs.R;

/**
 * ZenvoZa SDK 入口
 */
public class ZenvoZaSDK {
    private static SDKConfig sdkConfig;
    private static IEventHandler eventHandler;
    private static UserInfo currentUser;

    public static void init(SDKConfig config, IEventHandler handler) {
        sdkConfig = config;
        eventHandler = handler;
        ConfigManager.getInstance().setSdkConfig(config);
    }

    /**
     * Events raised before init, or after init with a null handler, are dropped without notice.
     */
    public static void dispatchEvent(int eventType, Bundle b) {
        if (eventHandler != null) {
            eventHandler.handleEvent(eventType, b);
        }
    }

    /**
     * 以设备身份登录 ZenvoZa 服务器，成功后发出 17 事件
     */
    public static void login(final Activity activity) {
        if (sdkConfig == null) {
            throw new IllegalStateException("ZenvoZaSDK is not initialized");
        }
        SdkContext.setActivity(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", sdkConfig.getAppId());
        params.put("appKey", sdkConfig.getAppKey());
        params.put("deviceId", getDeviceId(activity));
        ApiClient.post("user/login", params, new ApiClient.Callback() {
            @Override
            public void onResponse(ApiClient.ApiResponse response) {
                // Runs on the request's worker thread. Any failure, including status -1 from an
                // unreachable server, only shows a message and leaves currentUser as it was.
                if (!response.isSuccess()) {
                    LogUtil.showMessage(activity.getString(R.string.cgx_login_failed_and_try));
                    return;
                }
                currentUser = new UserInfo(response.primaryData, response.secondaryData, response.extraData);
                Bundle b = new Bundle();
                b.putSerializable("key_user", currentUser);
                // The registered handler therefore receives event 17 on that worker thread, with
                // the user stored under "key_user".
                dispatchEvent(17, b);
            }
        });
    }

    /**
     * Returns a random UUID saved in the private "zenvoza" preferences, creating and saving one on
     * first use, so later logins on the same install send the same id.
     */
    private static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("zenvoza", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public static void logout(Activity activity) {
        currentUser = null;
        dispatchEvent(23, null);
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 上报角色信息，未登录时没有可上报的用户
     */
    public static void submitGameInfo(GameInfo gameInfo) {
        // With no logged-in user nothing is sent and no event follows.
        if (currentUser != null) {
            ApiClient.post("role/submit", roleParams(gameInfo), new ApiClient.Callback() {
                @Override
                public void onResponse(ApiClient.ApiResponse response) {
                    DebugLog.log("--submitGameInfo status=" + response.status);
                }
            });
        }
    }

    /**
     * The caller must make sure currentUser is non-null, because its id and token are read first.
     */
    private static Map<String, Object> roleParams(GameInfo gameInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", currentUser.getUserId());
        params.put("token", currentUser.getToken());
        params.put("roleId", gameInfo.getRoleId());
        params.put("roleName", gameInfo.getRoleName());
        params.put("roleLevel", gameInfo.getRoleLevel());
        params.put("serverId", gameInfo.getServerId());
        params.put("serverName", gameInfo.getServerName());
        return params;
    }

    public static void pay(Activity activity, PayParams payParams) {
        SdkContext.setActivity(activity);
        // When no user is logged in, a message is shown and failure event 21 is dispatched on the
        // caller's thread, before PayHelper is reached.
        if (currentUser == null) {
            LogUtil.showMessage(activity.getString(R.string.cgx_pay_need_login_first));
            dispatchEvent(21, null);
            return;
        }
        PayHelper.getInstance().pay(activity, payParams);
    }

    /**
     * 退出确认框；玩家确认后上报角色，再回调 handler
     */
    public static void exit(final Activity activity, final GameInfo gameInfo, final IEventHandler handler) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cgx_if_sure_to_exit_game)
                .setPositiveButton(R.string.cgx_exit_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The params are taken on the UI thread when the button is pressed, so a
                        // logout after this point does not stop the report.
                        final Map<String, Object> params = currentUser != null ? roleParams(gameInfo) : null;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (params != null) {
                                    // The blocking post holds up only this thread. Its result is
                                    // ignored, so event 24 follows whether or not the role reached
                                    // the server.
                                    ApiClient.post("role/submit", params);
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Event 24 goes to the handler passed to exit, on the UI
                                        // thread, and not through dispatchEvent.
                                        handler.handleEvent(24, null);
                                    }
                                });
                            }
                        }, "ZenvoZa:exit").start();
                    }
                })
                .setNegativeButton(R.string.cgx_dialog_cancel, null)
                .show();
    }
}
