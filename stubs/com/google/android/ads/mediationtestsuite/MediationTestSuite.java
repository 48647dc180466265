/*
 * Stand-in for the Google mediation test suite class of the same name: not the real test suite.
 * It logs the launch and tells the user with a toast.
 */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class MediationTestSuite {

    private MediationTestSuite() {
    }

    public static void launch(Context context, String appId) {
        Log.i("MediationTestSuite", "launch appId:" + appId);
        Toast.makeText(context, "Mediation test suite: " + appId, Toast.LENGTH_SHORT).show();
    }
}
