/*
 * Helpers for the login and share code: starting an activity from any Context, and asking
 * PackageManager whether a given app is installed and at what version code. Each isXInstalled
 * check is isHasPackage with a fixed package name.
 */
package com.ixvotec.loginUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Activity start and installed-app checks for the login/share code.
 */
public class Commons {

    /**
     * Starts the intent, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK can
        // throw on Android, so the flag is added there; this changes the caller's intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True when the package is installed.
     */
    public static boolean isHasPackage(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which becomes
            // false; on Android 11 and later, packages hidden by package visibility rules also
            // read as missing.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isHasPackage(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isHasPackage(context, "com.tencent.mobileqq");
    }

    public static boolean isSinaWeiboInstalled(Context context) {
        return isHasPackage(context, "com.sina.weibo");
    }

    public static boolean isFacebookInstalled(Context context) {
        return isHasPackage(context, "com.facebook.katana");
    }

    public static boolean isMessengerInstalled(Context context) {
        return isHasPackage(context, "com.facebook.orca");
    }

    public static boolean isTwitterInstalled(Context context) {
        return isHasPackage(context, "com.twitter.android");
    }

    /**
     * Version code of the package; 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
