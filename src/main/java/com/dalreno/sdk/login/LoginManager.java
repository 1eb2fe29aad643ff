/*
 * Holds the signed-in member in one shared instance; getUserInfo returns null until setUserInfo is
 * called.
 */
package com.dalreno.sdk.login;

/**
 * 保存已登录的会员，由接入方登录后设置
 */
public class LoginManager {
    private static final LoginManager manager = new LoginManager();
    private UserInfo userInfo;

    public static LoginManager getInstance() {
        return manager;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
