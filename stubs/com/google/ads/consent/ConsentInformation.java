/*
 * Stand-in for the Google consent SDK class of the same name: not the real SDK. The status is
 * kept in memory for the process.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation sInstance;

    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
    }

    public ConsentStatus getConsentStatus() {
        return mConsentStatus;
    }
}
