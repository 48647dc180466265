/*
 * Reads Android system properties by calling the hidden SystemProperties.get through reflection,
 * and uses one such property to decide whether ad test mode is on. Test mode is on when the debug
 * property equals the app's package name, ignoring case, or when the static manual flag has been
 * set through setOpenAdTestManual. It also builds a test-device identifier as the uppercased MD5
 * hex of the Android ID.
 */
package com.ixvotec.base.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.NoSuchPropertyException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public class SystemProperty {
	/** 打开广告测试 */
	static public boolean m_OpenAdTestManual = false;

	/**
	 * 获取字符串的md5值
	 * @param str
	 * @return
	 */
	private static String MD5(String str) {
		// Null or empty input gives null, which getTestDevice turns into an empty string.
		if (TextUtils.isEmpty(str))
			return null;

		String md5Str = null;
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(str.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest)
				hexString.append(Integer.toHexString(0xFF & aMessageDigest | 0x100).substring(1, 3));
			md5Str = hexString.toString();
		} catch (Exception e) {
		}
		// Stays null if hashing or encoding throws, because the catch above is empty.
		return md5Str;
	}

	/**
	 * 获取由设备属性得到的adb设置
	 * @param context
	 * @param key
	 * @return
	 */
	public static String get(Context context, String key) {
		String ret = null;
		try {
			// A missing class or method, or a failed call, becomes null here instead of an
			// exception.
			ret = getOrThrow(context, key);
		} catch (NoSuchPropertyException e) {
		}
		return ret;
	}

	/**
	 * 获取属性的值
	 * @param context
	 * @param key
	 * @return
	 * @throws NoSuchPropertyException
	 */
	public static String getOrThrow(Context context, String key) throws NoSuchPropertyException {
		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class };
			Method get = SystemProperties.getMethod("get", paramTypes);
			// Parameters
			Object[] params = { key };
			// get is static, so the receiver passed to invoke is ignored; runtime exceptions other
			// than those caught below pass through unwrapped.
			return (String) get.invoke(SystemProperties, params);
		} catch (ClassNotFoundException e) {
			// Each reflection failure is rethrown as NoSuchPropertyException carrying only the
			// cause's message.
			throw new NoSuchPropertyException(e.getMessage());
		} catch (NoSuchMethodException e) {
			throw new NoSuchPropertyException(e.getMessage());
		} catch (InvocationTargetException e) {
			throw new NoSuchPropertyException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new NoSuchPropertyException(e.getMessage());
		}
	}

	/**
	 * 获取测试设备的唯一标志，添加测试设备很有用
	 * @param activity
	 * @return
	 */
	public static String getTestDevice(Activity activity) {
		String androidId = RuntimeCheck.getAndroidID(activity);
		String testDevice = MD5(androidId);
		if (!TextUtils.isEmpty(testDevice)) {
			testDevice = testDevice.toUpperCase();
		} else {
			testDevice = "";
		}
		return testDevice;
	}

	/**
	 * 是否打开广告测试
	 * @param activity
	 * @return
	 */
	public static boolean isOpenAdTest(Activity activity) {
		return isOpenAdTest(activity.getApplicationContext());
	}

	/**
	 * 是否打开广告测试
	 * @param mContext
	 * @return
	 */
	public static boolean isOpenAdTest(Context mContext) {

		if (mContext == null) {
			return false;
		}
		boolean openTest = false;

		// 通过ADB设置全局环境
		String curPackageName = mContext.getPackageName();
		String getpropStr = SystemProperty.get(mContext, "debug.ixvotec.ad.test");
		Log.d("getprop", "\n" + "debug.ixvotec.ad.test:  " + getpropStr + "\n" + "cur package name:" + curPackageName);
		// A null property value never matches, and only the full package name turns test mode on.
		if (curPackageName.equalsIgnoreCase(getpropStr)) {
			openTest = true;
			Log.d("getprop", "广告测试开关被打开了 by adb");
		}

		// 通过Manual接口提供
		if (m_OpenAdTestManual) {
			Log.d("getprop", "广告测试开关被打开了 by Manual");
			openTest = true;
		}

		return openTest;
	}
	
	public static void setOpenAdTestManual(boolean manual) {
		SystemProperty.m_OpenAdTestManual = manual;
	}
}
