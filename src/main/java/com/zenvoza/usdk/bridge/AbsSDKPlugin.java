/*
 * Defines a plugin that turns a PayParams into a PayResponse, an immutable result holding a
 * success flag, pay data and a message.
 */
package com.zenvoza.usdk.bridge;

import com.zenvoza.usdk.api.PayParams;

/**
 * 渠道桥接插件，可代替 SDK 请求支付数据
 */
public abstract class AbsSDKPlugin {

    /**
     * Subclasses supply this; SdkContext.getPlugin here returns null.
     */
    public abstract PayResponse requestPayData(PayParams payParams);

    /**
     * All fields are final and set only by the constructor.
     */
    public static class PayResponse {
        private final boolean success;
        private final String payData;
        private final String flagMsg;

        public PayResponse(boolean success, String payData, String flagMsg) {
            this.success = success;
            this.payData = payData;
            this.flagMsg = flagMsg;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getPayData() {
            return payData;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }
}
