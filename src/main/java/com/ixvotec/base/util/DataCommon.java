/*
 * Copies fields of android.os.Build into a plain DeviceInfo object, a fresh snapshot on each call.
 */
package com.ixvotec.base.util;

import android.content.Context;
import android.os.Build;

/**
 * Device facts from android.os.Build.
 */
public class DataCommon {

	/**
	 * Public mutable holder; getDeviceInfo fills every field, and each String field is whatever
	 * Build holds.
	 */
	public static class DeviceInfo {
		public String strBoard;
		public String strBrand;
		/** Build.ID */
		public String strNid;
		/** Build.VERSION.CODENAME */
		public String strCodeName;
		public String strDevice;
		public String strDisplay;
		public String strModel;
		/** Build.VERSION.SDK_INT */
		public int sdk;
		public String strProduct;
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.strBoard = Build.BOARD;
		info.strBrand = Build.BRAND;
		info.strNid = Build.ID;
		info.strCodeName = Build.VERSION.CODENAME;
		info.strDevice = Build.DEVICE;
		info.strDisplay = Build.DISPLAY;
		info.strModel = Build.MODEL;
		// SDK_INT is the API level as an integer, for example 28 on Android 9.
		info.sdk = Build.VERSION.SDK_INT;
		info.strProduct = Build.PRODUCT;
		return info;
	}
}
