/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): the answer of an extend function.
 */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... args);

    public abstract void onFailed(Object... args);
}
