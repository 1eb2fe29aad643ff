/*
 * Maps three message names to string resource ids from the app's generated R class, for lookup by
 * other code.
 */
package com.zenvoza.usdk.util;

import VelvoTro.com.qszs.R;

public class Res {
    public static class StringIds {
        public static final int payFailed = R.string.cgx_pay_failed;
        public static final int orderIdEmpty = R.string.cgx_order_cannot_be_empty;
        public static final int payProcessing = R.string.cgx_paying_and_wait;
    }
}
