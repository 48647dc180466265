/*
 * Robolectric tests for the CMPAdmobManager singleton: Initialize and consent, loading and showing
 * interstitial, rewarded and banner ads, retries, reloading on reconnection, report lines,
 * test-device helpers and the GDPR bridge. setUp clears static state by reflection so that each
 * test gets a new manager. A dynamic-proxy IAdListener records the name of each callback in order.
 * Reports are read from log lines under tag "IxvoTecSDK", each a header line followed by "
 * key=value" lines. Tests advance the main looper with idle() so that posted load results arrive.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ixvotec.base.util.SystemProperty;
import com.ixvotec.loginUtil.CMLog;
import com.unity3d.player.UnityPlayer;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CMPAdmobManagerTest {
    /**
     * The test-device id expected for Android id "abc"; both getTestDevice helpers must return it.
     */
    private static final String MD5_OF_ABC = "900150983CD24FB0D6963F7D28E17F72";
    /**
     * Filled only by the proxy set up in init(), so callbacks before setListener are not seen.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private CMPAdmobManager mgr;

    @Before
    public void setUp() throws Exception {
        // Without this reset getInstance would return the manager from an earlier test, with its
        // ad unit ids, loading flags and retry counts.
        setStatic(CMPAdmobManager.class, "s_instance", null);
        // MobileAds keeps the rewarded video object statically, so it is cleared as well, along
        // with the manual test switch and debug mode that some tests turn on.
        setStatic(MobileAds.class, "sRewardedVideoAd", null);
        SystemProperty.m_OpenAdTestManual = false;
        CMLog.setDebugModel(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mgr = CMPAdmobManager.getInstance();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on c itself, and throws if the name does not
        // match.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void init() {
        // Initialize runs before the listener is set, so any callback from Initialize itself does
        // not reach events.
        mgr.Initialize(activity, "app-1", true);
        mgr.setListener((IAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAdListener.class}, (p, m, a) -> {
                    events.add(m.getName());
                    return null;
                }));
    }

    /**
     * idle() runs only tasks that are due now on the main looper; delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String event) {
        return Collections.frequency(events, event);
    }

    /** One field of every report of the given scene and action, in order. */
    private static List<String> field(int scene, int action, String key) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IxvoTecSDK")) {
            // The added newline makes the last key end like the others, and matching "\n
            // scene=1\n" as a whole line keeps scene 1 from also matching scene 10.
            String msg = item.msg + "\n";
            if (msg.contains("\n  scene=" + scene + "\n") && msg.contains("\n  action=" + action + "\n")) {
                // The offset skips the newline, two spaces, the key and "=": for "action", indexOf
                // gives the newline and adding 6 + 4 lands on the value.
                String rest = msg.substring(msg.indexOf("\n  " + key + "=") + key.length() + 4);
                out.add(rest.substring(0, rest.indexOf('\n')));
            }
        }
        return out;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).collect(Collectors.toList());
    }

    /** J1: consent reaches Vungle and AppLovin, one network receiver however often Initialize runs. */
    @Test
    public void initializeSetsConsentAndRegistersReceiverOnce() {
        // With consent false, Vungle is opted out and AppLovin has no consent; the second call
        // with true flips both, so each Initialize applies consent again.
        mgr.Initialize(activity, "app-1", false);
        assertEquals(Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        mgr.Initialize(activity, "app-1", true);
        assertEquals(Vungle.Consent.OPTED_IN, VungleConsent.getCurrentVungleConsent());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(Arrays.asList("initialize appId:app-1", "initialize appId:app-1"), logs("MobileAds"));
        // MobileAds logs one initialize for each call, but only one receiver for
        // CONNECTIVITY_ACTION is registered.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());
    }

    /** J2: a loaded interstitial shows through the listener and reloads after closing. */
    @Test
    public void interstitialShowsAndReloads() {
        init();
        mgr.RequestInterstitialAd("int-1");
        idle();
        assertTrue(mgr.IsInterstitialReady());
        assertEquals(Arrays.asList("onInterstitialLoading", "onInterstitialAdLoaded"), events);
        events.clear();
        // Showing fires opened, close and a new loading event within the call, but the new load is
        // ready only after the next idle.
        mgr.ShowInterstitialAd(1, 2, 3, 0);
        assertEquals(Arrays.asList("onInterstitialAdOpened", "onInterstitialAdClose", "onInterstitialLoading"), events);
        assertFalse(mgr.IsInterstitialReady());
        idle();
        assertTrue(mgr.IsInterstitialReady());
    }

    /** J3: a rewarded video rewards, reloads after closing, and follows pause/resume/destroy. */
    @Test
    public void rewardedVideoRewardsReloadsAndFollowsLifecycle() {
        init();
        mgr.RequestRewardedVideoAd("rv-1");
        idle();
        assertTrue(mgr.IsRewardedVideoReady());
        events.clear();
        // The six callbacks come in this order within the call, ending in onVideoAdLoading for the
        // reload.
        mgr.ShowRewardedVideoAd(1, 2, 3, 0);
        assertEquals(Arrays.asList("onRewardedVideoAdOpened", "onRewardedVideoStarted", "onRewardedVideoCompleted",
                "onRewarded", "onRewardedVideoAdClosed", "onVideoAdLoading"), events);
        idle();
        assertTrue(mgr.IsRewardedVideoReady());
        // Pause and resume are passed on to the rewarded video object, seen in its "pause" and
        // "resume" log lines, and onDestroy leaves the ad not ready.
        mgr.onPaused(activity);
        mgr.onResume(activity);
        assertEquals(Arrays.asList("pause", "resume"), logs("RewardedVideoAd"));
        mgr.onDestroy(activity);
        assertFalse(mgr.IsRewardedVideoReady());
    }

    /** J4: the banner replaces the container's content and loads. */
    @Test
    public void bannerFillsContainer() {
        init();
        FrameLayout box = new FrameLayout(activity);
        // The container starts with another child; afterwards it holds only the AdView, so the old
        // content is removed.
        box.addView(new View(activity));
        mgr.RequestBannerAd("ban-1", box, AdSize.BANNER);
        assertEquals(1, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof AdView);
        idle();
        assertEquals(Arrays.asList("onBannerAdLoaded"), events);
    }

    /** J5: every step of a load is reported to cmplaysdk_ads2, the result with its adapter. */
    @Test
    public void loadStepsReportedToAdsTable() {
        init();
        mgr.RequestInterstitialAd("int-1");
        idle();
        // One interstitial load gives three reports in scene 1: action 101 for the request, action
        // 8, and action 103 carrying the adapter class in reserve3, ad_source 1 and "1.3.0" in
        // reserve4.
        assertEquals(3, ShadowLog.getLogsForTag("IxvoTecSDK").size());
        assertTrue(logs("IxvoTecSDK").stream().allMatch(m -> m.startsWith("reportData table:cmplaysdk_ads2\n")));
        assertEquals(1, field(1, 101, "action").size());
        assertEquals(1, field(1, 8, "action").size());
        assertEquals(Arrays.asList("1"), field(1, 103, "ad_source"));
        assertEquals(Arrays.asList("com.google.ads.mediation.admob.AdMobAdapter"), field(1, 103, "reserve3"));
        assertEquals(Arrays.asList("1.3.0"), field(1, 103, "reserve4"));
    }

    /** J6: the first broadcast after registration is skipped, the next reloads both known ads. */
    @Test
    public void reconnectReloadsKnownAds() {
        init();
        // The unit ids are set without requesting, so only the broadcast can start the loads.
        mgr.setInterstitialAdUnitId("int-1");
        mgr.setRewardedVideoAdUnitId("rv-1");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The first broadcast after registration starts no load; the second reloads both known
        // ads.
        activity.sendBroadcast(change);
        idle();
        assertFalse(mgr.IsInterstitialReady());
        activity.sendBroadcast(change);
        idle();
        assertTrue(mgr.IsInterstitialReady());
        assertTrue(mgr.IsRewardedVideoReady());
    }

    /** J7: test device id from the Android id, advertising id toast, test suite, system property. */
    @Test
    public void testDeviceAdIdAndTestSuite() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // Both helpers derive the same id from the Android id.
        assertEquals(MD5_OF_ABC, CMPAdmobManager.getTestDevice(activity));
        assertEquals(MD5_OF_ABC, SystemProperty.getTestDevice(activity));
        // AsyncTasks run in the calling thread, and the installed "com.google.android.gms" package
        // lets getDeviceAdId go on; its toast is 36 hex digits and dashes.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        CMPAdmobManager.getDeviceAdId(activity);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("[0-9a-f-]{36}"));
        mgr.Initialize(activity, "app-7", true);
        // The test suite toast names the app id last passed to Initialize.
        mgr.ShowMediationTestSuite(activity);
        assertEquals("Mediation test suite: app-7", ShadowToast.getTextOfLatestToast());
        ShadowSystemProperties.override("debug.ixvotec.ad.test", "x.y");
        assertEquals("x.y", SystemProperty.get(activity, "debug.ixvotec.ad.test"));
    }

    /** J8: the GDPR flag is kept and mirrored into the consent SDK. */
    @Test
    public void gdprConsentBridge() {
        // Set before the bridge calls; the checks read the consent status of this same activity.
        UnityPlayer.currentActivity = activity;
        CJavaBridge.setAdmobConsentStatus(false);
        assertFalse(CJavaBridge.getGdprConsent());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        CJavaBridge.setAdmobConsentStatus(true);
        assertTrue(CJavaBridge.getGdprConsent());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
    }

    /** ad_source by adapter name, reserve1 timings, reserve2 load state of not_ready. */
    @Test
    public void reportAdSourceAndReserves() throws Exception {
        init();
        mgr.setInterstitialAdUnitId("int-1");
        // Showing before any load starts one load; the second show, during that load, starts none.
        mgr.ShowInterstitialAd(0, 0, 0, 0);
        assertEquals(1, count("onInterstitialLoading"));
        mgr.ShowInterstitialAd(0, 0, 0, 0);
        // The not_ready reports (action 10) carry reserve2 2 at the first show, before any load
        // began, and 1 at the second, with a load running.
        assertEquals(Arrays.asList("2", "1"), field(1, 10, "reserve2"));
        Thread.sleep(50);
        idle();
        // The load result is reported at least 50 ms after the load began, because of the sleep
        // before the idle.
        assertTrue(Integer.parseInt(field(1, 103, "reserve1").get(0)) >= 50);
        mgr.RequestInterstitialAd("int-1");
        // The first request report carries 0 and the third, made after the sleep, at least 50.
        List<String> gaps = field(1, 101, "reserve1");
        assertEquals("0", gaps.get(0));
        assertTrue(Integer.parseInt(gaps.get(2)) >= 50);
        assertEquals(Arrays.asList("0"), field(1, 103, "reserve2"));
        // Adapter names map to ad_source without regard to case (the upper-case Vungle name gives
        // 5), and an unknown or empty name gives 0.
        String[][] sources = {{"com.google.ads.mediation.admob.AdMobAdapter", "1"},
                {"COM.VUNGLE.MEDIATION.VUNGLEADAPTER", "5"}, {"com.aidem.DFPAdapter", "2"},
                {"com.google.ads.mediation.ironsource.IronSourceRewardedAdapter", "4"},
                {"com.jirbo.adcolony.AdColonyAdapter", "11"}, {"com.example.OtherAdapter", "0"}, {"", "0"}};
        for (String[] s : sources) {
            ShadowLog.clear();
            mgr.reportAdmobAd(s[0], 5, 7, true, 0, false, 0, 0, 0, 0);
            assertEquals(s[0], Arrays.asList(s[1]), field(5, 7, "ad_source"));
        }
    }

    /** Three retries after failed loads; only a successful load refills them. */
    @Test
    public void retryBudgetRefilledByLoad() {
        init();
        // An empty unit id fails: each request gives four failures, the first try plus three
        // retries.
        mgr.RequestInterstitialAd("");
        mgr.RequestRewardedVideoAd("");
        idle();
        assertEquals(4, count("onInterstitialAdFailedToLoad"));
        assertEquals(4, count("onRewardedVideoAdFailedToLoad"));
        events.clear();
        // With the retries used up, a new failing request gives one failure each.
        mgr.RequestInterstitialAd("");
        mgr.RequestRewardedVideoAd("");
        idle();
        assertEquals(1, count("onInterstitialAdFailedToLoad"));
        assertEquals(1, count("onRewardedVideoAdFailedToLoad"));
        mgr.RequestInterstitialAd("int-1");
        mgr.RequestRewardedVideoAd("rv-1");
        idle();
        mgr.onDestroy(activity);
        // After successful loads of both types, a destroy and a new init, empty ids again fail
        // four times each.
        init();
        events.clear();
        mgr.RequestInterstitialAd("");
        mgr.RequestRewardedVideoAd("");
        idle();
        assertEquals(4, count("onInterstitialAdFailedToLoad"));
        assertEquals(4, count("onRewardedVideoAdFailedToLoad"));
    }

    /** A request before Initialize, while loading (106) or while loaded (105) starts no load. */
    @Test
    public void requestRefusedBeforeInitOrWhileLoadingOrLoaded() {
        // Before Initialize a request is reported as 101 but reports no 8, so no load begins.
        mgr.RequestRewardedVideoAd("rv-1");
        assertEquals(1, field(5, 101, "action").size());
        assertTrue(field(5, 8, "action").isEmpty());
        init();
        mgr.RequestInterstitialAd("int-1");
        mgr.RequestInterstitialAd("int-1");
        mgr.RequestRewardedVideoAd("rv-1");
        mgr.RequestRewardedVideoAd("rv-1");
        // The repeated requests during the load are each reported once as 106, and after idle the
        // requests on the loaded ads are reported as 105; in all, one loading event per type.
        assertEquals(1, field(1, 106, "action").size());
        assertEquals(1, field(5, 106, "action").size());
        idle();
        mgr.RequestInterstitialAd("int-1");
        mgr.RequestRewardedVideoAd("rv-1");
        assertEquals(1, field(1, 105, "action").size());
        assertEquals(1, field(5, 105, "action").size());
        assertEquals(1, count("onInterstitialLoading"));
        assertEquals(1, count("onVideoAdLoading"));
    }

    /** The ad test switch: property equal to the package name, or the manual switch. */
    @Test
    public void adTestSwitchByPropertyOrManual() {
        assertFalse(SystemProperty.isOpenAdTest(activity));
        ShadowSystemProperties.override("debug.ixvotec.ad.test", "com.other.app");
        // A different package does not switch it on; the upper-case package name does, so the
        // comparison ignores case.
        assertFalse(SystemProperty.isOpenAdTest(activity));
        ShadowSystemProperties.override("debug.ixvotec.ad.test", activity.getPackageName().toUpperCase());
        assertTrue(SystemProperty.isOpenAdTest(activity));
        // With the property emptied, only the manual switch remains; the interstitial request logs
        // isTestDevice false before it is set, and the rewarded request true after.
        ShadowSystemProperties.override("debug.ixvotec.ad.test", "");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        CMLog.setDebugModel(true);
        init();
        mgr.RequestInterstitialAd("int-1");
        SystemProperty.setOpenAdTestManual(true);
        assertTrue(SystemProperty.isOpenAdTest(activity));
        mgr.RequestRewardedVideoAd("rv-1");
        assertEquals(Arrays.asList("isTestDevice:false", "isTestDevice:true"), logs(CMPAdmobManager.TAG).stream()
                .filter(m -> m.startsWith("isTestDevice")).collect(Collectors.toList()));
    }

    /** SET_PROMOTION_LOG meta-data turns the SDK's debug lines on. */
    @Test
    public void promotionLogMetaDataTurnsDebugOn() {
        mgr.Initialize(activity, "app-1", true);
        // Debug mode is off from setUp, so without the meta-data the line is not logged.
        assertFalse(logs(CMPAdmobManager.TAG).contains("Initialize admobAppId:app-1"));
        Bundle meta = new Bundle();
        meta.putBoolean(CMPAdmobManager.SET_LOG, true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        // The meta-data is set after the first call and takes effect on the second, so Initialize
        // reads it again on each call.
        mgr.Initialize(activity, "app-1", true);
        assertTrue(logs(CMPAdmobManager.TAG).contains("Initialize admobAppId:app-1"));
    }
}
