/*
 * Wraps one coupon's JSON object; getId reads its "id" field, giving an empty string when absent.
 */
package com.dalreno.sdk.coupon;

import org.json.JSONObject;

/**
 * 一张优惠券，保存服务器下发的数据
 */
public class CouponItem {
    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return data.optString("id");
    }
}
