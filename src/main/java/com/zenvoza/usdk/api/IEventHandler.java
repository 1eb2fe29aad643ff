package com.zenvoza.usdk.api;

import android.os.Bundle;

/**
 * SDK 事件回调：17 登录成功，20 支付成功，21 支付失败，22 支付取消，23 注销成功，24 确认退出
 */
public interface IEventHandler {
    void handleEvent(int eventType, Bundle b);
}
