/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): what the game hears of init.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
