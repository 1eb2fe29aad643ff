/*
 * Tests CouponManager against a StandInServer loaded with six coupons, of which only four belong
 * to member m1 in game g1. Each test starts after Init has run and settled, with a prices file of
 * "6,30,68" on external storage. lists() renders the three lists as "unreceived | unused | used",
 * with ids comma-joined in list order. Calls that work in the background are wrapped in settle,
 * while UseCoupon and removeUnreceived are checked right after the call.
 */
package com.dalreno.sdk.coupon;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dalreno.sdk.login.LoginManager;
import com.dalreno.sdk.login.UserInfo;
import com.dalreno.sdk.utils.DeviceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CouponManagerTest {
    private StandInServer server;

    @Before
    public void memberOfGameWithCouponsOnTheServer() throws Exception {
        server = new StandInServer();
        // Coupon e belongs to another member and f to another game, so neither may appear. d is
        // used under order o1 for the failure test.
        server.loadCoupons("["
                + "{\"id\":\"a\",\"memberid\":\"m1\",\"gameid\":\"g1\",\"state\":\"unreceived\"},"
                + "{\"id\":\"b\",\"memberid\":\"m1\",\"gameid\":\"g1\",\"state\":\"unreceived\"},"
                + "{\"id\":\"c\",\"memberid\":\"m1\",\"gameid\":\"g1\",\"state\":\"unused\"},"
                + "{\"id\":\"d\",\"memberid\":\"m1\",\"gameid\":\"g1\",\"state\":\"used\",\"orderid\":\"o1\"},"
                + "{\"id\":\"e\",\"memberid\":\"m2\",\"gameid\":\"g1\",\"state\":\"unused\"},"
                + "{\"id\":\"f\",\"memberid\":\"m1\",\"gameid\":\"g2\",\"state\":\"unused\"}]");
        LoginManager.getInstance().setUserInfo(new UserInfo("m1"));
        DeviceUtils.gameid = "g1";
        File prices = new File(Environment.getExternalStorageDirectory(), "dalreno/prices.txt");
        prices.getParentFile().mkdirs();
        Files.write(prices.toPath(), "6,30,68".getBytes("UTF-8"));
        settle(CouponManager::Init);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void settle(Runnable call) throws InterruptedException {
        Set<Thread> before = AppHost.threadsNow();
        call.run();
        AppHost.runUntilQuiet(before, () -> { });
    }

    private static String lists() {
        return ids(CouponManager.getUnreceived()) + " | " + ids(CouponManager.getUnused()) + " | " + ids(CouponManager.getUsed());
    }

    private static String ids(List<CouponItem> coupons) {
        List<String> ids = new ArrayList<>();
        coupons.forEach(coupon -> ids.add(coupon.getId()));
        return String.join(",", ids);
    }

    /**
     * Only the id is set, so these tests expect the manager to match coupons by id alone.
     */
    private static CouponItem coupon(String id) throws Exception {
        CouponItem coupon = new CouponItem();
        coupon.setData(new JSONObject().put("id", id));
        return coupon;
    }

    @Test
    public void initReportsThePricesAndHoldsThisMembersCouponsOfThisGame() {
        // Init stores the prices file text on the server under the member id, and e and f are
        // filtered out.
        assertEquals("6,30,68", server.prices.get("m1"));
        assertEquals("a,b | c | d", lists());
    }

    @Test
    public void listsStayWhenTheServerCantBeReached() throws Exception {
        server.stop();
        settle(CouponManager::getCouponList);
        // A failed refresh keeps the lists that Init loaded instead of emptying them.
        assertEquals("a,b | c | d", lists());
    }

    @Test
    public void usedCouponLeavesUnusedForUsed() throws Exception {
        CouponManager.UseCoupon(coupon("c"));
        // c moves to the end of used, after d, leaving unused empty.
        assertEquals("a,b |  | d,c", lists());
    }

    @Test
    public void removeUnreceivedTakesOnlyThatCoupon() throws Exception {
        CouponManager.removeUnreceived(coupon("b"));
        // Only b leaves; a keeps its place.
        assertEquals("a | c | d", lists());
    }

    @Test
    public void failedOrderGivesItsCouponBack() throws Exception {
        settle(() -> CouponManager.CouponFailure("o1"));
        // d, used under o1, returns to unused after c.
        assertEquals("a,b | c,d | ", lists());
    }
}
