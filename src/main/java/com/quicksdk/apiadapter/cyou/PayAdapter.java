/*
 * Passes the game's pay request to the channel SDK and reports the result back through the
 * registered pay notifier. pay stores the SDK order id and the OrderInfo in this shared singleton.
 * It then fills a PayParams from the order and the current role and hands it to ZenvoZaSDK.pay.
 * The later success, failure and cancel callbacks read those stored fields, so they always refer
 * to the most recent pay call. charge is empty and getPayParams returns null.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.PayParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	/**
	 * Order id passed in by the last pay call; getOrderId and paySuccessed read it.
	 */
	private String orderId;
	/**
	 * Order from the last pay call; getGoodsDes, getOrderId and the cancel, success and Throwable
	 * failure callbacks dereference it, so pay must have run first.
	 */
	private OrderInfo orderInfo;
	 private String tag = ActivityAdapter.TAG;

	public static PayAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public void charge(Activity paramActivity, OrderInfo paramOrderInfo,
			GameRoleInfo paramGameRoleInfo) {
	}

	/**
	 * Builds the address from a fixed base, then the channel type, a slash and the product code,
	 * both read from AppConfig.
	 */
	public String getCallbackURL() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder
				.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return localStringBuilder.toString();
	}

	/**
	 * Puts the count in front of the goods name only when the count isn't 1: count 3 and name Gem
	 * give 3Gem, while count 1 gives just Gem.
	 */
	public String getGoodsDes() {
		StringBuilder localStringBuilder = new StringBuilder();
		Object localObject = "";
		if (orderInfo.getCount() != 1)
			localObject = Integer.valueOf(orderInfo.getCount());
		localStringBuilder.append(localObject).append(
				orderInfo.getGoodsName());
		return localStringBuilder.toString();
	}

	/**
	 * Falls back to the game's own cp order id when pay received a null or empty SDK order id.
	 */
	public String getOrderId() {
		if (TextUtils.isEmpty(this.orderId))
			return orderInfo.getCpOrderID();
		return this.orderId;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void pay(final Activity paramActivity, String sdkOrderId,
			String message, OrderInfo paramOrderInfo,
			GameRoleInfo paramGameRoleInfo) {
		Log.d(this.tag, "pay");
		// Both fields are stored before the null check, so payFailed and the later callbacks see
		// this call's values.
		this.orderId = sdkOrderId;
		this.orderInfo = paramOrderInfo;
		if (paramOrderInfo == null) {
			Log.e(this.tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		try {
			// The role is stored first because the role id, name and server id below are read back
			// from it.
			CheckGameRoleInfo.setGameRoleInfo(paramGameRoleInfo);
			PayParams localPayParams = new PayParams();
			// 以RMB元为单位的金额
			localPayParams.setPrice((int) paramOrderInfo.getAmount()); 
			// 交易订单号
			localPayParams.setOrderId(getOrderId());
			// 角色id
			localPayParams.setRoleId(CheckGameRoleInfo.getGameRoleID()); 
			// 角色名称
			localPayParams.setRoleName(CheckGameRoleInfo.getGameRoleName()); 
			// 透传1
			localPayParams.setExt1(getOrderId()); 
			// 透传2
			localPayParams.setExt2(getOrderId()); 
			// 服务器ID
			localPayParams.setServerId(CheckGameRoleInfo.getServerID()); 

			// The result comes later through SdkAdapter's event handler, which calls paySuccessed,
			// payFailed or payCanceled.
			ZenvoZaSDK.pay(paramActivity, localPayParams);
			
		} catch (Exception localException) {
			ExCollector.reportError(localException, ExNode.PAY);
			payFailed(localException);
		}
	}

	public void payCanceled() {
		Log.d(this.tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(this.orderInfo.getCpOrderID());
	}

	/**
	 * A null message becomes an empty string. orderInfo may be null here, because pay calls this
	 * when the order is missing.
	 */
	public void payFailed(String paramString) {
		Log.e(this.tag, "pay failed: " + paramString);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onFailed(
					this.orderInfo == null ? null : this.orderInfo.getCpOrderID(),
					paramString == null ? "" : paramString, "");
		}
	}

	/**
	 * Logs the full stack trace, then passes the exception's message as the failure reason.
	 */
	public void payFailed(Throwable paramThrowable) {
		Log.e(this.tag, "pay failed");
		SdkAdapter.printThrowableInfo(paramThrowable);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onFailed(
					this.orderInfo.getCpOrderID(),
					paramThrowable.getMessage(), "");
		}
	}

	/**
	 * Reports both ids, the SDK order id from pay and the game's cp order id, along with the
	 * order's extras.
	 */
	public void paySuccessed() {
		Log.d(this.tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance()
					.getPayNotifier()
					.onSuccess(this.orderId, this.orderInfo.getCpOrderID(),
							this.orderInfo.getExtrasParams());
	}

	/**
	 * The holder defers creating the single instance until getInstance first touches it, and the
	 * JVM initializes it once.
	 */
	private static class AdapterHolder {
		static final PayAdapter INSTANCE = new PayAdapter();
	}
}
