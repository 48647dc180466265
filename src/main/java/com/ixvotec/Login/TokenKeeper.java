/*
 * Stores a QQ user's openid and pay token in a private SharedPreferences file, keyed by QQ app id
 * so each app id keeps its own pair. The instance holds no state; every call opens the file
 * through the Context it is given.
 */
package com.ixvotec.Login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the QQ user's openid and pay token in SharedPreferences, per QQ app id.
 */
public class TokenKeeper {
    private static final String PREF_NAME = "cmp_login_token";
    private static final String KEY_OPEN_ID = "_qq_openid";
    private static final String KEY_PAY_TOKEN = "_qq_paytoken";

    private static final class Holder {
        /**
         * The holder class loads only on the first getInstance call, and class initialisation
         * makes that creation thread-safe.
         */
        static final TokenKeeper INSTANCE = new TokenKeeper();
    }

    public static TokenKeeper getInstance() {
        return Holder.INSTANCE;
    }

    public static class QQUserInfo {
        public String openId;
        public String payToken;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveQQUserInfo(Context context, String qqAppId, String openId, String payToken) {
        // App id "123" gives the keys "123_qq_openid" and "123_qq_paytoken"; apply updates the
        // in-memory values at once and writes to disk later.
        prefs(context).edit()
                .putString(qqAppId + KEY_OPEN_ID, openId)
                .putString(qqAppId + KEY_PAY_TOKEN, payToken)
                .apply();
    }

    /**
     * Returns null when no openid is stored under the app id.
     */
    public QQUserInfo getQQUserInfo(Context context, String qqAppId) {
        SharedPreferences sp = prefs(context);
        String openId = sp.getString(qqAppId + KEY_OPEN_ID, null);
        if (openId == null) {
            return null;
        }
        QQUserInfo info = new QQUserInfo();
        info.openId = openId;
        // The pay token can still be null when only the openid was stored.
        info.payToken = sp.getString(qqAppId + KEY_PAY_TOKEN, null);
        return info;
    }

    public void clearQQUserInfo(Context context, String qqAppId) {
        prefs(context).edit()
                .remove(qqAppId + KEY_OPEN_ID)
                .remove(qqAppId + KEY_PAY_TOKEN)
                .apply();
    }
}
