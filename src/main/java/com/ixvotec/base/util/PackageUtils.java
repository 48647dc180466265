package com.ixvotec.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * Google Play presence and launching other apps.
 */
public class PackageUtils {

	/**
	 * True when the Google Play Store (com.android.vending) is installed.
	 */
	public static boolean isGPAvailable(Context context) {
		return com.ixvotec.loginUtil.Commons.isHasPackage(context, "com.android.vending");
	}

	/**
	 * Starts the package's launcher activity; false when it has none.
	 */
	public static boolean openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
