/*
 * Init settings that ZenvoZaSDK and ConfigManager keep. Login requests carry appId and appKey, and
 * orientation is read back through ConfigManager.getOrientation.
 */
package com.zenvoza.usdk.api;

/**
 * 初始化参数
 */
public class SDKConfig {
    private long appId;
    private String appKey;
    private int orientation;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
