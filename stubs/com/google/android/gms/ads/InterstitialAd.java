/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: not the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * A full-screen ad. A load finishes later on the main looper: an empty ad unit id fails with
 * code 1 (invalid request), any other loads and then names the AdMob adapter. show() of a loaded
 * ad runs onAdOpened then onAdClosed at once and leaves the ad unloaded; of an unloaded ad it
 * does nothing.
 */
public final class InterstitialAd {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private String mAdUnitId;
    private boolean mLoading;
    private boolean mLoaded;
    private String mMediationAdapterClassName;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        final String adUnitId = mAdUnitId;
        mLoading = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (TextUtils.isEmpty(adUnitId)) {
                    mLoaded = false;
                    if (mAdListener != null) {
                        mAdListener.onAdFailedToLoad(1);
                    }
                } else {
                    mLoaded = true;
                    mMediationAdapterClassName = AdMobAdapter.class.getName();
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        if (mAdListener != null) {
            mAdListener.onAdOpened();
            mAdListener.onAdClosed();
        }
    }

    /**
     * The adapter that served the last loaded ad; null before any load succeeded.
     */
    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }
}
