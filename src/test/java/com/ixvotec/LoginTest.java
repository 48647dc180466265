/*
 * Robolectric tests for the login layer: CMPLoginUtils for WeChat (1001), QQ (1003) and Weibo
 * (1004), token and session queries, ranking parsers in LoginMgr, AppKeys and
 * LoginShareEntryActivity. setUp resets static state by reflection, writes the app keys into
 * application meta-data and then calls unityInit with receiver "receiver". Results sent to the
 * game are checked as log lines under tag "Unity", in the form receiver.method(json). QQ and Weibo
 * logins record an Intent for LoginShareEntryActivity on the host; enter() builds that activity
 * and idles the looper so the posted login work runs.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ixvotec.Login.AppKeys;
import com.ixvotec.Login.CMPLoginUtils;
import com.ixvotec.Login.ILoginFucCallback;
import com.ixvotec.Login.LoginMgr;
import com.ixvotec.Login.LoginMgrBase;
import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.QQLogin;
import com.ixvotec.Login.RankUserInfo;
import com.ixvotec.Login.SinaLogin;
import com.ixvotec.Login.TokenKeeper;
import com.ixvotec.Login.UserInfo;
import com.ixvotec.Login.WechatLogin;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // These static ints on LoginSDK are set back to -1 before unityInit runs again, so values
        // from an earlier test do not remain.
        for (String f : new String[]{"wechatTag", "qqTag", "tencentTag", "sinaTag", "facebookTag"}) {
            set(LoginSDK.class, null, f, -1);
        }
        set(LoginShareEntryActivity.class, null, "mActRef", null);
        LoginShareEntryActivity.sCallback = null;
        // The keys are nulled so that unityInit reloads them from the meta-data, which is why
        // setMeta must come before it.
        AppKeys.WX_APP_ID = AppKeys.WX_SECRET = AppKeys.QQ_APP_ID = AppKeys.SINA_APP_ID = AppKeys.SINA_REDIRECT_URL = null;
        Bundle meta = new Bundle();
        meta.putString("WX_APPKEY", "wxkey");
        meta.putString("WX_SECRET", "wxsecret");
        // QQ_APP_ID is stored as an int and later read as "12345"; "wb_987654" comes back as
        // "987654" because init drops its first three characters.
        meta.putInt("QQ_APP_ID", 12345);
        meta.putString("SINA_APP_ID", "wb_987654");
        meta.putString("SINA_REDIRECT_URL", "http://r.example");
        setMeta(meta);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CMPLoginUtils.unityInit(host, "receiver");
    }

    private static void set(Class<?> c, Object o, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /**
     * Replaces the application's whole meta-data bundle; code that has already read it does not
     * see the change.
     */
    private static void setMeta(Bundle meta) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private static void install(String pkg) {
        // Registers the package so install checks find it; the QQ and WeChat tests install their
        // clients, the Weibo test does not.
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the entry activity the SDK asked for, as Android would, and runs what it posted. */
    private LoginShareEntryActivity enter() {
        // getNextStartedActivity removes the Intent it returns, so each enter() needs a fresh
        // start request.
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginShareEntryActivity.class.getName(), i.getComponent().getClassName());
        LoginShareEntryActivity e = Robolectric.buildActivity(LoginShareEntryActivity.class, i).setup().get();
        // The entry activity posts its start-up work, and idling runs it, which performs the
        // login.
        idle();
        return e;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static String unity() {
        List<String> l = logs("Unity");
        // The last "Unity" message, or null if none was sent.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static String success(String token, int platform) throws Exception {
        // The expected success message, e.g.
        // receiver.loginSuccuessCallBack({"token":"12345_...","platform":1003}).
        return "receiver.loginSuccuessCallBack(" + new JSONObject().put("token", token).put("platform", platform) + ")";
    }

    private static List<RankUserInfo> rank(String... ids) {
        // Builds entries holding only fbid; ids() joins them so that order can be compared as one
        // string, e.g. "abc".
        List<RankUserInfo> l = new ArrayList<>();
        for (String id : ids) {
            RankUserInfo r = new RankUserInfo();
            r.fbid = id;
            l.add(r);
        }
        return l;
    }

    private static String ids(List<RankUserInfo> l) {
        StringBuilder sb = new StringBuilder();
        for (RankUserInfo r : l) {
            sb.append(r.fbid);
        }
        return sb.toString();
    }

    /** J11: unityInit loads the app keys from meta-data and finds the three sign-in libraries. */
    @Test
    public void unityInitLoadsKeysAndProbes() {
        assertEquals("receiver", LoginSDK.getUnityReceiver());
        assertSame(host, LoginSDK.getActivityRef());
        assertEquals("wxkey", LoginSDK.getAppKeysCallback().getWechatAppId());
        assertEquals("wxsecret", LoginSDK.getAppKeysCallback().getWechatSecret());
        assertEquals("12345", AppKeys.getQQAppId("any"));
        assertEquals("987654", LoginSDK.getAppKeysCallback().getSinaAppId());
        assertEquals("http://r.example", LoginSDK.getAppKeysCallback().getSinaRedirectUrl());
        // All three platforms are detected, and an unknown code such as 2001 is not supported.
        assertTrue(LoginSDK.isPlatformSupport(1001) && LoginSDK.isPlatformSupport(1003) && LoginSDK.isPlatformSupport(1004));
        assertFalse(LoginSDK.isPlatformSupport(2001));
    }

    /** J12: a QQ login runs in the entry activity and sends its token to Unity; user info, refresh, logout. */
    @Test
    public void qqLogin() throws Exception {
        install("com.tencent.mobileqq");
        CMPLoginUtils.loginIn(host, 1003);
        LoginShareEntryActivity entry = enter();
        assertTrue(CMPLoginUtils.isLogin(1003));
        String token = CMPLoginUtils.getToken(1003);
        // The QQ token starts with the QQ app id and "_", and the entry activity finishes once the
        // login is done.
        assertTrue(token.startsWith("12345_"));
        assertEquals(success(token, 1003), unity());
        assertTrue(entry.isFinishing());

        CMPLoginUtils.reqMeInfo(1003);
        // The user-info result is posted, so it reaches the game only after idle.
        idle();
        assertTrue(unity().startsWith("receiver.getUserInfoSuccuessCallBack({\"openid\":"));

        // The message count is saved to show that the refresh sends nothing to the game.
        int sent = logs("Unity").size();
        int[] refreshed = {-1};
        QQLogin.getInstance().refreshToken(r -> refreshed[0] = r);
        // The refresh also runs through a new entry activity, which finishes, and its callback
        // gets 0.
        assertTrue(enter().isFinishing());
        assertEquals(0, refreshed[0]);
        assertEquals(sent, logs("Unity").size());
        // A Weibo login and then a QQ login again send a success message with the current QQ
        // token.
        CMPLoginUtils.loginIn(host, 1004);
        enter();
        CMPLoginUtils.loginIn(host, 1003);
        enter();
        assertEquals(success(CMPLoginUtils.getToken(1003), 1003), unity());

        CMPLoginUtils.loginOut(1003);
        assertFalse(CMPLoginUtils.isLogin(1003));
        assertNull(CMPLoginUtils.getToken(1003));
    }

    /** J13: a WeChat login runs on the caller's activity; a second loginIn reports the live session; refresh. */
    @Test
    public void wechatLogin() throws Exception {
        install("com.tencent.mm");
        CMPLoginUtils.loginIn(host, 1001);
        // WeChat starts no entry activity; the login finishes on the host after idle.
        assertNull(shadowOf(host).getNextStartedActivity());
        idle();
        String token = CMPLoginUtils.getToken(1001);
        assertTrue(token.startsWith("wxkey_"));
        assertEquals(success(token, 1001), unity());
        // The token is also kept as access_token in LoginedInfoCatcher.
        assertEquals(token, LoginedInfoCatcher.getInstance().getWechatLoginedInfo().get("access_token"));

        // A second loginIn during a live session sends the same success message at once, without
        // idling, giving two messages.
        CMPLoginUtils.loginIn(host, 1001);
        assertEquals(2, logs("Unity").size());
        assertEquals(success(token, 1001), unity());

        int[] refreshed = {-1};
        // The refresh reports 0 to its callback and adds no message for the game.
        WechatLogin.getInstance().refreshToken(r -> refreshed[0] = r);
        idle();
        assertEquals(0, refreshed[0]);
        assertEquals(2, logs("Unity").size());
        CMPLoginUtils.loginIn(host, 1004);
        enter();
        CMPLoginUtils.loginIn(host, 1001);
        idle();
        assertEquals(success(CMPLoginUtils.getToken(1001), 1001), unity());

        CMPLoginUtils.reqMeInfo(1001);
        idle();
        assertTrue(unity().startsWith("receiver.getUserInfoSuccuessCallBack({\"openid\":"));
        CMPLoginUtils.loginOut(1001);
        assertFalse(CMPLoginUtils.isLogin(1001));
        // After logout LoginedInfoCatcher keeps no WeChat info.
        assertNull(LoginedInfoCatcher.getInstance().getWechatLoginedInfo());
    }

    /** J14: a Weibo login runs in the entry activity and sends its token to Unity; logout clears it. */
    @Test
    public void weiboLogin() throws Exception {
        CMPLoginUtils.loginIn(host, 1004);
        enter();
        String token = CMPLoginUtils.getToken(1004);
        // The token prefix is the Sina id with its first three characters dropped.
        assertTrue(token.startsWith("987654_"));
        assertEquals(success(token, 1004), unity());
        CMPLoginUtils.loginOut(1004);
        assertFalse(CMPLoginUtils.isLogin(1004));
        assertNull(CMPLoginUtils.getToken(1004));
        // After logout a new login sends a new success message.
        CMPLoginUtils.loginIn(host, 1004);
        enter();
        assertEquals(success(CMPLoginUtils.getToken(1004), 1004), unity());
    }

    /** Weibo results: 0 records 1004, 1 and 2 fail with the auth_failed toast, 3 starts the login again. */
    @Test
    public void weiboResults() {
        SinaLogin.getInstance().onLoginResult(0);
        assertEquals(1004, LoginedInfoCatcher.getInstance().getLoginedPlatformType());
        SinaLogin.getInstance().onLoginResult(1);
        assertEquals("receiver.loginFailCallBack()", unity());
        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        SinaLogin.getInstance().onLoginResult(2);
        // Three messages after three results means result 0 also sent one; 1 and 2 each send the
        // fail callback and show a toast.
        assertEquals(3, logs("Unity").size());
        assertEquals("receiver.loginFailCallBack()", unity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Result 3 starts the entry activity again on the host.
        SinaLogin.getInstance().onLoginResult(3);
        assertEquals(LoginShareEntryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** J15: rankings from the game's JSON, a user's place and neighbours, my info from the game. */
    @Test
    public void rankings() {
        LoginMgr m = LoginMgr.getInstance();
        List<RankUserInfo> s = m.getSinglesRankingFromJson("{\"rank_list\":[{\"fbid\":\"a\",\"nickname\":\"Ann\","
                + "\"star\":3,\"score\":900,\"level\":7},{\"fbid\":\"b\"},{\"fbid\":\"c\"},{\"fbid\":\"d\"}]}");
        assertEquals("abcd", ids(s));
        RankUserInfo a = s.get(0);
        assertEquals("Ann 3 900 7", a.nickname + " " + a.star + " " + a.score + " " + a.level);
        // Position matching ignores case and is zero-based: "C" is at index 2.
        assertEquals(2, LoginMgrBase.getPositionAtRank("C", s));
        // The share picture takes the matched user with the entries on either side.
        assertEquals("bcd", ids(m.getRankUserForSharePic("c", s)));
        List<RankUserInfo> t = m.getTopChartsFromJson("{\"rank_list\":[{\"fbid\":\"x\",\"crown\":5,\"star\":2}]}");
        assertEquals("x 5 2", t.get(0).fbid + " " + t.get(0).crown + " " + t.get(0).star);

        ILoginFucCallback game = (ILoginFucCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILoginFucCallback.class}, (p, method, args) ->
                        "getPlayerInfo".equals(method.getName()) ? "{\"data\":{\"id\":\"7\",\"name\":\"Ann\"}}" : null);
        // LoginSDK is re-initialised with a game proxy that answers only getPlayerInfo; getMeInfo
        // reads id and name from its "data" object.
        LoginSDK.init(host, "receiver", game, LoginSDK.getAppKeysCallback());
        UserInfo me = m.getMeInfo();
        assertEquals("7 Ann", me.getId() + " " + me.getName());
    }

    /** Share-picture neighbours at both ends of the list, in short lists and with no match. */
    @Test
    public void rankNeighbours() {
        LoginMgr m = LoginMgr.getInstance();
        List<RankUserInfo> l = rank("a", "b", "c", "d", "e");
        // At the start of the list the first three are taken and at the end the last three; no
        // match gives none, and short lists give what they have.
        assertEquals("abc", ids(m.getRankUserForSharePic("A", l)));
        assertEquals("cde", ids(m.getRankUserForSharePic("e", l)));
        assertEquals("", ids(m.getRankUserForSharePic("z", l)));
        assertEquals("ab", ids(m.getRankUserForSharePic("b", rank("a", "b"))));
        assertEquals("a", ids(m.getRankUserForSharePic("a", rank("a"))));
    }

    /** Rank parsers: missing or null fields keep defaults, a bad entry stops parsing, no list gives none. */
    @Test
    public void rankParsersOnPartialEntries() {
        LoginMgr m = LoginMgr.getInstance();
        List<RankUserInfo> s = m.getSinglesRankingFromJson(
                "{\"rank_list\":[{\"nickname\":\"n\",\"score\":null},{\"fbid\":\"b\",\"level\":4},7,{\"fbid\":\"c\"}]}");
        // The non-object entry 7 stops parsing, so "c" after it is dropped; missing or null fields
        // keep their defaults (null, 0).
        assertEquals(2, s.size());
        assertNull(s.get(0).fbid);
        assertEquals("n 0 0", s.get(0).nickname + " " + s.get(0).score + " " + s.get(0).level);
        assertEquals("b 4 null", s.get(1).fbid + " " + s.get(1).level + " " + s.get(1).nickname);
        List<RankUserInfo> t = m.getTopChartsFromJson("{\"rank_list\":[{\"fbid\":\"x\",\"score\":9}]}");
        // The top-charts parser leaves score at 0 even though the entry has 9, along with the
        // missing crown.
        assertEquals("x 0 0", t.get(0).fbid + " " + t.get(0).crown + " " + t.get(0).score);
        // JSON without rank_list, or an empty string, gives an empty list.
        assertTrue(m.getTopChartsFromJson("{\"other\":1}").isEmpty());
        assertTrue(m.getSinglesRankingFromJson("").isEmpty());
    }

    /**
     * J16: a QQ session stored by an earlier run answers from the start of the login SDK (a sandbox
     * of its own stands for a fresh process); after a QQ login other SDKs get its openid/openkey and
     * platform 1003; after logout null.
     */
    @Test
    @Config(instrumentedPackages = "com.ixvotec.Login")
    public void qqLoginedInfo() throws Exception {
        // A stored platform and a QQ session saved through TokenKeeper are answered by
        // LoginedInfoCatcher from the start.
        SharePreferenceLoginSDK.setInt("key_login_platform", 1003);
        TokenKeeper.getInstance().saveQQUserInfo(host, "12345", "STORED", "PAY");
        assertEquals(1003, LoginedInfoCatcher.getInstance().getLoginedPlatformType());
        assertEquals("STORED", LoginedInfoCatcher.getInstance().getQQLoginedInfo().get("openid"));
        CMPLoginUtils.loginOut(1003);

        install("com.tencent.mobileqq");
        CMPLoginUtils.loginIn(host, 1003);
        enter();
        CMPLoginUtils.reqMeInfo(1003);
        idle();
        String json = unity().substring("receiver.getUserInfoSuccuessCallBack(".length(), unity().length() - 1);
        HashMap<String, String> info = LoginedInfoCatcher.getInstance().getQQLoginedInfo();
        // After a QQ login the openid matches the one sent to the game, openkey is not empty and
        // the platform is 1003.
        assertEquals(new JSONObject(json).getString("openid"), info.get("openid"));
        assertFalse(info.get("openkey").isEmpty());
        assertEquals(1003, LoginedInfoCatcher.getInstance().getLoginedPlatformType());
        CMPLoginUtils.loginOut(1003);
        // After logout the QQ info is null and the platform is 0.
        assertNull(LoginedInfoCatcher.getInstance().getQQLoginedInfo());
        assertEquals(0, LoginedInfoCatcher.getInstance().getLoginedPlatformType());
    }

    /** J17: the entry activity runs its start-up callback once, forwards activity results and finishes. */
    @Test
    public void entryActivity() {
        CMPLoginUtils.loginIn(host, 1003);
        Intent i = shadowOf(host).getNextStartedActivity();
        LoginShareEntryActivity entry = Robolectric.buildActivity(LoginShareEntryActivity.class, i).setup().get();
        // A second entry activity from the same Intent does not repeat the start-up callback: with
        // QQ not installed, only one toast is shown.
        Robolectric.buildActivity(LoginShareEntryActivity.class, i).setup();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        // The entry activity stays until an activity result arrives, passes it to the QQ auth
        // handler and all three helpers, then finishes.
        shadowOf(entry).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
        assertTrue(logs("QQHelper").contains("onActivityResultForAuth  requestCode:7  resultCode:-1"));
        for (String tag : new String[]{"SinaHelper", "WechatHelper", "QQHelper"}) {
            assertTrue(tag, logs(tag).contains("onActivityResult  requestCode:7  resultCode:-1"));
        }
        // Started from the application context before the SDK is set up.
        LoginSDK.mContext = null;
        boolean[] started = {false};
        LoginShareEntryActivity.starLoginShareEntryActivity(RuntimeEnvironment.getApplication(), () -> started[0] = true);
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(LoginShareEntryActivity.class, i).setup();
        assertTrue(started[0]);
    }

    /** AppKeys: WeChat id and secret by package name; init drops SINA_APP_ID's first three chars, no QQ id gives "0". */
    @Test
    public void appKeys() {
        // Ids and secrets are picked by exact package name; null, "com.ixvotec.tiles2_cn" and
        // other names get the default values.
        assertEquals("YOUR_GP_WX_APP_ID", AppKeys.getAppId("com.ixvotec.tiles2"));
        assertEquals("", AppKeys.getAppSecret("com.ixvotec.tiles2"));
        assertEquals("YOUR_YING_YONG_BAO_WX_APP_ID", AppKeys.getAppId("com.tencent.tmgp.tiles2"));
        assertEquals("YOUR_YING_YONG_BAO_WX_APP_SECRET", AppKeys.getAppSecret("com.tencent.tmgp.tiles2"));
        assertEquals("YOUR_WX_DEMO_APP_ID", AppKeys.getAppId("net.sourceforge.simcpux"));
        assertEquals("", AppKeys.getAppSecret("net.sourceforge.simcpux"));
        assertEquals("YOUR_DEFAULT_WX_APP_ID", AppKeys.getAppId("com.ixvotec.tiles2_cn"));
        assertEquals("YOUR_DEFAULT_WX_APP_ID", AppKeys.getAppId(null));
        assertEquals("YOUR_DEFAULT_WX_APP_SECRET", AppKeys.getAppSecret("other.pkg"));

        Bundle meta = new Bundle();
        meta.putString("SINA_APP_ID", "abc");
        setMeta(meta);
        AppKeys.init(host);
        // "abc" loses its first three characters and becomes ""; a missing QQ id gives "0" and a
        // missing WeChat key leaves null.
        assertEquals("", AppKeys.SINA_APP_ID);
        assertEquals("0", AppKeys.QQ_APP_ID);
        assertNull(AppKeys.WX_APP_ID);
    }
}
