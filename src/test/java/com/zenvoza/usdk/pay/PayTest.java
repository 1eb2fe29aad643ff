/*
 * Drives the SDK's pay flow from end to end. Each test launches the app on the Robolectric host,
 * signs in through the page's login call and sends pay calls built by pay(). It then checks what
 * the app showed (toasts, dialogs, calls back into the page) and what reached the server's
 * /pay/order and /pay/billing handlers. Billing answers unpaid unless a test calls
 * payNextBilledOrder first, so most pays here end in a failed payNotify.
 */
package com.zenvoza.usdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quicksdk.apiadapter.cyou.PayAdapter;
import com.zenvoza.usdk.util.Codec;
import com.zenvoza.usdk.util.SdkUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.HostTest;

public class PayTest extends HostTest {

    /**
     * cpOrderNo goes into the JSON unescaped, so it must not hold a quote; amount is written as a
     * bare number.
     */
    private static String pay(String cpOrderNo, int amount) {
        return "{\"roleInfo\":{\"partyName\":\"p\"},\"orderInfo\":{\"serverId\":\"s1\",\"serverName\":\"一区\","
                + "\"userRoleId\":\"r1\",\"userRoleName\":\"剑客\",\"userLevel\":\"10\",\"cpOrderNo\":\"" + cpOrderNo
                + "\",\"goodsId\":\"g1\",\"productName\":\"元宝\",\"count\":60,\"amount\":" + amount
                + ",\"extrasParams\":\"x\"}}";
    }

    /**
     * Granted permissions keep the permission prompt out of the way. The empty login call makes
     * the server create and hand out the account for this device.
     */
    private void loggedIn() throws Exception {
        launch(true);
        page("login", "{}");
    }

    @Test
    public void unpaidOrderAsksTheServerShowsBillingsAnswerAndFails() throws Exception {
        loggedIn();
        List<String> shown = page("pay", pay("cp001", 6));
        assertTrue(shown.toString(), shown.contains("dialog: 正在支付，请稍候…"));
        JSONObject order = host.server.payOrders.get(0);
        String orderId = order.getString("orderId");
        // The page asked for 6 and the server received 600, so the SDK multiplies the amount by
        // 100 before sending it.
        assertEquals(600, order.getInt("amount"));
        assertEquals("r1", order.getString("roleId"));
        assertEquals("s1", order.getString("serverId"));
        assertEquals(orderId, order.getString("ext1"));
        assertEquals(orderId, order.getString("ext2"));
        // None of the three flags is set because no wallet package is installed on the fresh
        // device, as the last test shows. The server then answers with its "web" message.
        assertEquals(0, order.getInt("alipay") + order.getInt("wechat") + order.getInt("wallet"));
        assertEquals(1, order.getInt("orientation"));
        // This text is the billing handler's "not paid" answer, passed straight through to a
        // toast.
        assertTrue(shown.toString(), shown.contains("toast: order " + orderId + " not paid"));
        // pageCall gives the data of the first payNotify the app made into the page, or null if
        // there was none. A null would fail the next line with an exception.
        JSONObject notify = pageCall(shown, "payNotify");
        assertEquals(false, notify.getBoolean("status"));
        assertEquals("failed", notify.getString("status_key"));
        assertEquals("cp001", notify.getString("cpOrderNo"));
    }

    @Test
    public void paidOrderTellsThePageWithBothOrderNumbers() throws Exception {
        loggedIn();
        // Only the next /pay/billing request is answered as paid; the flag clears itself after
        // that.
        host.server.payNextBilledOrder();
        JSONObject notify = pageCall(page("pay", pay("cp002", 30)), "payNotify");
        assertEquals(true, notify.getBoolean("status"));
        assertEquals("cp002", notify.getString("cpOrderNo"));
        assertEquals(host.server.payOrders.get(0).getString("orderId"), notify.getString("channelOrderNo"));
    }

    @Test
    public void emptyOrderNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        loggedIn();
        // The list must match exactly: one toast, with no dialog and no payNotify.
        assertEquals(List.of("toast: 订单号不能为空"), page("pay", pay("", 6)));
        assertTrue(host.server.payOrders.isEmpty());
    }

    @Test
    public void payWithNoSignedInUserAsksForLoginAndFails() throws Exception {
        loggedIn();
        page("logout", "{}");
        List<String> shown = page("pay", pay("cp003", 6));
        assertTrue(shown.toString(), shown.contains("toast: 请先登录再支付"));
        assertEquals(false, pageCall(shown, "payNotify").getBoolean("status"));
        assertTrue(host.server.payOrders.isEmpty());
    }

    @Test
    public void secondPayWhileOneIsUnderWayWaits() throws Exception {
        loggedIn();
        // The server's handle method is synchronized on the server. Holding this monitor therefore
        // stalls the first order's request until the block ends, which keeps that pay under way
        // while the second is made.
        synchronized (host.server) { // the server answers the first order only once the second pay is made
            host.call("{\"action\":\"pay\",\"data\":" + pay("cp004", 6) + "}");
            // The loop waits up to 500 rounds of 10 ms for the pay's progress dialog, idling the
            // main looper so that the dialog can be shown.
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            host.call("{\"action\":\"pay\",\"data\":" + pay("cp005", 6) + "}");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second pay is turned away with a toast and no request. Once the lock is released,
        // the first pay finishes and its dialog is dismissed.
        assertTrue(host.settle().contains("toast: 正在支付，请稍候…"));
        assertEquals(1, host.server.payOrders.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payWithoutAnOrderFailsWithNoOrderNumber() throws Exception {
        loggedIn();
        page("pay", pay("cp009", 6));
        // With no order given, the failure notice carries no cpOrderNo.
        PayAdapter.getInstance().pay(host.activity, null, "", null, null);
        JSONObject notify = pageCall(host.settle(), "payNotify");
        assertEquals("failed", notify.getString("status_key"));
        assertFalse(notify.has("cpOrderNo"));
    }

    @Test
    public void orderWithoutPayDataFailsAndTheNextPayGoesThrough() throws Exception {
        loggedIn();
        // An amount of 0 is refused by /pay/order. The request is still recorded, because it is
        // added before the check.
        List<String> shown = page("pay", pay("cp006", 0));
        assertTrue(shown.toString(), shown.contains("toast: 支付失败"));
        // With the server stopped, the second pay fails in the same way, which shows that the
        // refused order left nothing blocking. It never reaches the server, so only one order is
        // recorded.
        host.server.stop();
        assertTrue(page("pay", pay("cp007", 6)).contains("toast: 支付失败"));
        assertEquals(1, host.server.payOrders.size());
    }

    @Test
    public void orderIdIsTheOrderUnderWay() throws Exception {
        loggedIn();
        page("pay", pay("cp008", 6));
        assertEquals(host.server.payOrders.get(0).getString("orderId"), PayHelper.getInstance().getOrderId());
    }

    @Test
    public void walletPackagesAreFoundOnceInstalled() throws Exception {
        launch(true);
        String alipay = Codec.decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46");
        assertEquals("com.eg.android.AlipayGphone", alipay);
        assertEquals("com.tencent.mm", Codec.decode("2036025B57545B4E52434C6D3402"));
        assertFalse(SdkUtils.hasPackage(host.activity, alipay));
        PackageInfo info = new PackageInfo();
        info.packageName = alipay;
        shadowOf(host.activity.getPackageManager()).installPackage(info);
        assertTrue(SdkUtils.hasPackage(host.activity, alipay));
    }
}
