/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: not the real SDK.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * The rewarded video ad; MobileAds.getRewardedVideoAdInstance makes the one instance. A load
 * finishes later on the main looper: an empty ad unit id fails with code 1 (invalid request), any
 * other loads and then names the AdMob adapter. show() of a loaded ad runs opened, started,
 * completed, rewarded and closed at once and leaves the ad unloaded; of an unloaded ad it does
 * nothing. destroy drops the listener and the loaded ad.
 */
public class RewardedVideoAd {

    /** The stand-in has no ad server to set a reward per unit, so every video grants this. */
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private String mMediationAdapterClassName;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest adRequest) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    mLoaded = false;
                    if (mListener != null) {
                        mListener.onRewardedVideoAdFailedToLoad(1);
                    }
                } else {
                    mLoaded = true;
                    mMediationAdapterClassName = AdMobAdapter.class.getName();
                    if (mListener != null) {
                        mListener.onRewardedVideoAdLoaded();
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        if (mListener != null) {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewardedVideoCompleted();
            mListener.onRewarded(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
            mListener.onRewardedVideoAdClosed();
        }
    }

    /**
     * The adapter that served the last loaded ad; null before any load succeeded.
     */
    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }

    public void pause(Context context) {
        Log.i("RewardedVideoAd", "pause");
    }

    public void resume(Context context) {
        Log.i("RewardedVideoAd", "resume");
    }

    public void destroy(Context context) {
        mListener = null;
        mLoaded = false;
    }
}
