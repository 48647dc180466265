package com.ixvotec.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts and actions behind SdkdsNativeUtil: vibration, store pages, locale, memory, storage, version.
 */
public class Commons {

	public static void cancelVibrator(Activity activity) {
		getVibrator(activity).cancel();
	}

	public static void startVibrator(Activity activity, long duration) {
		getVibrator(activity).vibrate(duration);
	}

	public static void startVibrator(Activity activity, long[] pattern, int repeat) {
		getVibrator(activity).vibrate(pattern, repeat);
	}

	private static Vibrator getVibrator(Activity activity) {
		return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Opens this app's page in Google Play, or on the Play web site when no app handles market:// links.
	 */
	public static void doRateUsAtGP(Context context) {
		String pkg = context.getPackageName();
		openStore(context, "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg);
	}

	/**
	 * Opens this app's page in the Amazon Appstore, or on the Amazon web site when no app handles amzn:// links.
	 */
	public static void doRateUsAtAmazon(Context context) {
		String pkg = context.getPackageName();
		openStore(context, "amzn://apps/android?p=" + pkg, "https://www.amazon.com/gp/mas/dl/android?p=" + pkg);
	}

	private static void openStore(Context context, String appUri, String webUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setData(Uri.parse(webUri));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Available RAM in bytes.
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/**
	 * Total RAM in bytes, from MemTotal in /proc/meminfo; 0 when it cannot be read.
	 */
	public static long getMaxRamMemory() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// e.g. "MemTotal:        3809036 kB"
					String[] parts = line.split("\\s+");
					return Long.parseLong(parts[1]) * 1024;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Free bytes on external storage.
	 */
	public static long getAvailableSDCardMemory() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/**
	 * Total bytes of external storage.
	 */
	public static long getMaxSDCardMemory() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
	}

	/**
	 * This app's version code as text; "" when it cannot be read.
	 */
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * This app's version name; "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
