/*
 * Example of the coupon SDK's caller (CouponManager is a library: nothing in the app calls it). It does
 * the caller's part: a member signed in, the game id set, the saved prices file written, and the
 * stand-in coupon server holding the coupons of the data file named by the first argument
 * ({memberid, gameid, prices, orderid, coupons: [{id, memberid, gameid, state, orderid}]}).
 * Then Init, UseCoupon, removeUnreceived and CouponFailure(orderid), printing the lists after each.
 */
package coupons;

import android.os.Environment;

import com.dalreno.sdk.coupon.CouponItem;
import com.dalreno.sdk.coupon.CouponManager;
import com.dalreno.sdk.login.LoginManager;
import com.dalreno.sdk.login.UserInfo;
import com.dalreno.sdk.utils.DeviceUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.Play;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CouponExample {

    public static void main(String[] args) {
        System.setProperty("coupons.data", args[0]);
        Play.run(CouponExample.class, "run");
    }

    @Test
    public void run() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("coupons.data"))), StandardCharsets.UTF_8));
        StandInServer server = new StandInServer();
        server.loadCoupons(data.getJSONArray("coupons").toString());
        LoginManager.getInstance().setUserInfo(new UserInfo(data.getString("memberid")));
        DeviceUtils.gameid = data.getString("gameid");
        File prices = new File(Environment.getExternalStorageDirectory(), "dalreno/prices.txt");
        prices.getParentFile().mkdirs();
        Files.write(prices.toPath(), data.getString("prices").getBytes(StandardCharsets.UTF_8));
        try {
            Set<Thread> before = AppHost.threadsNow();
            CouponManager.Init();
            AppHost.runUntilQuiet(before, () -> { });
            System.out.println("prices on the server: " + server.prices.get(data.getString("memberid")));
            print("Init");
            CouponManager.UseCoupon(CouponManager.getUnused().get(0));
            print("UseCoupon");
            CouponManager.removeUnreceived(CouponManager.getUnreceived().get(0));
            print("removeUnreceived");
            CouponManager.CouponFailure(data.getString("orderid"));
            AppHost.runUntilQuiet(before, () -> { });
            print("CouponFailure(" + data.getString("orderid") + ")");
        } finally {
            server.stop();
        }
    }

    private static void print(String step) {
        System.out.println(step + ": unreceived [" + ids(CouponManager.getUnreceived()) + "] unused ["
                + ids(CouponManager.getUnused()) + "] used [" + ids(CouponManager.getUsed()) + "]");
    }

    private static String ids(List<CouponItem> coupons) {
        List<String> ids = new ArrayList<>();
        for (CouponItem coupon : coupons) {
            ids.add(coupon.getId());
        }
        return String.join(", ", ids);
    }
}
