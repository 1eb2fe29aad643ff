/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): where an error was reported from.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
