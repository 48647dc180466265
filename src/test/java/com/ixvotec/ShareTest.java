/*
 * Drives the share SDK under Robolectric. It covers CMPShareUtils calls for each target, the
 * LoginShareEntryActivity they start, share URL choice in ShareCommons, FBInfocClient statistics
 * and the install checks. setUp clears the entry activity's static activity reference and callback
 * and resets the content type and UUID. It also gives the app QQ_APP_ID and SET_PROMOTION_LOG
 * metadata and registers a host activity through CMPLoginUtils.unityInit. Most paths are checked
 * by reading back each helper's log lines from ShadowLog by tag and prefix, and by the intents the
 * host or entry activity starts. Targets that go through the entry activity need enter() after
 * each call, so the posted work runs.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.ixvotec.Login.CMPLoginUtils;
import com.ixvotec.Login.LoginMgrBase;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.RankUserInfo;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;
import com.ixvotec.share.CMPShareUtils;
import com.ixvotec.share.FBInfocClient;
import com.ixvotec.share.IShareSina;
import com.ixvotec.share.ShareCommons;
import com.ixvotec.share.ShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The entry activity keeps static state across runs; clearing it stops one test's activity
        // or callback from reaching the next.
        Field f = LoginShareEntryActivity.class.getDeclaredField("mActRef");
        f.setAccessible(true);
        f.set(null, null);
        LoginShareEntryActivity.sCallback = null;
        ShareCommons.sShareContentType = ShareCommons.SHARE_CONTENT_TYPE_H5;
        ShareCommons.sUUID = null;
        Bundle meta = new Bundle();
        meta.putInt("QQ_APP_ID", 12345);
        meta.putBoolean("SET_PROMOTION_LOG", true);
        Application app = RuntimeEnvironment.getApplication();
        // The metadata is written into the package info Robolectric holds for this app, so reads
        // of the app's metadata see these values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CMPLoginUtils.unityInit(host, "receiver");
    }

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /** Launches the entry activity the SDK asked for, as Android would, and runs what it posted. */
    private LoginShareEntryActivity enter() {
        Intent i = next();
        // Fails at once if the SDK started anything other than the entry activity, for example a
        // direct chooser.
        assertEquals(LoginShareEntryActivity.class.getName(), i.getComponent().getClassName());
        LoginShareEntryActivity entry = Robolectric.buildActivity(LoginShareEntryActivity.class, i).setup().get();
        // Idling the main looper runs whatever the entry activity posted during setup, so the
        // share work has finished when enter returns.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    private static List<String> logs(String tag, String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An empty prefix keeps every message under the tag; any other prefix drops unrelated
            // lines logged under that tag.
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private static String picture() throws Exception {
        return picture(200, 100);
    }

    private static String picture(int width, int height) throws Exception {
        // Files are named only by width, so two pictures of the same width overwrite each other:
        // 200x100 becomes p200.png.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real PNG is encoded here, which is why the test using it runs in native graphics
            // mode.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Checks a started system chooser and returns the ACTION_SEND it holds. */
    private Intent chooser() {
        Intent c = next();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // The chooser carries the ACTION_SEND to be wrapped in its EXTRA_INTENT extra.
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** J18: WeChat text, image and web page shares reach the WeChat library from the caller's activity. */
    @Test
    public void shareToWechat() {
        int[] result = {-1};
        // These shares run straight from the host without the entry activity, so next() stays null
        // afterwards. The web page callback has already been given RESULT_SUCCESS when the call
        // returns.
        CMPShareUtils.shareTextToWechat(host, 1, "hi", 1);
        CMPShareUtils.shareImageToWechat(host, 1, "/p.png", 2);
        CMPShareUtils.shareWebPageUrlToWechat(host, 1, "T", "S", "http://u", "/t.png", 1, r -> result[0] = r);
        assertEquals(Arrays.asList("shareTextToWechat  text:hi  targetScene:1",
                "shareImageToWechat  imgPath:/p.png  targetScene:2",
                "shareWebPageUrlToWechat  title:T  summary:S  linkUrl:http://u  thumbPath:/t.png  targetScene:1"),
                logs("WechatHelper", "share"));
        assertEquals(ShareCommons.RESULT_SUCCESS, result[0]);
        assertNull(next());
    }

    /** J19: QQ text, image and web page shares reach the QQ library through the entry activity. */
    @Test
    public void shareToQQ() {
        // Each of these shares starts the entry activity, and its helper line appears only once
        // enter() has run it. enter() also consumes the started intent, so the next call's intent
        // is the next one checked.
        CMPShareUtils.shareTextToQQ(host, 1, "App", "hi", 0);
        enter();
        CMPShareUtils.shareImageToQQ(host, 1, "App", "/p.png", 1);
        enter();
        CMPShareUtils.shareWebPageUrlToQQ(host, 1, "App", "T", "S", "http://i", "http://u", 0);
        enter();
        assertEquals(Arrays.asList("shareTextToQQ  appName:App  text:hi  targetScene:0",
                "shareImageToQQ  appName:App  imgPath:/p.png  targetScene:1",
                "shareWebPageUrlToQQ  appName:App  title:T  summary:S  thumbImgUrl:http://i  targetUrl:http://u  targetScene:0"),
                logs("QQHelper", "share"));
    }

    /** J20: Weibo shares reach the Weibo library as type 8; without the Weibo app they open the system chooser. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareToWeibo() throws Exception {
        String img = picture();
        CMPShareUtils.shareImageToSinaWeibo(host, 2, img, 0);
        enter();
        Intent send = chooser();
        assertEquals(Uri.fromFile(new File(img)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", send.getType());
        assertTrue(logs("SinaHelper", "share").isEmpty());

        install("com.sina.weibo");
        CMPShareUtils.shareTextToSinaWeibo(host, 2, "hi", 0);
        enter();
        CMPShareUtils.shareWebPageUrlToSinaWeibo(host, 2, "T", "D", "http://u", img, 0, null);
        enter();
        List<String> shared = logs("SinaHelper", "share");
        // A text share fills only desc. The web page share turns its image path into an icon, so
        // its line ends with a non-null icon while imgPath stays null.
        assertEquals("shareToSina  shareType:8  scene:2  title:null  desc:hi  targetUrl:null  imgPath:null  icon:null",
                shared.get(0));
        assertTrue(shared.get(1).startsWith("shareToSina  shareType:8  scene:2  title:T  desc:D  targetUrl:http://u  imgPath:null  icon:"));
        assertFalse(shared.get(1).endsWith("icon:null"));
        assertNull(next());

        // A missing image or thumbnail shares without an icon; a 120x120 thumbnail stays usable.
        List<ShareContent> sent = new ArrayList<>();
        // The registered IShareSina is swapped for one that records each ShareContent and is put
        // back afterwards, so the content fields can be checked directly.
        IShareSina sina = LoginShareHelper.getInstance().getShareSina();
        LoginShareHelper.getInstance().setOnShareSina(new IShareSina() {
            public void shareToSina(Activity activity, ShareContent content) {
                sent.add(content);
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
        CMPShareUtils.shareImageToSinaWeibo(host, 2, "/missing.png", 0);
        enter();
        CMPShareUtils.shareWebPageUrlToSinaWeibo(host, 2, "T", "D", "http://u", null, 0, null);
        enter();
        CMPShareUtils.shareWebPageUrlToSinaWeibo(host, 2, "T", "D", "http://u", picture(120, 120), 0, null);
        enter();
        LoginShareHelper.getInstance().setOnShareSina(sina);
        assertEquals("/missing.png", sent.get(0).getImgPath());
        assertNull(sent.get(0).getBtIcon());
        assertNull(sent.get(1).getBtIcon());
        // Of the three shares, only the one with the existing 120x120 thumbnail gets an icon.
        assertFalse(sent.get(2).getBtIcon().isRecycled());
    }

    /** J21: shareToSystem opens a chooser holding an ACTION_SEND with the text; its result closes the entry activity. */
    @Test
    public void shareToSystem() {
        CMPShareUtils.shareToSystem(host, 1, "hello", null);
        LoginShareEntryActivity entry = enter();
        // Peeking leaves the intent queued so chooser() can still take it. The peeked request then
        // carries a cancelled result back to the entry activity, which must finish.
        Intent c = shadowOf(entry).peekNextStartedActivityForResult().intent;
        Intent send = chooser();
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
        shadowOf(entry).receiveResult(c, Activity.RESULT_CANCELED, null);
        assertTrue(entry.isFinishing());
    }

    /** J22: the H5 share URL carries the current share UUID, which stays; ShareContent takes URL and preview. */
    @Test
    public void shareUrlAndContent() {
        String uuid = ShareCommons.getCurrentShareUUID();
        // A second call returns the same UUID; setUp nulls sUUID so each test starts without one.
        assertEquals(uuid, ShareCommons.getCurrentShareUUID());
        String url = ShareCommons.RESULT_SHARE_H5_URL + "?uuid=" + uuid;
        assertEquals(url, ShareCommons.getShareUrl(ShareCommons.TYPE_WECHAT, ShareCommons.SCENE_RESULT_PAGE));
        ShareContent c = new ShareContent();
        c.setShareTypeAndScene(ShareCommons.TYPE_SYSTEM_SHARE, ShareCommons.SCENE_RESULT_PAGE);
        // setShareTypeAndScene also fills the target URL and the default preview image, and the
        // stored type and scene are 5 and 2.
        assertEquals(url, c.getTargetUrl());
        assertEquals(ShareCommons.PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT, c.getImageUrl());
        assertEquals(5, c.getShareType());
        assertEquals(2, c.getScene());
    }

    /** getShareUrl: stored H5 URL first, picture content by type, setting page, null where no branch matches. */
    @Test
    public void shareUrlBranches() {
        // Under the H5 picture content type, a URL stored under key_share_h5_url is returned as it
        // is, here for a QQ main-page share.
        SharePreferenceLoginSDK.setString("key_share_h5_url", "http://stored");
        ShareCommons.sShareContentType = ShareCommons.SHARE_CONTENT_TYPE_H5_PICTURE;
        assertEquals("http://stored", ShareCommons.getShareUrl(ShareCommons.TYPE_QQ, ShareCommons.SCENE_MAIN_PAGE));
        // Under the picture content type the result depends on the target and scene: LINK_URL for
        // this main-page share, the picture H5 URL for a system share on the result page, and null
        // for QQ on the result page.
        ShareCommons.sShareContentType = ShareCommons.SHARE_CONTENT_TYPE_PICTURE;
        assertEquals(ShareCommons.LINK_URL, ShareCommons.getShareUrl(ShareCommons.TYPE_FB_TIMELINE, ShareCommons.SCENE_MAIN_PAGE));
        assertEquals(ShareCommons.RESULT_SHARE_PICTURE_H5_URL,
                ShareCommons.getShareUrl(ShareCommons.TYPE_SYSTEM_SHARE, ShareCommons.SCENE_RESULT_PAGE));
        assertNull(ShareCommons.getShareUrl(ShareCommons.TYPE_QQ, ShareCommons.SCENE_RESULT_PAGE));
        // Under the invite content type, a main-page share gets null while the setting page still
        // gives the picture H5 URL for an invite target.
        ShareCommons.sShareContentType = ShareCommons.SHARE_CONTENT_INVITE;
        assertNull(ShareCommons.getShareUrl(ShareCommons.TYPE_WECHAT, ShareCommons.SCENE_MAIN_PAGE));
        assertEquals(ShareCommons.RESULT_SHARE_PICTURE_H5_URL,
                ShareCommons.getShareUrl(ShareCommons.TYPE_FB_INVITE, ShareCommons.SCENE_SETTING_PAGE));
        assertNull(ShareCommons.getShareUrl(ShareCommons.TYPE_QQ, ShareCommons.SCENE_SETTING_PAGE));
        // Scene 9 matches no branch, so the result is null.
        assertNull(ShareCommons.getShareUrl(ShareCommons.TYPE_WECHAT, 9));
    }

    /** J23: share statistics events are logged as PT2_ names with their parameters. */
    @Test
    public void statisticsEvents() {
        // The Android id becomes the custom_id parameter of the registration event.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        FBInfocClient.getInst().logEvent("clk_sina");
        FBInfocClient.getInst().logAppLaunchEvent();
        FBInfocClient.getInst().completeRegistration();
        List<String> l = logs("logEvent", "");
        // Three lines for three calls shows that each call logs exactly once under the logEvent
        // tag.
        assertEquals(3, l.size());
        assertTrue(l.get(0).startsWith("FBInfocClient.logEvent event:PT2_clk_sina "));
        Locale loc = Locale.getDefault();
        assertTrue(l.get(1), l.get(1).contains("event:PT2_app_Launch_Lan ")
                && l.get(1).contains("locale=" + loc.getLanguage() + "-" + loc.getCountry()));
        assertTrue(l.get(2), l.get(2).contains("event:PT2_complete_registration ") && l.get(2).contains("custom_id=a1b2"));
    }

    /** getArea1BySceneAndType by module type (unlisted gives 0) and getFunction1 by share content type. */
    @Test
    public void statisticsMappings() {
        // Parallel arrays pair each module type with its expected area id: types 1, 2 and 9 all
        // give 7001, and type 8 gives 0.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        int[] area = {7001, 7001, 7002, 7003, 7004, 7006, 7007, 0, 7001, 7009, 7008};
        for (int i = 0; i < types.length; i++) {
            assertEquals("type " + types[i], area[i], FBInfocClient.getArea1BySceneAndType(1, types[i]));
        }
        // Each index is used as the share content type, and the value at that index is the
        // expected function id, so content type 5 gives 0.
        int[] function1 = {6300, 6200, 6100, 6300, 6356, 0};
        for (int t = 0; t < function1.length; t++) {
            ShareCommons.sShareContentType = t;
            assertEquals("content " + t, function1[t], FBInfocClient.getFunction1());
        }
    }

    /** J24: the install checks follow the installed packages. */
    @Test
    public void installChecks() {
        // Only three packages are installed, so the other three checks must report false.
        install("com.tencent.mm");
        install("com.facebook.orca");
        install("com.twitter.android");
        assertTrue(CMPShareUtils.isWechatInstalled());
        assertTrue(CMPShareUtils.isMessengerInstalled());
        assertTrue(CMPShareUtils.isTwitterInstalled());
        assertFalse(CMPShareUtils.isQQInstalled());
        assertFalse(CMPShareUtils.isSinaWeiboInstalled());
        assertFalse(CMPShareUtils.isFacebookInstalled());
    }

    /** Refused inputs: an empty fbid has no place, an empty event name logs nothing, a null activity shares nothing. */
    @Test
    public void refusedInputs() {
        RankUserInfo u = new RankUserInfo();
        u.fbid = "";
        // Even when both the searched id and the entry's fbid are empty, the position is -1, so an
        // empty id never matches.
        assertEquals(-1, LoginMgrBase.getPositionAtRank("", Collections.singletonList(u)));
        FBInfocClient.getInst().logEvent("");
        FBInfocClient.getInst().logEvent(null, new Bundle());
        assertTrue(logs("logEvent", "").isEmpty());
        // A null activity makes each share return without starting an activity or writing a helper
        // log line.
        CMPShareUtils.shareToSystem(null, 1, "x", null);
        CMPShareUtils.shareTextToQQ(null, 1, "App", "x", 0);
        CMPShareUtils.shareTextToWechat(null, 1, "x", 0);
        assertNull(next());
        assertTrue(logs("WechatHelper", "share").isEmpty());
    }
}
