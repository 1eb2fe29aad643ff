/*
 * Checks the login, role, logout and exit flow of the web shell against host.server. A page-side
 * role uses keys such as userRoleId, which reach the server as roleId and the like. Login reuses
 * one account per device, and role reports are sent only while a user is logged in. Exit confirms
 * through a dialog before it reports the role and finishes the activity.
 */
package com.quicksdk.apiadapter.cyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quicksdk.utility.AppConfig;
import com.zenvoza.usdk.api.ZenvoZaSDK;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.HostTest;

public class AccountTest extends HostTest {
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"一区\",\"userRoleId\":\"r1\","
            + "\"userRoleName\":\"剑客\",\"userRoleLevel\":\"10\"}";

    @Test
    public void nonNumericAppIdFailsInitAndTheLoginStillGoesOn() throws Exception {
        launch(false);
        // Reaches the config map through reflection so that app_id can be corrupted after launch.
        Map<String, String> config = ReflectionHelpers.getField(AppConfig.getInstance(), "values");
        config.put("app_id", "not-a-number");
        page("login", "{}");
        List<String> shown = host.pageLoaded();
        // The failed init is only logged, and login still answers the page.
        assertTrue(ShadowLog.getLogsForTag("jsShell.ma").stream().anyMatch(log -> log.msg.startsWith("init failed")));
        assertNotNull(shown.toString(), pageCall(shown, "loginNotify"));
    }

    @Test
    public void loginGivesTheServersAccountAndTheSameDeviceKeepsIt() throws Exception {
        launch(true);
        JSONObject first = pageCall(page("login", "{}"), "loginNotify");
        assertEquals(true, first.getBoolean("status"));
        assertEquals(ZenvoZaSDK.getCurrentUser().getUserId(), first.getString("uid"));
        assertTrue(first.getString("uid").startsWith("zv"));
        assertTrue(first.getString("token").length() > 0);

        // A second login on the same device gets the same account, because ZenvoZaSDK sends the
        // same saved device id.
        JSONObject again = pageCall(page("login", "{}"), "loginNotify");
        assertEquals(first.getString("uid"), again.getString("uid"));
        assertEquals(first.getString("username"), again.getString("username"));
    }

    @Test
    public void loginWithTheServerUnreachableTellsThePlayerAndMakesNoAccount() throws Exception {
        launch(true);
        page("logout", "{}");
        host.server.stop();
        // With the server down, the request ends with status -1, so ZenvoZaSDK shows the
        // login-failed toast and sets no user.
        assertEquals(List.of("toast: 登录失败，请检查网络后重试"), page("login", "{}"));
        assertNull(ZenvoZaSDK.getCurrentUser());
    }

    @Test
    public void roleReachesTheServerOnceAfterLoginAndNotBefore() throws Exception {
        launch(true);
        page("logout", "{}");
        page("updateRole", ROLE);
        // While logged out, submitGameInfo sends nothing.
        assertTrue(host.server.roles.isEmpty());

        page("login", "{}");
        page("updateRole", ROLE);
        page("updateRole", ROLE);
        // Two identical updates after login still reach the server only once.
        assertEquals(1, host.server.roles.size());
        JSONObject role = host.server.roles.get(0);
        assertEquals("r1", role.getString("roleId"));
        assertEquals("剑客", role.getString("roleName"));
        assertEquals("10", role.getString("roleLevel"));
        assertEquals("s1", role.getString("serverId"));
        assertEquals("一区", role.getString("serverName"));
    }

    @Test
    public void logoutTellsThePageAndForgetsTheUser() throws Exception {
        launch(true);
        page("login", "{}");
        assertEquals(true, pageCall(page("logout", "{}"), "logoutNotify").getBoolean("status"));
        assertNull(ZenvoZaSDK.getCurrentUser());
    }

    @Test
    public void exitAsksCancelKeepsPlayingConfirmReportsTheRoleAndExits() throws Exception {
        launch(true);
        page("login", "{}");
        page("updateRole", ROLE);
        assertEquals(List.of("dialog: 确定要退出游戏吗？ | 取消 | 退出游戏"), page("exit", "{}"));
        // Cancel closes the dialog with nothing shown, and the game keeps running.
        assertTrue(host.press("取消").isEmpty());
        assertFalse(host.activity.isFinishing());

        // Back opens the same exit dialog.
        assertEquals(List.of("dialog: 确定要退出游戏吗？ | 取消 | 退出游戏"), host.back());
        List<String> shown = host.press("退出游戏");
        // One role comes from updateRole and one from the confirmed exit.
        assertEquals(2, host.server.roles.size());
        assertEquals(true, pageCall(shown, "exitNotify").getBoolean("status"));
        assertTrue(host.activity.isFinishing());
        // The exit notice reaches the page before the app reports that it exited.
        assertEquals("app: exited", shown.get(shown.size() - 1));
    }
}
