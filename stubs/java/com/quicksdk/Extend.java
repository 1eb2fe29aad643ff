/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): this channel has no extend functions.
 */
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed("function " + functionType + " is not supported");
    }
}
