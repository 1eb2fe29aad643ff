package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.os.Bundle;

import com.zenvoza.usdk.api.IEventHandler;
import com.zenvoza.usdk.api.UserInfo;

class SdkAdapter$1 implements IEventHandler {
	final SdkAdapter adapter;
	private final Activity activity;

	SdkAdapter$1(final SdkAdapter adapter, final Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void handleEvent(int eventType, Bundle b) {
		switch (eventType) {
		case 17:
			UserInfo userInfo = (UserInfo) b.getSerializable("key_user");
			// 登录成功，上报用户信息
			UserAdapter.getInstance().loginSuccessed(this.activity,
					userInfo.getUserId(), userInfo.getUserName(),
					userInfo.getToken());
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
			break;

		}
	}
}
