/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): hands the account calls to the channel adapter.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.apiadapter.cyou.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User INSTANCE = new User();
    private final IUserAdapter adapter = UserAdapter.getInstance();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        adapter.login(activity);
    }

    public void logout(Activity activity) {
        adapter.logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        adapter.setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}
