/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): what the game hears of logout.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
