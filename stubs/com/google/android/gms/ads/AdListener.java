/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: not the real SDK.
 */
package com.google.android.gms.ads;

/**
 * Ad events of an interstitial or a banner; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
