/*
 * Keeps the current user's coupons in three in-memory lists held by one lazily created instance:
 * not yet received, received but unused, and used. Init posts the price string read by PriceUtils
 * to the report endpoint, and whichever way that call ends it calls getCouponList. That method
 * posts the member id and game id and, on a zero error code, clears and refills all three lists
 * from the reply. CouponFailure posts an order id to the cancel endpoint and then refreshes the
 * same way. The static getters hand out the live lists, so callers see each refresh and the
 * removals made by removeUnreceived and UseCoupon.
 */
package com.dalreno.sdk.coupon;

import com.dalreno.sdk.http.HttpCallBackInterface;
import com.dalreno.sdk.http.HttpUrl;
import com.dalreno.sdk.login.LoginManager;
import com.dalreno.sdk.utils.DeviceUtils;
import com.dalreno.sdk.utils.Encrypt;
import com.dalreno.sdk.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponManager {

    /**
     * Shared instance created by getInstance; every static method reaches the lists through it.
     */
    private static CouponManager manager;

    /**
     * 未领取的优惠券
     */
    private List<CouponItem> unreceived = new ArrayList<CouponItem>();

    /**
     * 已领取未使用的优惠券
     */
    private List<CouponItem> unused = new ArrayList<CouponItem>();

    /**
     * 已使用的优惠券
     */
    private List<CouponItem> used = new ArrayList<CouponItem>();


    public static CouponManager getInstance() {
        // A new manager with three empty lists is made only when OtherUtils.isEmpty reports the
        // field empty; later calls return the same object.
        if (OtherUtils.isEmpty(manager)) {
            manager = new CouponManager();
        }
        return manager;
    }

    /**
     * 初始化我的优惠劵列表
     */
    public static void Init() {
        // The lists are filled only when the reply handler in getCouponList runs, after the report
        // request has ended.
        CouponManager.getInstance().getCouponItems();


    }

    /**
     * 获取未领取的优惠券列表集合
     */
    public static List<CouponItem> getUnreceived() {
        return CouponManager.getInstance().unreceived;
    }

    /**
     * 将优惠券移除未领取
     */
    public static void removeUnreceived(CouponItem coupon){

        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException inside the loop. Every entry whose id equals the given
        // coupon's id is dropped, so duplicates go too, and nothing changes when none match.
        Iterator<CouponItem> iterator = CouponManager.getInstance().unreceived.iterator();
        while (iterator.hasNext()) {

            CouponItem couponItem = iterator.next();

            if(couponItem.getId().equals(coupon.getId())){

                iterator.remove();

            }

        }

    }


    /**
     * 已使用优惠券
     */
    public static void UseCoupon(CouponItem coupon) {

        try {
            Iterator<CouponItem> iterator = CouponManager.getInstance().unused.iterator();
            while (iterator.hasNext()) {

                CouponItem couponItem = iterator.next();

                if (couponItem.getId().equals(coupon.getId())) {

                    iterator.remove();

                }

            }

            // The passed coupon is added once even when no unused entry matched. If the loop
            // throws, the exception is only printed and used is not updated.
            CouponManager.getInstance().used.add(coupon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取已领取的优惠券列表集合
     */
    public static List<CouponItem> getUnused() {

        // Returns the live list, so a caller's changes alter the manager's state and are discarded
        // by the next successful refresh.
        return CouponManager.getInstance().unused;

    }

    public static List<CouponItem> getUsed() {

        return CouponManager.getInstance().used;

    }

    private void getCouponItems() {
        //获取价格列表
        String coupons = CouponManager.getInstance().getKnightCoupons();

        // The request body is built by Encrypt.bytesWithABC from the logged-in member's id and the
        // price string.
        byte[] entity = Encrypt.bytesWithABC(LoginManager.getInstance().getUserInfo().getMemberid(),
                coupons);

        HttpUrl.Post("http://v3.coupons.example/api/coupon/report",
                new HttpCallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        String data = "";
                        try {
                            // optString yields an empty string when the reply has no error key, so
                            // the comparison is false rather than throwing; a reply that does not
                            // parse as JSON is only printed.
                            data = new JSONObject(Encrypt.decode(result)).optString("error");
                            if (data.equals("0")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //获取优惠券列表
                        CouponManager.getCouponList();
                    }

                    @Override
                    public void onFailure(String errorID) {
                        //获取优惠券列表
                        CouponManager.getCouponList();
                    }
                },entity);
    }

    /**
     * 优惠券充值失败, 返回信息
     */
    public static void CouponFailure(String orderid){

        // The order id takes the place of the price string in the same body layout used by the
        // report request.
        byte[] entity = Encrypt.bytesWithABC(LoginManager.getInstance().getUserInfo().getMemberid(),
                orderid);

        HttpUrl.Post("http://v3.coupons.example/api/coupon/cancel",
                new HttpCallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        String data = "";
                        try {
                            data = new JSONObject(Encrypt.decode(result)).optString("error");
                            if (data.equals("0")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //获取优惠券列表
                        CouponManager.getCouponList();
                    }

                    @Override
                    public void onFailure(String errorID) {
                        //获取优惠券列表
                        CouponManager.getCouponList();
                    }
                },entity);

    }

    //读取SD卡中保存的价格参数
    public String getKnightCoupons() {
        // The string is passed unchanged into the report request body.
        return PriceUtils.getSDcardPricesToString();
    }


    //获取优惠券列表
    public static void getCouponList(){

        byte[] entity = Encrypt.bytesWithABC(LoginManager.getInstance().getUserInfo().getMemberid(),
               DeviceUtils.gameid);

        HttpUrl.Post("http://v3.coupons.example/api/coupon/lists",
                new HttpCallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(Encrypt.decode(result));
                            // optInt returns 0 when the error key is missing or not a number, so
                            // such a reply is also treated as success.
                            int error = json.optInt("error");
                            if (error == 0) {

                                //成功获取优惠券列表
                                CouponManager.getUnreceived().clear();
                                CouponManager.getUsed().clear();
                                CouponManager.getUnused().clear();

                                JSONObject data = json.optJSONObject("data");

                                JSONArray unreceivedArray = data.optJSONArray("unreceived");

                                // optJSONArray gives null for a missing key, which this check
                                // skips, leaving that list empty after the clear.
                                if (!OtherUtils.isEmpty(unreceivedArray) && unreceivedArray.length() > 0) {

                                    for (int i = 0; i < unreceivedArray.length(); i++) {

                                        JSONObject job = unreceivedArray.optJSONObject(i);

                                        CouponItem item = new CouponItem();

                                        // Each array element becomes a new CouponItem through
                                        // setData; the used and unused arrays below follow the
                                        // same steps.
                                        item.setData(job);

                                        CouponManager.getUnreceived().add(item);

                                    }

                                }

                                JSONArray usedArray = data.optJSONArray("used");

                                if (!OtherUtils.isEmpty(usedArray) && usedArray.length() > 0) {

                                    for (int i = 0; i < usedArray.length(); i++) {

                                        JSONObject job = usedArray.optJSONObject(i);

                                        CouponItem item = new CouponItem();

                                        item.setData(job);

                                        CouponManager.getUsed().add(item);

                                    }

                                }

                                JSONArray unusedArray = data.optJSONArray("unused");

                                if (!OtherUtils.isEmpty(unusedArray) && unusedArray.length() > 0) {

                                    for (int i = 0; i < unusedArray.length(); i++) {

                                        JSONObject job = unusedArray.optJSONObject(i);

                                        CouponItem item = new CouponItem();

                                        item.setData(job);

                                        CouponManager.getUnused().add(item);

                                    }

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request changes nothing, so the lists keep whatever the last
                    // successful refresh left.
                    @Override
                    public void onFailure(String errorID) {

                    }
                },entity);
    }
}
