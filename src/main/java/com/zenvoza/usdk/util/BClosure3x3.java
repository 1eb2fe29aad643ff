package com.zenvoza.usdk.util;

import com.zenvoza.usdk.net.ApiClient;

class BClosure3x3 implements Runnable {
    final SdkUtils$3 outer;
    private final ApiClient.ApiResponse response;

    BClosure3x3(final SdkUtils$3 outer, final ApiClient.ApiResponse response) {
        this.outer=outer;
        this.response=response;
    }

    @Override
    public void run() {
        SdkUtils.access$2700(this.response.extraData);
    }
}
