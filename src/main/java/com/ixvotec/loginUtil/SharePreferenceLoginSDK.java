/*
 * Static wrapper over one private SharedPreferences file used by the login code; init stores it in
 * a static field, and every getter and setter goes through that field.
 */
package com.ixvotec.loginUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login SDK's SharedPreferences file; init must run before the getters and setters.
 */
public class SharePreferenceLoginSDK {
    private static final String PREF_NAME = "cmp_login_sdk";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        // The application context keeps the static reference from holding an activity; any getter
        // or setter called before init finds sPrefs null and throws.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }
}
