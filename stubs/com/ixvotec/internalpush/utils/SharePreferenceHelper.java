/*
 * Stand-in for the maker's report SDK class of the same name: not the real SDK. Strings are kept
 * in a real SharedPreferences file; init must be called before the first get or set.
 */
package com.ixvotec.internalpush.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharePreferenceHelper {

    private static final String PREFS_NAME = "ixvotec_internalpush";

    private static SharedPreferences sPreferences;

    private SharePreferenceHelper() {
    }

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
