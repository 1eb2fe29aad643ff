/*
 * Reports whether the activity's window has a display cutout.
 */
package com.qk.plugin.js.shell.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class RomUtil {

	/**
	 * 窗口是否有刘海（显示屏缺口）
	 */
	public static boolean hasNotchScreen(Activity activity) {
		// Cutout insets exist only from API 28 (P); earlier versions answer false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		// Root insets are null before the decor view is attached, which also gives false.
		return insets != null && insets.getDisplayCutout() != null;
	}
}
