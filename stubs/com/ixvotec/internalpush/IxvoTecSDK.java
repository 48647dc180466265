/*
 * Stand-in for the maker's separate report SDK class of the same name: not the real SDK. Reports
 * are written to the log (tag "IxvoTecSDK") instead of being sent.
 */
package com.ixvotec.internalpush;

import android.util.Log;

public final class IxvoTecSDK {

    /** Channel ids a host may set; null until it does. */
    public static String KINFOC_CHANNELID = null;
    public static String KINFOC_CHILD_CHANNELID = null;

    private IxvoTecSDK() {
    }

    /**
     * Writes one report to the log: the table, then each "name=value" field of params (joined by
     * '&').
     */
    public static void reportData(String table, String params) {
        StringBuilder report = new StringBuilder("reportData table:").append(table);
        for (String field : params.split("&")) {
            report.append("\n  ").append(field);
        }
        Log.i("IxvoTecSDK", report.toString());
    }
}
