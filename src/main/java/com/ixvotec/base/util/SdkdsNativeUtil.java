/*
 * Holds one application Context and answers device, network, storage, CPU, notification and
 * app-version queries for callers, mostly by forwarding to helper classes with that context. init
 * must run first with a non-null Activity; until then mContext is null, getMcc and getMnc return
 * null, and the other context-based calls pass null on to their helpers. Some results are kept in
 * static fields: version name and code once loaded, and a generated fallback IMEI that is reused
 * for the rest of the process. The advertising ID is fetched on a background AsyncTask and handed
 * to a listener on the main thread.
 */
package com.ixvotec.base.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * 
 * 用来保存通用的一些数据信息
 */
public class SdkdsNativeUtil {
	/**
	 * Set only by init, to the application context, so keeping it in a static field does not hold
	 * an Activity alive.
	 */
	private static Context mContext = null;
	/**
	 * Fallback IMEI made at most once per process while non-empty, so repeated getIMEI calls
	 * return the same made-up value; it is not saved across restarts.
	 */
	private static String imei_creat = "";
	/**
	 * Empty means not loaded yet; getVersionName retries the lookup while the field stays empty.
	 */
	private static String sAppVersionName = "";
	private static String sAppVersionCode = "";
	/**
	 * Request code passed to getErrorDialog, so the resolution dialog's result returns to the
	 * Activity with this code.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/** Ab test 类型 A */
	public static final int AB_TEST_TYPE_A = 0;
	/** Ab test 类型 B */
	public static final int AB_TEST_TYPE_B = 1;

	public static void cancelVibrator(Activity activity) {
		Commons.cancelVibrator(activity);
	}

	/**
	 * 生成一个可用的  IMEI
	 * @return
	 */
	private static String creatIMEI() {

		// Each random value lies in 1000000..9999999, so the two give exactly 14 digits; the check
		// digit appended below makes 15, the IMEI length.
		StringBuilder creat_imei_sb = new StringBuilder();
		creat_imei_sb.append((new Random().nextInt(9000000) + 1000000));
		creat_imei_sb.append((new Random().nextInt(9000000) + 1000000));

		String imeiStr = creat_imei_sb.toString();
		char[] charsArray = imeiStr.toCharArray();

		// Luhn sum: digits at even indexes count as they are, digits at odd indexes are doubled
		// and their two digits added, e.g. 7 becomes 14, which adds 1+4=5.
		int imeiEvenNum = 0;
		int imeiOddNum = 0;
		for (int i = 0; i < charsArray.length; i++) {
			int digit = Integer.parseInt(charsArray[i] + "");
			if (i % 2 == 0) {
				imeiEvenNum += digit;
			} else {
				digit *= 2;
				imeiOddNum += (digit / 10 + digit % 10);
			}
		}

		// The check digit brings the total to a multiple of ten: a sum of 43 gives 3, so 7 is
		// appended; a sum of 40 gives 0, so 0 is appended.
		int creat_last_num = (imeiEvenNum + imeiOddNum) % 10;
		creat_imei_sb.append(creat_last_num == 0 ? 0 : (10 - creat_last_num));

		return creat_imei_sb.toString();

	}

	public static void doRateUsAtAmazon() {
		Commons.doRateUsAtAmazon(mContext);
	}

	public static void doRateUsAtGP() {
		Commons.doRateUsAtGP(mContext);
	}

	/**
	 * 获取 A/B test 的类型
	 * 
	 * @return
	 */
	public static int getABTestType() {
		// Devices with no Android ID all fall into group A.
		String androidId = getAndroidId();
		if (TextUtils.isEmpty(androidId)) {
			return AB_TEST_TYPE_A;
		}
		// CRC32 yields a non-negative value below 2^32, so the remainder is 0 or 1, matching the A
		// and B constants, and the same ID always lands in the same group; getBytes uses the
		// platform default charset.
		CRC32 hash = new CRC32();
		hash.update(androidId.getBytes());
		return (int) (hash.getValue() % 2);
	}

	public static String getAndroidId() {
		return RuntimeCheck.getAndroidID(mContext);
	}

	public static String getBoard() {
		return DataCommon.getDeviceInfo(mContext).strBoard;
	}

	/**
	 * 获取开机时间；
	 * 
	 * @return
	 */
	public static long getBootUpTime() {
		// elapsedRealtime counts milliseconds since boot, including deep sleep; integer division
		// truncates this to whole seconds.
		return SystemClock.elapsedRealtime() / 1000;
	}

	/**
	 * android.os.Build.BRAND;
	 */
	public static String getBranch() {
		return DataCommon.getDeviceInfo(mContext).strBrand;
	}

	/**
	 * 获取Build.ID
	 * 
	 * @return
	 */
	public static String getBuildID() {
		return DataCommon.getDeviceInfo(mContext).strNid;
	}

	/**
	 * android.os.Build.VERSION.CODENAME
	 */
	public static String getCodeName() {
		return DataCommon.getDeviceInfo(mContext).strCodeName;
	}

	/**
	 * 获取国家信息
	 * 
	 * @return
	 */
	public static String getCountry() {
		return Commons.getCountry(mContext);
	}

	/**
	 * 获取当前CPU频率
	 * 
	 * @return
	 */
	public static long getCurCpuFreq() {
		return CPUInfoUtil.getCurCpuFreq();
	}

	public static int getCurrentNetStatue() {
		return NetUtil.getNetworkState(mContext);
	}

	/**
	 * android.os.Build.DEVICE;
	 */
	public static String getDevice() {
		return DataCommon.getDeviceInfo(mContext).strDevice;
	}

	/**
	 * Uses the given context rather than mContext, so it works before init; the listener receives
	 * null whenever the ID cannot be read.
	 */
	public static void getDeviceAdId(final Context context, final onGetGAIDListener listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// getAdvertisingIdInfo blocks and must not run on the main thread, so it is called
				// here in doInBackground.
				String adId = null;
				try {
					AdvertisingIdClient.Info ai = AdvertisingIdClient.getAdvertisingIdInfo(context);
					if (null != ai) {
						adId = ai.getId();
					}
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				return adId;
			}

			@Override
			protected void onPostExecute(String adId) {
				// onPostExecute runs on the main thread, so the listener can update the UI
				// directly.
				if (listener != null)
					listener.onGetGAID(adId);
			}
		}.execute();
	}

	/**
	 * android.os.Build.DISPLAY;
	 */
	public static String getDisplay() {
		return DataCommon.getDeviceInfo(mContext).strDisplay;
	}

	/**
	 * 获取用户手机可用磁盘内存
	 * 
	 * @return
	 */
	public static long getFreeDiskSpace() {
		return Commons.getAvailableSDCardMemory();
	}

	/**
	 * 获取用户手机可用内存
	 * 
	 * @return
	 */
	public static long getFreeRamSpace() {
		return Commons.getAvailableMemory(mContext);
	}

	/**
	 * 获取IMEI
	 * 
	 * @return
	 */
	public static String getIMEI() {
		String imei = "";
		try {
			// Reading the device ID can throw, for example a SecurityException without phone-state
			// permission or a NullPointerException before init; both paths fall back to the
			// generated IMEI.
			TelephonyManager imeiTM = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = imeiTM.getDeviceId();
			// An empty or null ID from the system is replaced by the cached fallback, generating
			// it only the first time.
			if (TextUtils.isEmpty(imei) || imei == null) {
				if (TextUtils.isEmpty(imei_creat)) {
					imei_creat = creatIMEI();
					imei = imei_creat;
					Log.v("toutiaotest", "imei == null, creat imei = " + imei);
				} else {
					imei = imei_creat;
					Log.v("toutiaotest", "imei == null, imei_creat = " + imei);
				}
			}
		} catch (Exception e) {
			Log.v("toutiaotest", "Exception e = " + e.getMessage());

			e.printStackTrace();
			// Repeats the fallback for the exception path, so the caller gets a non-empty value in
			// that case as well.
			if (TextUtils.isEmpty(imei) || imei == null) {
				if (TextUtils.isEmpty(imei_creat) || imei_creat == null) {
					imei_creat = creatIMEI();
					imei = imei_creat;
					Log.v("toutiaotest", "imei == null, creat imei = " + imei);
				} else {

					imei = imei_creat;
					Log.v("toutiaotest", "imei == null, imei_creat = " + imei);
				}
			}
		}
		return imei;
	}

	/**
	 * 获取用户语言信息
	 * 
	 * @return
	 */
	public static String getLanguage() {
		return Commons.getLanguage(mContext);
	}

	public static long getMaxCpuFreq() {
		return CPUInfoUtil.getMaxCpuFreq();
	}

	/**
	 * Mobile Country Code
	 * 
	 * @return
	 */
	public static String getMcc() {
		if (mContext == null) {
			return null;
		}
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator string is MCC followed by MNC, e.g. "310260" gives "310"; without a SIM
		// it is shorter than 3 and null is returned.
		String operator = manager.getSimOperator();
		if (operator != null) {
			if (operator.length() >= 3) {
				return operator.substring(0, 3);
			}
		}
		return null;
	}

	public static long getMinCpuFreq() {
		return CPUInfoUtil.getMinCpuFreq();
	}

	/**
	 * Mobile Network Code
	 * 
	 * @return
	 */
	public static String getMnc() {
		if (mContext == null) {
			return null;
		}
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Everything after the 3-digit MCC is the MNC (2 or 3 digits); operators shorter than 5
		// characters return null.
		String operator = manager.getSimOperator();
		if (operator != null) {
			if (operator.length() >= 5) {
				return operator.substring(3);
			}
		}
		return null;
	}

	/**
	 * android.os.Build.MODEL;
	 */
	public static String getModel() {
		return DataCommon.getDeviceInfo(mContext).strModel;
	}

	/**
	 * 获取CPU核数
	 * 
	 * @return
	 */
	public static long getNumberOfCPUCores() {
		return CPUInfoUtil.getNumberOfCPUCores();
	}

	/**
	 * 获取操作系统 SDK 版本号
	 * 
	 * @return
	 */
	public static String getOSVersion() {
		return String.valueOf(DataCommon.getDeviceInfo(mContext).sdk);
	}

	/**
	 * android.os.Build.PRODUCT;
	 */
	public static String getProduct() {
		return DataCommon.getDeviceInfo(mContext).strProduct;
	}

	public static String getSimCountry() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The ISO code is uppercased so it can be compared with the second comma-separated field
		// of each CountryCodes entry.
		String simCountry = tm.getSimCountryIso().toUpperCase(); // 获得SIM卡的国家

		String result = "";
		String[] rl = mContext.getResources().getStringArray(R.array.CountryCodes);
		// The first entry whose second field matches supplies the first field as the result; no
		// match leaves an empty string.
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(simCountry.trim())) {
				result = g[0];
				break;
			}
		}
		return result;
	}

	/**
	 * 获取外置存储空间总容量
	 * 
	 * @return
	 */
	public static long getTotalDiskSpace() {
		return Commons.getMaxSDCardMemory();
	}

	/**
	 * 获取用户手机总内存
	 * 
	 * @return
	 */
	public static long getTotalRamSpace() {
		return Commons.getMaxRamMemory();
	}

	/**
	 * 获取应用的 version code
	 * 
	 * @return
	 */
	public static String getVersionCode() {
		// Cached after the first non-empty result; an empty result makes the next call look it up
		// again.
		if (TextUtils.isEmpty(sAppVersionCode)) {
			sAppVersionCode = Commons.getVersionCode(mContext);
		}
		return sAppVersionCode;
	}

	/**
	 * 获取应用的 version name
	 * 
	 * @return
	 */
	public static String getVersionName() {
		if (TextUtils.isEmpty(sAppVersionName)) {
			sAppVersionName = Commons.getVersionName(mContext);
		}
		return sAppVersionName;
	}

	/**
	 * 判断当前设备是不是有刘海屏
	 * 
	 * @param activity
	 *            当前activity
	 * @return 如果屏幕是刘海屏，返回true；否则，返回false
	 */
	public static boolean hasNotch(Activity activity) {
		return NotchUtil.hasNotch(activity);
	}

	public static void init(Activity activity) {
		// A null Activity leaves any earlier context in place.
		if (activity != null) {
			mContext = activity.getApplicationContext();
		}
	}

	public static boolean isAppExist(String packgeName) {
		return com.ixvotec.loginUtil.Commons.isHasPackage(mContext, packgeName);
	}

	public static boolean isGPAvailable(Context context) {
		// Uses the given context, not mContext, so it does not depend on init.
		return PackageUtils.isGPAvailable(context);
	}

	/**
	 * 是否安装了google play services服务
	 * 
	 * @param activity
	 *            当前上下文
	 * @param isHint
	 *            是否需要提示
	 * @return
	 */
	public static boolean isHasGooglePlayServices(Activity activity, boolean isHint) {
		GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
		int code = instance.isGooglePlayServicesAvailable(activity.getApplicationContext());
		// Any code other than SUCCESS returns false; the dialog appears only when isHint is set
		// and the user can resolve the error, for example by updating.
		if (code != ConnectionResult.SUCCESS) {
			// 不可用，但是可更新提示更新
			if (isHint && instance.isUserResolvableError(code)) {
				Dialog error = instance.getErrorDialog(activity, code, PLAY_SERVICES_RESOLUTION_REQUEST);
				error.show();
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * SDK>=19用反射调用AppOpsManager判断
	 * SDK>=24则用官方接口判断
	 */
	public static boolean isNotificationsEnabled(Activity activity) {
		Context context = activity.getApplicationContext();
		// API 24 and up uses the public call. API 19-23 call the hidden checkOpNoThrow through
		// reflection. Below 19, and whenever the reflection fails, the result is true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NotificationManagerCompat manager = NotificationManagerCompat.from(context);
			boolean areNotificationsEnabled = manager.areNotificationsEnabled();
			Log.d("isNotificationsEnabled", "SDK_INT >= 24     areNotificationsEnabled:" + areNotificationsEnabled);
			return areNotificationsEnabled;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsService = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			try {
				// 涉及特定Android hide APi，若接口有变，则返回默认值true
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class,
						String.class);
				// OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
				int value = (int) opPostNotificationValue.get(Integer.class);
				// Only MODE_ALLOWED counts as enabled; every other mode the hidden check returns
				// gives false.
				boolean areNotificationsEnabled = ((Integer) checkOpNoThrowMethod.invoke(appOpsService, value, uid,
						pkg)) == AppOpsManager.MODE_ALLOWED;
				Log.d("isNotificationsEnabled", "SDK_INT >= 19     areNotificationsEnabled:" + areNotificationsEnabled);
				return areNotificationsEnabled;

			} catch (Exception e) {
				e.printStackTrace();
				Log.d("isNotificationsEnabled", "SDK_INT >= 19     exception  default return true");
				return true;
			}

		} else {
			return true;
		}
	}

	/**
	 * 打开特定类型的第三方APP
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean openApp(String packageName) {
		// Depends on init having set mContext.
		return PackageUtils.openApp(mContext, packageName);
	}

	public static void startVibrator(Activity activity, long duration) {
		Commons.startVibrator(activity, duration);
	}

	public static void startVibrator(Activity activity, long[] pattern, int repeat) {
		Commons.startVibrator(activity, pattern, repeat);
	}

	/**
	 * Implemented by getDeviceAdId callers; gaid is null when the ID could not be read.
	 */
	public interface onGetGAIDListener {
		void onGetGAID(String gaid);
	}

}
