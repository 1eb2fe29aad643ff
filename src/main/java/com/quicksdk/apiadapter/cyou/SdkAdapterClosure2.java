package com.quicksdk.apiadapter.cyou;

import android.os.Bundle;

import com.zenvoza.usdk.api.IEventHandler;

/**
 * 退出确认回调：玩家确认退出后通知游戏
 */
class SdkAdapterClosure2 implements IEventHandler {
	final SdkAdapter adapter;

	SdkAdapterClosure2(final SdkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleEvent(int eventType, Bundle b) {
		this.adapter.exitSuccessed();
	}
}
