/*
 * Keeps a static GDPR consent flag and mirrors it into the ads consent SDK. setAdmobConsentStatus
 * stores the flag and sets PERSONALIZED or NON_PERSONALIZED for UnityPlayer.currentActivity.
 * getGdprConsent returns the stored flag, which is false until the first set.
 */
package com.ixvotec;

import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

public class CJavaBridge {

    private static boolean isFirstNet = true;

    private static boolean m_GDPRConsent;

    public static boolean getGdprConsent(){
        return m_GDPRConsent;
    }

    public static void setAdmobConsentStatus(final boolean value) {
        m_GDPRConsent = value;
        Log.d("CJavaBridge", "setAdmobConsentStatu " + m_GDPRConsent);
        if (m_GDPRConsent) {
            ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
        }else{
            ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
    }

}
