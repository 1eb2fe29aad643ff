/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): numbers the order and hands it to the
 * channel adapter. An order without the game's order number gets no number of its own.
 */
package com.quicksdk;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.cyou.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicLong;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private final IPayAdapter adapter = PayAdapter.getInstance();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String sdkOrderId = TextUtils.isEmpty(orderInfo.getCpOrderID()) ? null : "QK" + sequence.incrementAndGet();
        adapter.pay(activity, sdkOrderId, "", orderInfo, roleInfo);
    }
}
