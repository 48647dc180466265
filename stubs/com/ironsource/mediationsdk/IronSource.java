/*
 * Stand-in for the ironSource SDK class of the same name: not the real SDK.
 */
package com.ironsource.mediationsdk;

import android.util.Log;

public final class IronSource {

    private IronSource() {
    }

    public static void setAdaptersDebug(boolean enabled) {
        Log.i("IronSource", "setAdaptersDebug " + enabled);
    }
}
