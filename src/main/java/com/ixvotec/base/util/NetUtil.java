/*
 * Classifies the active connection as none, Wi-Fi, mobile or other, from ConnectivityManager's
 * active NetworkInfo.
 */
package com.ixvotec.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network connection.
 */
public class NetUtil {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_OTHER = 3;

	/**
	 * NETWORK_NONE for a null context: CMPAdmobManager reports before Initialize has set one.
	 */
	public static int getNetworkState(Context context) {
		if (context == null) {
			return NETWORK_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected, for example one still connecting, counts as
		// none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return NETWORK_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return NETWORK_MOBILE;
			// Any other transport, such as Ethernet, falls here as NETWORK_OTHER.
			default:
				return NETWORK_OTHER;
		}
	}
}
