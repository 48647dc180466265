/*
 * Tests the static SdkdsNativeUtil helpers against Robolectric's shadow Build, TelephonyManager,
 * PackageManager, notification, vibrator and AsyncTask. setUp resets four static fields by
 * reflection and then calls init with a new activity, and the later calls depend on that Context.
 * deviceFactsAndActions checks values read from the device and the actions that show a dialog,
 * vibrate or start an activity. deviceRules covers the generated IMEI, the A/B group and operator
 * strings too short to split.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixvotec.base.util.SdkdsNativeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkdsNativeUtilTest {
    private Activity act;

    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"mContext", "imei_creat", "sAppVersionName", "sAppVersionCode"}) {
            Field f = SdkdsNativeUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            // mContext goes back to null and the other three fields to "", so values kept by an
            // earlier test are not carried into this one.
            f.set(null, name.equals("mContext") ? null : "");
        }
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SdkdsNativeUtil.init(act);
    }

    private TelephonyManager tm() {
        return (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(act.getPackageManager()).installPackage(pi);
    }

    /** J26: device facts from the device, app checks, Play services dialog, notifications, vibrate, open app, ad id. */
    @Test
    public void deviceFactsAndActions() {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setBrand("google");
        assertEquals("Pixel 9", SdkdsNativeUtil.getModel());
        assertEquals("google", SdkdsNativeUtil.getBranch());
        assertEquals(Build.DEVICE, SdkdsNativeUtil.getDevice());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), SdkdsNativeUtil.getOSVersion());
        shadowOf(tm()).setSimOperator("46001");
        shadowOf(tm()).setSimCountryIso("cn");
        // The operator string splits after its first three characters. "46001" gives MCC "460" and
        // MNC "01", and the six-character "310260" gives MNC "260".
        assertEquals("460", SdkdsNativeUtil.getMcc());
        assertEquals("01", SdkdsNativeUtil.getMnc());
        shadowOf(tm()).setSimOperator("310260");
        assertEquals("260", SdkdsNativeUtil.getMnc());
        // The SIM country ISO "cn" comes back as "86", so getSimCountry converts the ISO code
        // instead of returning it as it is.
        assertEquals("86", SdkdsNativeUtil.getSimCountry());
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a");
        // An Android id of "a" lands in group B; deviceRules shows that "" and "d" land in group
        // A.
        assertEquals(SdkdsNativeUtil.AB_TEST_TYPE_B, SdkdsNativeUtil.getABTestType());

        String[] gaid = {"unset"};
        // Running AsyncTasks inline and then idling the main looper makes the ad-id callback fire
        // before gaid is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SdkdsNativeUtil.getDeviceAdId(act, id -> gaid[0] = id);
        shadowOf(Looper.getMainLooper()).idle();
        // gaid starts as "unset", so a null here proves the callback ran, with null, while the
        // Play services package was missing.
        assertNull(gaid[0]);
        assertFalse(SdkdsNativeUtil.isAppExist("com.google.android.gms"));
        assertFalse(SdkdsNativeUtil.isHasGooglePlayServices(act, false));
        // With false as the second argument nothing is shown; with true, a missing package brings
        // up a dialog that is showing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(SdkdsNativeUtil.isHasGooglePlayServices(act, true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        install("com.google.android.gms");
        assertTrue(SdkdsNativeUtil.isAppExist("com.google.android.gms"));
        assertTrue(SdkdsNativeUtil.isHasGooglePlayServices(act, true));
        SdkdsNativeUtil.getDeviceAdId(act, id -> gaid[0] = id);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the package is installed, the callback gets a 36-character id, the length of a
        // hyphenated UUID string.
        assertEquals(36, gaid[0].length());

        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // The result follows the NotificationManager's enabled flag in both directions.
        assertFalse(SdkdsNativeUtil.isNotificationsEnabled(act));
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(SdkdsNativeUtil.isNotificationsEnabled(act));

        Vibrator v = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
        SdkdsNativeUtil.startVibrator(act, 300);
        assertTrue(shadowOf(v).isVibrating());
        // The requested 300 ms reaches the vibrator unchanged, and cancelVibrator stops it.
        assertEquals(300, shadowOf(v).getMilliseconds());
        SdkdsNativeUtil.cancelVibrator(act);
        assertFalse(shadowOf(v).isVibrating());

        // openApp returns false for an unknown package. It succeeds only after the package has an
        // activity with a MAIN/LAUNCHER filter, and that component is the next activity started on
        // the application.
        assertFalse(SdkdsNativeUtil.openApp("com.example.game"));
        install("com.example.game");
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertTrue(SdkdsNativeUtil.openApp("com.example.game"));
        assertEquals(main, shadowOf(act.getApplication()).getNextStartedActivity().getComponent());
    }

    /** Generated IMEI when the device id can't be read: 15 digits, Luhn-valid, kept; A/B group A without an Android id; short operators. */
    @Test
    public void deviceRules() {
        // A null device id makes getIMEI generate a number instead of reading one.
        shadowOf(tm()).setDeviceId(null);
        String imei = SdkdsNativeUtil.getIMEI();
        assertTrue(imei, imei.matches("\\d{15}"));
        // Luhn check: counting from the right, every second digit is doubled and the digits of the
        // result are added. For example, 7 doubles to 14 and adds 1+4=5 via d*2/10 + d*2%10. A
        // valid number's total is a multiple of 10.
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int d = imei.charAt(14 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 / 10 + d * 2 % 10;
        }
        assertEquals(imei, 0, sum % 10);
        // A second call returns the same digits, so the generated IMEI is stored and not created
        // again.
        assertEquals(imei, SdkdsNativeUtil.getIMEI());

        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals(SdkdsNativeUtil.AB_TEST_TYPE_A, SdkdsNativeUtil.getABTestType());
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "d");
        assertEquals(SdkdsNativeUtil.AB_TEST_TYPE_A, SdkdsNativeUtil.getABTestType());

        // "4600" still yields MCC "460", but a single leftover character gives a null MNC. "46" is
        // too short for even the MCC, so that is null as well.
        shadowOf(tm()).setSimOperator("4600");
        assertEquals("460", SdkdsNativeUtil.getMcc());
        assertNull(SdkdsNativeUtil.getMnc());
        shadowOf(tm()).setSimOperator("46");
        assertNull(SdkdsNativeUtil.getMcc());
    }
}
