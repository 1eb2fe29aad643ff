/*
 * Sends one order's payment details to "pay/order" with the blocking ApiClient.post, so it must
 * run off the UI thread. The reply becomes a PayResponse made of the success flag, primaryData and
 * secondaryData. On a network failure that is false with both data fields null. The alipay, wechat
 * and wallet ints are forwarded as given.
 */
package com.zenvoza.usdk.net;

import com.zenvoza.usdk.bridge.AbsSDKPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器请求订单的支付数据
 */
public class PayRequester {

    public AbsSDKPlugin.PayResponse requestPayData(String userId, long serverTimeSec, int payVal,
                                                   String orderId, String serverId, String roleId,
                                                   String extInfo1, String extInfo2, int orientation,
                                                   int alipay, int wechat, int wallet) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("time", serverTimeSec);
        params.put("amount", payVal);
        params.put("orderId", orderId);
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("ext1", extInfo1);
        params.put("ext2", extInfo2);
        params.put("orientation", orientation);
        params.put("alipay", alipay);
        params.put("wechat", wechat);
        params.put("wallet", wallet);
        ApiClient.ApiResponse response = ApiClient.post("pay/order", params);
        return new AbsSDKPlugin.PayResponse(response.isSuccess(), response.primaryData,
                response.secondaryData);
    }
}
