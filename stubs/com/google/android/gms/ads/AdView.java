/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: not the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * A banner view. A load finishes later on the main looper: an empty ad unit id fails with code 1
 * (invalid request), any other loads. The listener is read when the result is delivered, so one
 * set after loadAd still hears it.
 */
public class AdView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /** Drops a pending result and the listener. */
    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mAdListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        final String adUnitId = mAdUnitId;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    mAdListener.onAdFailedToLoad(1);
                } else {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }
}
