/*
 * Drives the game activity through HostTest's host, whose page and pageCall helpers exchange calls
 * with the web page and return what the page or player was shown. The tests check the launch
 * screen and its splash, the permission prompt and how it holds back init and login, and the
 * config and extend answers sent to the page. They also cover lifecycle notices and serving the
 * SDK script from assets. launch(true) shows no prompt, while launch(false) shows the prompt only
 * once the page has loaded.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import standin.AppHost;
import standin.HostTest;
import standin.RecordingWebView;

public class MainActivityTest extends HostTest {

    private View view(String name) {
        // Looks the id up by name in the activity's own package rather than through R.
        return host.activity.findViewById(host.activity.getResources().getIdentifier(name, "id", host.activity.getPackageName()));
    }

    private static boolean logged(String message) {
        // Exact match against every message logged under the "jsShell.ma" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jsShell.ma")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchShowsSplashLoadsTheGameAndInitsAtOnce() throws Exception {
        launch(true);
        assertEquals(View.VISIBLE, view("iv_last_splash").getVisibility());
        assertNotNull(view("wb_main_game"));
        assertEquals("http://h5.qszs.example/index.html", RecordingWebView.LOADED.get(0));
        assertTrue(logged("init success"));
        // The navigation bar is hidden through the decor view's system UI flags.
        assertTrue((host.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        ShadowWebView webView = Shadow.extract(host.webView);
        // Progress 30 reports a page that is still loading, so the bar must be showing.
        webView.getWebChromeClient().onProgressChanged(host.webView, 30);
        assertEquals(View.VISIBLE, view("myProgressBar").getVisibility());

        List<String> shown = host.pageLoaded();
        assertEquals(View.GONE, view("iv_last_splash").getVisibility());
        assertEquals(View.GONE, view("myProgressBar").getVisibility());
        // A granted launch never shows an "asked:" permission prompt.
        assertTrue(shown.toString(), shown.stream().noneMatch(line -> line.startsWith("asked:")));
    }

    @Test
    public void refusedPermissionsHoldInitAndLoginUntilGranted() throws Exception {
        launch(false);
        // Before the permissions are settled, a login call gets no answer and init has not run.
        assertTrue(page("login", "{}").isEmpty());
        assertTrue(!logged("init success"));

        List<String> shown = host.pageLoaded();
        assertEquals("asked: android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE", shown.get(0));
        assertTrue(logged("init success"));
        // The held-back login is answered once init runs after the prompt.
        assertEquals(true, pageCall(shown, "loginNotify").getBoolean("status"));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() throws Exception {
        launch(false);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions denied with no rationale to show means denied for good, so no new
        // request is made.
        host.activity.onRequestPermissionsResult(9999, asked, denied);
        assertNull(shadowOf(host.activity).getLastRequestedPermission());

        shadowOf(host.activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[1], true);
        // Once the storage rationale can be shown, the same denial leads to asking again.
        host.activity.onRequestPermissionsResult(9999, asked, denied);
        assertNotNull(shadowOf(host.activity).getLastRequestedPermission());
    }

    @Test
    public void webDidLoadSendsEveryEntryOfQuicksdkXml() throws Exception {
        launch(true);
        JSONObject data = pageCall(page("webDidLoad", "{}"), "setQuickData");
        assertEquals(true, data.getBoolean("status"));
        assertEquals("http://h5.qszs.example/index.html", data.getString("H5GameUrl"));
        assertEquals("1001", data.getString("app_id"));
        // Eight entries in total, with config values such as app_id alongside status.
        assertEquals(8, data.length());
    }

    @Test
    public void extendAnswersTheNamedCallbackAndNullWhereTheChannelHasNothing() throws Exception {
        launch(true);
        // Each answer calls the page function named by callbackFun with the result as a quoted
        // JSON string, or 'null' when the channel has nothing to give.
        assertEquals(List.of("page: onScreen('{\"screenType\":\"false\"}')"),
                page("extend", "{\"key\":\"getScreenType\",\"callbackFun\":\"onScreen\"}"));
        assertEquals(List.of("page: onVivo('null')"), page("extend", "{\"key\":\"getScreenForVivo\",\"callbackFun\":\"onVivo\"}"));
        assertEquals(List.of("page: onReal('null')"), page("extend", "{\"key\":\"getRealNameMsg\",\"callbackFun\":\"onReal\"}"));
        // The page still gets its config after the extend calls.
        assertNotNull(pageCall(page("webDidLoad", "{}"), "setQuickData"));
    }

    @Test
    public void resumeAndStopReachThePage() throws Exception {
        // Built directly rather than through launch, so only the lifecycle notices are read.
        host = new AppHost(true);
        assertNotNull(pageCall(host.settle(), "onResume"));
        host.controller.pause().stop();
        assertNotNull(pageCall(host.settle(), "onStop"));
    }

    @Test
    public void pageRequestForTheSdkScriptIsAnsweredFromAssets() throws Exception {
        launch(true);
        ShadowWebView webView = Shadow.extract(host.webView);
        WebResourceResponse response = webView.getWebViewClient()
                .shouldInterceptRequest(host.webView, "http://h5.qszs.example/js/libQuickSDK_v2.js");
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        response.getData().transferTo(script);
        assertTrue(script.toString("UTF-8").contains("window.CallbackFromAndroid"));
        // A null response lets the WebView fetch other files itself.
        assertNull(webView.getWebViewClient().shouldInterceptRequest(host.webView, "http://h5.qszs.example/game.js"));
    }
}
