/*
 * Holds only a public log tag constant.
 */
package com.quicksdk.apiadapter.cyou;

public class ActivityAdapter {
	public static final String TAG = "channel.cyou";
}
