/*
 * Process-wide singleton holding the SDKConfig passed to ZenvoZaSDK.init. getOrientation
 * dereferences that config, so calling it before init throws NullPointerException.
 */
package com.zenvoza.usdk.config;

import com.zenvoza.usdk.api.SDKConfig;

/**
 * 保存初始化参数
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private SDKConfig sdkConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setSdkConfig(SDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * 屏幕方向
     */
    public int getOrientation() {
        return sdkConfig.getOrientation();
    }
}
