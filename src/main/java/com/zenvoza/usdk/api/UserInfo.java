/*
 * Immutable account built by login from the response's primaryData, secondaryData and extraData,
 * in that order. It is Serializable so it can travel in the login event's Bundle.
 */
package com.zenvoza.usdk.api;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfo implements Serializable {
    private final String userId;
    private final String userName;
    private final String token;

    public UserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
