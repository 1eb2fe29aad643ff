/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): what the game hears of exit.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
