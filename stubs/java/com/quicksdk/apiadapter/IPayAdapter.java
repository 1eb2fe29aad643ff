/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): what a channel's pay adapter does.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    String getPayParams();

    void pay(Activity activity, String sdkOrderId, String message, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
