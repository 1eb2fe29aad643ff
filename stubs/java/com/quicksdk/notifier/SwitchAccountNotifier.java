/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): what the game hears of an account switch,
 * told as a login is.
 */
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
