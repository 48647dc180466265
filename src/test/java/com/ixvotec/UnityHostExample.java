/*
 * Drives the SDK end to end under Robolectric, calling it as a Unity game would and printing each
 * result and listener callback to standard output. One test walks the numbered steps in a fixed
 * order on a single activity and its content view, sharing the ad manager singleton and the login
 * state between steps. setDeviceState first seeds the app's meta-data and installed packages, and
 * launchEntryActivity builds whatever activity the previous call started. The main looper is idled
 * after each step so that work the SDK posted, such as ad load results, runs before the next read.
 */
package com.ixvotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.ixvotec.Login.CMPLoginUtils;
import com.ixvotec.base.util.SdkdsNativeUtil;
import com.ixvotec.libcmplayadtestforunity.R;
import com.ixvotec.share.CMPShareUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Plays Unity's part: run with mvn -B -o test -Dtest=UnityHostExample and read the output. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * All steps share one method because later ones read state left by earlier ones, such as ad
     * readiness fed to the test screen, so reordering them changes what is printed.
     */
    @Test
    public void runAsUnityHost() {
        // Routes android.util.Log to standard output, so SDK log lines such as the ad init and
        // report lines interleave with the prints below.
        ShadowLog.stream = System.out;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // setup() drives the activity through create, start and resume, so it can take a content
        // view and start other activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // Unity's player sets this static for a real game; here it is set by hand before any SDK
        // call.
        UnityPlayer.currentActivity = activity;
        // Must precede the SDK calls below so that their meta-data and package checks see the
        // seeded values.
        setDeviceState(activity);

        System.out.println("== J8 consent ==");
        CJavaBridge.setAdmobConsentStatus(true);
        System.out.println("getGdprConsent: " + CJavaBridge.getGdprConsent());

        System.out.println("== J1 ads init ==");
        CMPAdmobManager ads = CMPAdmobManager.getInstance();
        // Registered before any request, so callbacks delivered on the later idles are printed;
        // the "game:" prefix tells them apart from SDK log lines.
        ads.setListener(new IAdListener() {
            public void onInterstitialLoading() { System.out.println("game: onInterstitialLoading"); }
            public void onInterstitialAdLoaded() { System.out.println("game: onInterstitialAdLoaded"); }
            public void onInterstitialAdFailedToLoad(int code) { System.out.println("game: onInterstitialAdFailedToLoad " + code); }
            public void onInterstitialAdOpened() { System.out.println("game: onInterstitialAdOpened"); }
            public void onInterstitialAdImpression() { System.out.println("game: onInterstitialAdImpression"); }
            public void onInterstitialAdClicked() { System.out.println("game: onInterstitialAdClicked"); }
            public void onInterstitialAdLeftApplication() { System.out.println("game: onInterstitialAdLeftApplication"); }
            public void onInterstitialAdClose() { System.out.println("game: onInterstitialAdClose"); }
            public void onVideoAdLoading() { System.out.println("game: onVideoAdLoading"); }
            public void onRewardedVideoAdLoaded() { System.out.println("game: onRewardedVideoAdLoaded"); }
            public void onRewardedVideoAdFailedToLoad(int code) { System.out.println("game: onRewardedVideoAdFailedToLoad " + code); }
            public void onRewardedVideoAdOpened() { System.out.println("game: onRewardedVideoAdOpened"); }
            public void onRewardedVideoStarted() { System.out.println("game: onRewardedVideoStarted"); }
            public void onRewardedVideoCompleted() { System.out.println("game: onRewardedVideoCompleted"); }
            // With the rewarded video class in this document, which grants type "reward" and
            // amount 1, this prints "game: onRewarded reward x1".
            public void onRewarded(RewardItem item) { System.out.println("game: onRewarded " + item.getType() + " x" + item.getAmount()); }
            public void onRewardedVideoAdLeftApplication() { System.out.println("game: onRewardedVideoAdLeftApplication"); }
            public void onRewardedVideoAdClosed() { System.out.println("game: onRewardedVideoAdClosed"); }
            public void onBannerAdLoaded() { System.out.println("game: onBannerAdLoaded"); }
            public void onBannerAdFailedToLoad(int code) { System.out.println("game: onBannerAdFailedToLoad " + code); }
            public void onBannerAdOpened() { System.out.println("game: onBannerAdOpened"); }
            public void onBannerAdImpression() { System.out.println("game: onBannerAdImpression"); }
            public void onBannerAdClicked() { System.out.println("game: onBannerAdClicked"); }
            public void onBannerAdLeftApplication() { System.out.println("game: onBannerAdLeftApplication"); }
            public void onBannerAdClose() { System.out.println("game: onBannerAdClose"); }
        });
        ads.Initialize(activity, "ca-app-pub-3940256099942544~3347511713", CJavaBridge.getGdprConsent());

        System.out.println("== J2/J3 interstitial and rewarded video ==");
        ads.RequestInterstitialAd("ca-app-pub-3940256099942544/1033173712");
        ads.RequestRewardedVideoAd("ca-app-pub-3940256099942544/5224354917");
        // The ad classes in this document deliver load results in a task posted to the main
        // looper, so readiness read before this idle would still be false.
        looper.idle();
        System.out.println("IsInterstitialReady: " + ads.IsInterstitialReady() + "  IsRewardedVideoReady: " + ads.IsRewardedVideoReady());
        ads.ShowInterstitialAd(1, 0, 0, 0);
        ads.ShowRewardedVideoAd(1, 0, 0, 0);
        // Runs anything the two show calls posted before the banner step begins.
        looper.idle();

        System.out.println("== J4 banner ==");
        FrameLayout bannerContainer = new FrameLayout(activity);
        content.addView(bannerContainer);
        // The banner view reads its listener only when the posted result is delivered, so the idle
        // below is what produces the banner callback.
        ads.RequestBannerAd("ca-app-pub-3940256099942544/6300978111", bannerContainer, AdSize.BANNER);
        looper.idle();
        System.out.println("banner views in container: " + bannerContainer.getChildCount());

        System.out.println("== J11 login set-up ==");
        CMPLoginUtils.unityInit(activity, "LoginReceiver");

        System.out.println("== J12 QQ login ==");
        CMPLoginUtils.loginIn(activity, 1003);
        // Each login or share that starts an activity is followed by this call, which consumes
        // that activity's start.
        launchEntryActivity(activity);
        System.out.println("isLogin(1003): " + CMPLoginUtils.isLogin(1003) + "  token: " + CMPLoginUtils.getToken(1003));
        CMPLoginUtils.reqMeInfo(1003);
        looper.idle();

        System.out.println("== J13 WeChat login ==");
        // No entry activity is built for this login; only the looper is idled.
        CMPLoginUtils.loginIn(activity, 1001);
        looper.idle();
        System.out.println("isLogin(1001): " + CMPLoginUtils.isLogin(1001) + "  token: " + CMPLoginUtils.getToken(1001));
        CMPLoginUtils.reqMeInfo(1001);
        looper.idle();

        System.out.println("== J14 Weibo login ==");
        CMPLoginUtils.loginIn(activity, 1004);
        launchEntryActivity(activity);
        System.out.println("isLogin(1004): " + CMPLoginUtils.isLogin(1004) + "  token: " + CMPLoginUtils.getToken(1004));
        CMPLoginUtils.reqMeInfo(1004);
        looper.idle();

        System.out.println("== J18 share to WeChat ==");
        CMPShareUtils.shareTextToWechat(activity, 1, "I scored 100 points!", 1);
        System.out.println("== J19 share to QQ ==");
        CMPShareUtils.shareTextToQQ(activity, 1, "MyGame", "I scored 100 points!", 0);
        launchEntryActivity(activity);
        System.out.println("== J20 share to Weibo ==");
        CMPShareUtils.shareTextToSinaWeibo(activity, 1, "I scored 100 points!", 0);
        launchEntryActivity(activity);
        System.out.println("== J21 system share ==");
        CMPShareUtils.shareToSystem(activity, 1, "I scored 100 points!", null);
        // The entry activity itself starts the chooser, so its own shadow, not the host's, holds
        // the next started intent.
        Intent chooser = shadowOf(launchEntryActivity(activity)).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("chooser: " + chooser + "  -> " + send + "  text: " + send.getStringExtra(Intent.EXTRA_TEXT));

        System.out.println("== J9 ad test screen ==");
        IxvotecAdTestActivity.startIxvotecAdTestActivity(activity, "AdTestReceiver");
        // Builds the test screen from the intent the previous call queued; setup runs its creation
        // before getInstance is read.
        Robolectric.buildActivity(IxvotecAdTestActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The game answers the screen's checkInterstitialAdIsReady / checkRewardedVideoAdIsReady.
        IxvotecAdTestActivity screen = IxvotecAdTestActivity.getInstance();
        // Answers the screen's readiness queries with the manager's current state; the button
        // texts printed next reflect these answers.
        screen.IsInterstitialReady(ads.IsInterstitialReady());
        screen.IsRewardedVideoReady(ads.IsRewardedVideoReady());
        System.out.println("buttons: " + ((Button) screen.findViewById(R.id.interstitial_ad)).getText()
                + " / " + ((Button) screen.findViewById(R.id.reward_video_ad)).getText());
        System.out.println("== J10 ad test panel ==");
        new IxvotecTestUtil().showIxvotecAdTestUI(activity, "AdTestReceiver");
        looper.idle();
        // The banner container added earlier already counts as one child, so a result of 1 means
        // the panel added no view here.
        System.out.println("views over the Unity content: " + content.getChildCount());

        System.out.println("== J25 channel ids ==");
        System.out.println("getOriginaChannel: " + ChannelInfoUtils.getOriginaChannel(activity));
        System.out.println("getChannelId: " + ChannelInfoUtils.getChannelId(activity));
        System.out.println("getChildChannelId: " + ChannelInfoUtils.getChildChannelId(activity));

        System.out.println("== J26 device facts ==");
        // Called before the getters below, which read device facts from the activity passed here.
        SdkdsNativeUtil.init(activity);
        System.out.println("getModel: " + SdkdsNativeUtil.getModel() + "  getOSVersion: " + SdkdsNativeUtil.getOSVersion());
        System.out.println("getIMEI: " + SdkdsNativeUtil.getIMEI() + "  getABTestType: " + SdkdsNativeUtil.getABTestType()
                + "  getNumberOfCPUCores: " + SdkdsNativeUtil.getNumberOfCPUCores());
    }

    /** The game's manifest meta-data and the apps installed on the device. */
    private static void setDeviceState(Activity activity) {
        Bundle metaData = new Bundle();
        metaData.putString("WX_APPKEY", "wx0123456789abcdef");
        metaData.putString("WX_SECRET", "0123456789abcdef0123456789abcdef");
        // Stored as an int, not a string; Bundle.getString on this key returns null, so readers
        // need getInt.
        metaData.putInt("QQ_APP_ID", 1101234567);
        metaData.putString("SINA_APP_ID", "wb_2345678901");
        metaData.putString("SINA_REDIRECT_URL", "https://api.weibo.com/oauth2/default.html");
        PackageManager pm = activity.getPackageManager();
        // Puts the bundle on the package info the shadow package manager returns for this app, so
        // meta-data lookups through the package manager find these keys.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        // Installing com.google.android.gms makes the availability check in this document return
        // SUCCESS, and the advertising id lookup return an id instead of throwing.
        for (String pkg : new String[] {"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // After this, getPackageInfo for the package no longer throws NameNotFoundException.
            shadowOf(pm).installPackage(info);
        }
    }

    /** Android starts the LoginShareEntryActivity the SDK asked for; returns it once its posted work has run. */
    private static Activity launchEntryActivity(Activity activity) {
        // Pops one queued start, so each call must follow the single call that started the
        // activity; a second pending start would be read by the next call instead.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(LoginShareEntryActivity.class, intent).setup().get();
        // Runs the tasks the entry activity posted during its start, so results such as login
        // state are in place when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }
}
