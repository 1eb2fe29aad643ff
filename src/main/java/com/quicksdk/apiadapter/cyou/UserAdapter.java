/*
 * Drives login and logout through the channel SDK and turns the results into the framework's
 * UserInfo and notifier calls. login only starts the SDK flow. The SDK's login event later reaches
 * loginSuccessed through SdkAdapter's event handler, which builds a UserInfo, hands it to Connect
 * and then sets loggedIn. setGameRoleInfo stores the role data and, while loggedIn is set, submits
 * it to the SDK once. getGameInfo packs the stored role into the SDK's GameInfo, which is used for
 * that submit and for exit.
 */
package com.quicksdk.apiadapter.cyou;

import android.app.Activity;
import android.util.Log;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.GameInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {
    /**
     * Package-private so SdkAdapter's handler can set it after a login; login and the first
     * setGameRoleInfo after a login both clear it.
     */
    boolean loggedIn;
    /**
     * Null until a login or account switch succeeds, and reset to null on logout; getUserInfo
     * returns it unchanged.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.TAG;

    public static UserAdapter getInstance() {
        return AdapterHolder.INSTANCE;
    }

    /**
     * All five values come from the role stored last through CheckGameRoleInfo, by setGameRoleInfo
     * or by pay.
     */
    public GameInfo getGameInfo() {
        GameInfo localGameInfo = new GameInfo();
        // 设置角色id
        localGameInfo.setRoleId(CheckGameRoleInfo.getGameRoleID());
        // 设置角色名
        localGameInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
        // 设置角色等级
        localGameInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
        // 设置区服id
        localGameInfo.setServerId(CheckGameRoleInfo.getServerID());
        // 设置区服
        localGameInfo.setServerName(CheckGameRoleInfo.getServerName());
        return localGameInfo;
    }

    @Override
    public UserInfo getUserInfo(Activity paramActivity) {
        return this.userInfo;
    }

    @Override
    public void login(Activity paramActivity) {
        Log.d(this.tag, "login");
        try
        {
            // Cleared before starting, so a role update that comes before the new login completes
            // is not submitted.
            this.loggedIn = false;
            // Returns before the user logs in; the outcome arrives later as an SDK event.
            ZenvoZaSDK.login(paramActivity);
        }
        catch (Exception localException) {
            ExCollector.reportError(localException, ExNode.LOGIN);

            // The exception is reported under the login node first, then its message goes to the
            // login notifier.
            loginFailed(localException);
        }
    }

    public void loginCanceled() {
        Log.d(this.tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onCancel();
    }

    public void loginFailed(String paramString) {
        Log.e(this.tag, "login failed content：" + paramString);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(
                    paramString == null ? "" : paramString, "");
        }
    }

    /**
     * Logs the stack trace and passes the exception message, which Throwable allows to be null, as
     * the reason.
     */
    public void loginFailed(Throwable paramThrowable) {
        Log.e(this.tag, "login failed");
        SdkAdapter.printThrowableInfo(paramThrowable);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(
                    paramThrowable.getMessage(), "");
        }
    }

    public void loginSuccessed(Activity paramActivity, String uid,
                               String userName, String token) {
        Log.d(this.tag, "login successed");
        // A fresh UserInfo replaces any previous one.
        this.userInfo = new UserInfo();
        this.userInfo.setUID(uid);
        this.userInfo.setUserName(userName);
        this.userInfo.setToken(token);
        // No notifier is called here directly; the login notifier is handed to Connect along with
        // the user info.
        Connect.getInstance().login(paramActivity, this.userInfo,
                QuickSDK.getInstance().getLoginNotifier());
    }

    @Override
    public void logout(Activity paramActivity) {
        Log.d(this.tag, "logout");
        try {
            // The logout result arrives later as an SDK event, which leads to logoutSuccessed.
            ZenvoZaSDK.logout(paramActivity);
            return;
        } catch (Exception localException) {
            ExCollector.reportError(localException, ExNode.LOGOUT);
            logoutFailed(localException);
            return;
        }
    }

    public void logoutFailed(String paramString) {
        Log.e(this.tag, "logout failed content：" + paramString);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(
                    paramString == null ? "" : paramString, "");
        }
    }

    public void logoutFailed(Throwable paramThrowable) {
        Log.e(this.tag, "logout failed");
        SdkAdapter.printThrowableInfo(paramThrowable);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(
                    paramThrowable.getMessage(), "");
        }
    }

    public void logoutSuccessed() {
        Log.d(this.tag, "logout successed");
        // Cleared so that getUserInfo returns null after logout.
        this.userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    @Override
    public void setGameRoleInfo(Activity paramActivity,
                                GameRoleInfo paramGameRoleInfo, boolean isCreateRole) {
        Log.d(this.tag, "setGameRoleInfo");
        // Stored before building the GameInfo, which reads the role back.
        CheckGameRoleInfo.setGameRoleInfo(paramGameRoleInfo);
        GameInfo localGameInfo = getGameInfo();
        // Submits only on the first role update after a login and then clears the flag. Later
        // updates, including role creation, only store the data.
        if (this.loggedIn) {
            this.loggedIn = false;
            ZenvoZaSDK.submitGameInfo(localGameInfo);
        }
    }

    /**
     * The log text repeats the login wording, but the switch-account notifier is the one called.
     */
    public void switchAccountCanceled() {
        Log.d(this.tag, "login canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
    }

    public void switchAccountFailed(String paramString) {
        Log.e(this.tag, "login failed content：" + paramString);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(
                    paramString == null ? "" : paramString, "");
        }
    }

    /**
     * Same steps as loginSuccessed, except that Connect gets the switch-account notifier and
     * loggedIn is not set.
     */
    public void switchAccountSuccessed(Activity paramActivity,
                                       String uid, String userName, String token) {
        Log.d(this.tag, "switchAccount successed");
        this.userInfo = new UserInfo();
        this.userInfo.setUID(uid);
        this.userInfo.setUserName(userName);
        this.userInfo.setToken(token);
        Connect.getInstance().login(paramActivity, this.userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    /**
     * The holder defers creating the single instance until getInstance first touches it.
     */
    private static class AdapterHolder {
        static final UserAdapter INSTANCE = new UserAdapter();
    }
}
