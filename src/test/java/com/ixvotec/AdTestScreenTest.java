/*
 * Robolectric tests drive the ad test controls in two forms: a separate activity started from a
 * host activity, and a panel added over the host's FrameLayout. Each test types ad ids into the
 * EditTexts, clicks buttons and compares the messages ShadowLog records under tag "Unity", which
 * have the form receiver.method(argument), with the receiver name passed when the UI is started.
 * The activity test reaches the live screen through the static getInstance, which is cleared again
 * on destroy. The panel test advances the main looper by 2000 ms, because its ad requests run
 * after a delay.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixvotec.libcmplayadtestforunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdTestScreenTest {

    /**
     * ShadowLog keeps every "Unity" line from the start of the test until it is cleared, so tests
     * clear it before an action whose exact message list they compare.
     */
    private static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    /**
     * The id must name an EditText in the activity's current content, or the cast or the setText
     * call fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Used to check button labels that change with the ad state.
     */
    private static String text(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /** J9: saved ids come back on the next launch, buttons send Unity messages, labels follow state through getInstance. */
    @Test
    public void adTestScreenSavesIdsAndSendsMessages() {
        // A plain activity is the host from which the screen is started.
        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(IxvotecAdTestActivity.startIxvotecAdTestActivity(unityActivity, "AdTest"));
        // Robolectric only records the Intent, so the screen is built from it by hand on the next
        // line.
        Intent started = shadowOf(unityActivity).getNextStartedActivity();
        Robolectric.buildActivity(IxvotecAdTestActivity.class, started).setup();
        // Creating the screen alone has already sent checkInterstitialAdIsReady to receiver
        // "AdTest".
        IxvotecAdTestActivity screen = IxvotecAdTestActivity.getInstance();
        assertTrue(unity().contains("AdTest.checkInterstitialAdIsReady()"));
        type(screen, R.id.et_set_max_app_id, "app-9");
        type(screen, R.id.et_set_max_interstitial_ad_unit_id, "int-9");
        type(screen, R.id.et_set_max_rw_ad_unit_id, "rv-9");
        type(screen, R.id.et_set_max_banner_ad_unit_id, "ban-9");
        // Cleared so the next assertion sees only the messages from the click.
        ShadowLog.clear();
        screen.findViewById(R.id.set_ad_id).performClick();
        // The click sends the init with the app id first, then the interstitial and reward
        // requests; the banner request is missing here and only appears on the next launch, built
        // from the saved banner id.
        assertEquals(Arrays.asList("AdTest.InitmaxSDK(app-9)", "AdTest.RequestInterstitialAd(int-9)",
                "AdTest.RequestRewardVideoAd(rv-9)"), unity());
        ShadowLog.clear();
        // A second launch from the same Intent; the ids saved by the earlier click are restored
        // into the fields.
        ActivityController<IxvotecAdTestActivity> controller = Robolectric.buildActivity(IxvotecAdTestActivity.class, started).setup();
        IxvotecAdTestActivity again = IxvotecAdTestActivity.getInstance();
        assertEquals("ban-9", ((EditText) again.findViewById(R.id.et_set_max_banner_ad_unit_id)).getText().toString());
        assertTrue(unity().contains("AdTest.RequestBannerAd(ban-9)"));
        // Label changes come from calls on the instance: ready sets "show interstitial ad",
        // onVideoAdLoading sets the loading text, and the reward button still sends
        // ShowRewardVideoAd.
        again.IsInterstitialReady(true);
        assertEquals("show interstitial ad", text(again, R.id.interstitial_ad));
        again.onVideoAdLoading();
        assertEquals(again.getString(R.string.loading_reward_video_ad), text(again, R.id.reward_video_ad));
        again.findViewById(R.id.reward_video_ad).performClick();
        assertTrue(unity().contains("AdTest.ShowRewardVideoAd()"));
        controller.destroy();
        assertNull(IxvotecAdTestActivity.getInstance());
    }

    /** J10: the panel lies over the activity's FrameLayout; set ids initialises, then requests 2 s later. */
    @Test
    public void adTestPanelOverUnityActivity() {
        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(unityActivity);
        // The content view is an empty FrameLayout, so a child count of 1 shows the panel was
        // added to it.
        unityActivity.setContentView(root);
        IxvotecTestUtil panel = new IxvotecTestUtil();
        panel.showIxvotecAdTestUI(unityActivity, "Panel");
        assertEquals(1, root.getChildCount());
        type(unityActivity, R.id.et_set_max_interstitial_ad_unit_id, "int-10");
        // Only the interstitial field was typed; the click at once sends just InitAdSDK, with the
        // default key.
        unityActivity.findViewById(R.id.set_ad_id).performClick();
        assertEquals(Arrays.asList("Panel.InitAdSDK(YOUR_SDK_KEY)"), unity());
        // After 2000 ms the delayed requests appear: the typed interstitial id, and the defaults
        // for the other fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("Panel.InitAdSDK(YOUR_SDK_KEY)", "Panel.RequestInterstitialAd(int-10)",
                "Panel.RequestRewardVideoAd(YOUR_REWARDED_VIDEO_AD_UNIT_ID)",
                "Panel.RequestBannerAd(YOUR_BANNER_AD_UNIT_ID)"), unity());
        // After the request the interstitial label reads as loading until onInterstitialAdLoaded
        // switches it to the show label, and a click then sends ShowInterstitialAd.
        assertEquals(unityActivity.getString(R.string.loading_interstitial_ad), text(unityActivity, R.id.interstitial_ad));
        panel.onInterstitialAdLoaded();
        assertEquals(unityActivity.getString(R.string.show_interstitial_ad), text(unityActivity, R.id.interstitial_ad));
        unityActivity.findViewById(R.id.interstitial_ad).performClick();
        assertTrue(unity().contains("Panel.ShowInterstitialAd()"));
    }
}
