package com.ixvotec.base.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity.
 */
public class RuntimeCheck {

	/**
	 * Settings.Secure.ANDROID_ID; "" for a null context or when it cannot be read.
	 */
	public static String getAndroidID(Context context) {
		if (context == null) {
			return "";
		}
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
	}
}
