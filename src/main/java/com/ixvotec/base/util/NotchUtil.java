package com.ixvotec.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Display cutout ("notch") check.
 */
public class NotchUtil {

	/**
	 * True when the window's root insets carry a DisplayCutout (API 28+); false before the window is attached.
	 */
	public static boolean hasNotch(Activity activity) {
		if (Build.VERSION.SDK_INT < 28) {
			return false;
		}
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}
}
