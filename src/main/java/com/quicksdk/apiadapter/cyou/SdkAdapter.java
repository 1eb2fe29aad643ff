/*
 * Starts the channel SDK from AppConfig values and handles exit, passing init and exit results to
 * the registered notifiers. init registers a SdkEventHandler that routes the SDK's numbered events
 * to UserAdapter and PayAdapter, so login, pay and logout results all arrive through it. exit
 * passes the current role's GameInfo and an ExitHandler that reports success. The other adapters
 * use printThrowableInfo to log exceptions.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.SDKConfig;
import com.zenvoza.usdk.api.UserInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	private static String tag = ActivityAdapter.TAG;
	/**
	 * Only ever set here, so isShowExitDialog returns true.
	 */
	private boolean showExitDialog = true;

	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * Writes the whole stack trace into a string so it reaches the error log as one entry between
	 * the begin and end markers.
	 */
	public static void printThrowableInfo(Throwable paramThrowable) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter localStringWriter = new StringWriter();
		paramThrowable.printStackTrace(new PrintWriter(localStringWriter));
		Log.e(tag, localStringWriter.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity paramActivity) {
	}

	@Override
	public void exit(final Activity paramActivity) {
		Log.d(tag, "exit");
		try
        {
            // The GameInfo is built from whatever role setGameRoleInfo or pay stored last.
            ZenvoZaSDK.exit(paramActivity, UserAdapter.getInstance()
                    .getGameInfo(), new ExitHandler(this));
		}
		catch (Exception localException) {
			ExCollector.reportError(localException, ExNode.EXIT);
			// The Throwable overload logs the stack trace and uses the exception message as the
			// reason.
			exitFailed(localException);
		}
	}

	public void exitFailed(String paramString) {
		Log.e(tag, "exit failed :" + paramString);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(
					paramString == null ? "" : paramString, "");
		}
	}

	public void exitFailed(Throwable paramThrowable) {
		Log.e(tag, "exit failed");
		printThrowableInfo(paramThrowable);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(
					paramThrowable.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	@Override
	public String getChannelSdkVersion() {
		return "2.0.5";
	}

	@Override
	public String getSdkSubVersion() {
		return "6";
	}

	@Override
	public void init(final Activity paramActivity) {
		Log.d(tag, "init");
		try
        {
            SDKConfig sdkConfig = new SDKConfig();
            // Long.parseLong and Integer.parseInt throw NumberFormatException on a missing or
            // non-numeric value. That falls into the catch and reports init failure.
            sdkConfig.setAppId(Long.parseLong(AppConfig.getInstance()
                    .getConfigValue("app_id")));
            sdkConfig.setAppKey(AppConfig.getInstance().getConfigValue(
                    "app_key"));
			sdkConfig.setOrientation(Integer.parseInt(AppConfig.getInstance()
					.getConfigValue("orientation")));

            // The handler keeps this Activity, which it later passes to loginSuccessed.
            ZenvoZaSDK.init(sdkConfig, new SdkEventHandler(this, paramActivity));

			// Success is reported as soon as ZenvoZaSDK.init returns without throwing, not in
			// response to any SDK event.
			initSuccessed();
		}
		catch (Exception localException) {
			ExCollector.reportError(localException, ExNode.INIT);
			initFailed(localException);
		}
	}

	public void initFailed(String paramString) {
		Log.e(tag, "init failed:" + paramString);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(
					paramString == null ? "" : paramString, "");
		}
	}

	public void initFailed(Throwable paramThrowable) {
		Log.e(tag, "init failed");
		printThrowableInfo(paramThrowable);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(
					paramThrowable.getMessage(), "");
		}
	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	@Override
	public boolean isShowExitDialog() {
		return this.showExitDialog;
	}

	private static class AdapterHolder {
		static final SdkAdapter INSTANCE = new SdkAdapter();
	}

	/**
	 * Handles the SDK's event callbacks for the Activity given to init.
	 */
	static class SdkEventHandler implements IEventHandler {
		final SdkAdapter adapter;
		private final Activity activity;

		SdkEventHandler(final SdkAdapter adapter, final Activity activity) {
			this.adapter = adapter;
			this.activity = activity;
		}

		@Override
		public void handleEvent(int eventType, Bundle b) {
			// Codes 17 and 23 go to UserAdapter and codes 20 to 22 go to PayAdapter; any other
			// code is ignored.
			switch (eventType) {
			case 17:
				// The user object is read from the bundle's key_user entry, and its id, name and
				// token are passed to UserAdapter.
				UserInfo userInfo = (UserInfo) b.getSerializable("key_user");
				// 登录成功，上报用户信息
				UserAdapter.getInstance().loginSuccessed(this.activity,
						userInfo.getUserId(), userInfo.getUserName(),
						userInfo.getToken());
				// Set after loginSuccessed so that the next setGameRoleInfo call submits the role
				// data once.
				UserAdapter.getInstance().loggedIn = true;

				break;

			case 20:
				// 支付成功事件回调
				PayAdapter.getInstance().paySuccessed();
				break;

			case 21:
				// 支付失败事件回调
				PayAdapter.getInstance().payFailed("pay failed");
				break;

			case 22:
				// 支付取消事件回调
				PayAdapter.getInstance().payCanceled();
				break;

			case 23:
				// 注销成功事件回调
				UserAdapter.getInstance().logoutSuccessed();
				// UserAdapter clears its stored user here and notifies the logout notifier.
				break;

			}
		}
	}

	/**
	 * 退出确认回调：玩家确认退出后通知游戏
	 */
	static class ExitHandler implements IEventHandler {
		final SdkAdapter adapter;

		ExitHandler(final SdkAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void handleEvent(int eventType, Bundle b) {
			// Reports exit success for any event code and ignores the bundle.
			this.adapter.exitSuccessed();
		}
	}
}
