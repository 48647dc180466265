/*
 * Stand-in for the Vungle mediation adapter class of the same name: not the real SDK. The consent
 * is kept in memory for the process.
 */
package com.vungle.mediation;

import android.util.Log;

import com.vungle.warren.Vungle;

public final class VungleConsent {

    private static Vungle.Consent sConsent;

    private VungleConsent() {
    }

    /**
     * consentMessageVersion names the consent text the user agreed to.
     */
    public static void updateConsentStatus(Vungle.Consent consentStatus, String consentMessageVersion) {
        sConsent = consentStatus;
        Log.i("VungleConsent", "consent " + consentStatus + " version " + consentMessageVersion);
    }

    /**
     * Null until updateConsentStatus has been called.
     */
    public static Vungle.Consent getCurrentVungleConsent() {
        return sConsent;
    }
}
