package com.ixvotec;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Ad events passed on to the game, which hands in its own implementation through
 * IAds.setListener. Error codes are the AdMob load error codes (0 internal, 1 invalid request,
 * 2 network, 3 no fill).
 */
public interface IAdListener {

    // Interstitial
    void onInterstitialLoading();

    void onInterstitialAdLoaded();

    void onInterstitialAdFailedToLoad(int errorCode);

    void onInterstitialAdOpened();

    void onInterstitialAdImpression();

    void onInterstitialAdClicked();

    void onInterstitialAdLeftApplication();

    void onInterstitialAdClose();

    // Rewarded video
    void onVideoAdLoading();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    // Banner
    void onBannerAdLoaded();

    void onBannerAdFailedToLoad(int errorCode);

    void onBannerAdOpened();

    void onBannerAdImpression();

    void onBannerAdClicked();

    void onBannerAdLeftApplication();

    void onBannerAdClose();
}
