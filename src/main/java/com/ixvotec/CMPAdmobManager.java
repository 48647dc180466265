/*
 * Wraps the Google Mobile Ads SDK in one lazily created shared instance that loads and shows
 * interstitial, rewarded-video and banner ads, and reports most steps as analytics rows.
 * Initialize must run first. It reads a debug-log flag from manifest meta-data, passes the consent
 * choice to two mediation networks, builds the interstitial and rewarded-video objects, and
 * registers a connectivity receiver that requests both kinds again when the network returns.
 * Request methods start loads; Show methods display a loaded ad or start a new load. SDK callbacks
 * clear loading flags, retry failed loads a limited number of times, request again after a close
 * and forward events to the optional IAdListener. reportAdmobAd turns the adapter name, shared
 * timestamps and the context stored by the last Show call into a query string for
 * IxvoTecSDK.reportData.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.base.util.NetUtil;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.base.util.SystemProperty;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ironsource.mediationsdk.IronSource;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CMPAdmobManager implements IAds {
    /**
     * Shared instance created on the first getInstance call and never cleared, so every ad object,
     * timestamp and flag below lives on this one object.
     */
    private static CMPAdmobManager s_instance = null;
    /**
     * Manifest meta-data key read by Initialize; when its boolean value is true, CMLog debug
     * output is switched on.
     */
    public final static String SET_LOG = "SET_PROMOTION_LOG";
    private Context mContext = null;
    private Activity mCurrentActivity = null;
    private IAdListener mAdListener = null;
    /**
     * Set by Initialize. When false, every ad request built here carries an "npa" extra of "1" for
     * the AdMob adapter, and the same flag is passed to Vungle and AppLovin as their consent
     * value.
     */
    private boolean mGDPRConsent = true;

    /**
     * Set by Initialize or setAdmobAppId and also passed to the mediation test suite.
     */
    private String mAdmobAppId = null;
    /**
     * The request methods store the unit ids here, so retries, requests after a close and the
     * network receiver can load the same unit again; while an id is empty, the receiver skips that
     * ad kind.
     */
    private String mInterstitialAdUnitId = null;
    private String mRewardedVideoAdUnitId = null;
    private String mBannerAdUnitId = null;
    /**
     * Uppercase MD5 of the Android ID, or an empty string, filled in by Initialize; requests add
     * it only when ad testing is switched on and it is not empty.
     */
    private String mAdmobTestDeviceId = null;
    /**
     * True until the receiver handles its first broadcast after registration; onDestroy sets it
     * back to true when it unregisters the receiver.
     */
    private boolean isFirstNet = true;
    /**
     * Listens for connectivity changes on the application context. When a broadcast after the
     * first one finds an active network, it requests each ad kind whose unit id is known; the
     * request methods themselves return early for an ad that is already loaded or loading.
     */
    class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                CMLog.d(TAG,"网络变化通知广播");
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // A null active network means there is no connection, so nothing is requested for
                // this broadcast.
                if (null != networkInfo) {
                    //网络可用时，忽略注册后的第一次广播
                    if(isFirstNet==false){
                        CMLog.d(TAG,"网络恢复连接了");
                        if (!TextUtils.isEmpty(mInterstitialAdUnitId)) {
                            RequestInterstitialAd(mInterstitialAdUnitId);
                        }
                        if (!TextUtils.isEmpty(mRewardedVideoAdUnitId)) {
                            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                        }
                    }
                }
                // Cleared after every broadcast, including one with no network, so only the very
                // first broadcast after registration is skipped, whatever the network state is at
                // that moment.
                isFirstNet = false;
            } catch (Exception e) {
                // Exceptions from the network lookup or from the requests are printed and dropped
                // here rather than thrown out of onReceive.
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-null exactly while the receiver is registered: Initialize creates and registers it only
     * when the field is null, and onDestroy unregisters it and clears the field.
     */
    private NetWorkChangeReceiver mNetWorkChangeReceiver = null;

    /**
     * Budget of automatic reloads after failed loads. Each failure callback retries while the
     * count is above 0 and then decreases it; a successful load resets it to 3. Example: four
     * failures in a row give three retries, and the fourth failure starts none.
     */
    private int mRetryTimeInterstitialAd = 3;
    private int mRetryTimeRewardedVideoAd = 3;

    /**
     * Set to true right after loadAd and cleared by the loaded or failed callback. For rewarded
     * video the flag blocks duplicate requests; interstitial requests ask the ad object instead,
     * so there the flag only feeds the load status that reportAdmobAd sends for a not_ready event.
     */
    private boolean isBannerAdLoading = false;
    private boolean isInterstitialAdLoading = false;
    private boolean isRewardedVideoAdLoading = false;

    /**
     * Time the last loadAd was issued. The loaded (103) and failed (104) reports subtract it from
     * the current time to get the load duration in milliseconds.
     */
    private long requestBannerTime = 0;
    private long requestISTime = 0;
    private long requestRVTime = 0;

    /**
     * Time of the previous request call. It is updated just after that call's need_request report,
     * so the report measures the gap since the call before; 0 means there was no earlier call, and
     * then the gap is reported as 0.
     */
    private long lastCallRequestBannerTime = 0;
    private long lastCallRequestISTime = 0;
    private long lastCallRequestRVTime = 0;

    /**
     * Time of the previous Show call, updated just after the need_show report in the same way as
     * the request times.
     */
    private long lastCallShowBannerTime = 0;
    private long lastCallShowISTime = 0;
    private long lastCallShowRVTime = 0;


    /**
     * Context of the last Show call for each ad kind. It is copied into the reports of later
     * display events such as opened, left application, started, rewarded and closed, while load
     * reports send zeros.
     */
    private int mSceneOfInterstitialAd = 0;
    private int mCIdOfInterstitialAd = 0;
    private int mCIdCompletionOfInterstitialAd = 0;
    private int mIsTryOfInterstitialAd = 0;
    private int mSceneOfRewardedVideoAd = 0;
    private int mCIdOfRewardedVideoAd = 0;
    private int mCIdCompletionOfRewardedVideoAd = 0;
    private int mIsTryOfRewardedVideoAd = 0;

    public final static String TAG = "admob_log";

    /**
     * Sent as reserve4 in every report row.
     */
    public final static String sdkVersion = "1.3.0";

    /**
     * A new object replaces this one on every interstitial load, so the listener callbacks and
     * IsInterstitialReady read the newest object.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created once by Initialize and reused for every rewarded load; the activity lifecycle
     * methods pass pause, resume and destroy on to it.
     */
    private RewardedVideoAd mRewardedVideoAd;

    private CMPAdmobManager() {
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static CMPAdmobManager getInstance() {
        if ( s_instance == null ) {
            s_instance = new CMPAdmobManager();
        }

        return s_instance;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, or null for null or empty input or if
     * hashing throws. The 16-byte digest becomes 32 characters.
     */
    private static String MD5(String string) {

        if (TextUtils.isEmpty(string)) {
            return null;
        }
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }

        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // Each byte is masked to 0..255 and padded to two hex digits; byte 0x0A gives "0a"
            // rather than "a", and byte -1 becomes 255 and gives "ff".
            if ((aHash & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(aHash & 0xFF));
        }

        return hex.toString();
    }

    /**
     * 由 Android ID 的 MD5（大写）得到 AdMob 测试设备 id，失败时返回空串
     */
    public static String getTestDevice(Context context) {
        String testDeviceId = RuntimeCheck.getAndroidID(context);
        String testDeviceMD5 = MD5(testDeviceId);
        // A null or empty Android ID makes MD5 return null, so the method returns "" and the
        // request methods then skip adding a test device.
        if (!TextUtils.isEmpty(testDeviceMD5)) {
            return testDeviceMD5.toUpperCase();
        }
        return "";
    }


    /**
     * Looks up the advertising id on a background thread and shows it in a short Toast; it returns
     * at once and gives nothing back to the caller.
     */
    public static   void  getDeviceAdId(Context context){


        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected  String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    // Any of the listed failures leaves idInfo null. They are only printed, so the
                    // background work goes on to the next step.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }catch (GooglePlayServicesRepairableException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                }catch (java.lang.Error e){
                    e.printStackTrace();
                }
                String advertId=null;
                try {
                    // When the lookup failed, idInfo is null and this call throws a
                    // NullPointerException, which is caught, so advertId stays null.
                    advertId = idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                CMLog.d(TAG,"advertId:"+advertId);
                return advertId;

            }

            @Override
            protected void onPostExecute(String advertId) {
                // onPostExecute runs on the main thread, which is where the Toast is shown.
                Toast.makeText(context,advertId,Toast.LENGTH_SHORT).show();
            }
        };

        task.execute();

    }


    @Override
    public void onCreate(Activity activity, String appId, boolean isConsent) {
        // The activity lifecycle entry point simply runs the full Initialize sequence.
        Initialize(activity, appId, isConsent);

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {
        // Forwarded only after Initialize has created the rewarded-video object; before that, the
        // call does nothing.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(activity);
        }
        // Released with the activity; Initialize registers it again, and its first broadcast is
        // skipped again.
        if (mNetWorkChangeReceiver != null) {
            // mContext is the application context that registered the receiver, and it is non-null
            // here because the receiver exists only after Initialize.
            mContext.unregisterReceiver(mNetWorkChangeReceiver);
            mNetWorkChangeReceiver = null;
            isFirstNet = true;
        }
    }

    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }
    }

    @Override
    public void prepare() {

    }

    /**
     * This IAds entry point and the show, prepare and back-press methods below do no ad work;
     * canShow, show and onBackPressed always return false.
     */
    @Override
    public boolean canShow(int showType) {
        return false;
    }

    @Override
    public boolean show(int adType, int showType) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void Initialize(Activity activity, String appId, boolean isConsent) {
        // The activity is kept for building ad objects later. Its application context is used for
        // the receiver, the test-device and network lookups, and the reports.
        mCurrentActivity = activity;
        mContext = mCurrentActivity.getApplicationContext();
        mAdmobAppId = appId;
        mGDPRConsent = isConsent;


        try {
            // 从 meta-data 读取调试日志开关
            boolean isDebug = false;
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // If the manifest has no meta-data, info.metaData is null and this line throws; the
            // catch below logs it, and debug logging stays off.
            isDebug = bundle.getBoolean(SET_LOG);
            Log.d(TAG, "isDebug =" + isDebug);

            if (isDebug) {
                CMLog.setDebugModel(true);
            }
        } catch (Exception e) {
            Log.d(TAG, "isDebug =" + e.getMessage());
            e.printStackTrace();
        }

        // Computed once here and reused by every request built afterwards.
        mAdmobTestDeviceId = getTestDevice(mContext);
        CMLog.d(TAG, "Initialize TestDevice:" + mAdmobTestDeviceId);
        // Turned on unconditionally, whatever the meta-data flag says.
        IronSource.setAdaptersDebug(true);

        // The consent flag is pushed to Vungle and AppLovin before the AdMob SDK is initialised
        // and the ad objects are built; the values read back afterwards are only logged.
        if (mGDPRConsent) {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        } else {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        }

        Vungle.Consent nowConsent = VungleConsent.getCurrentVungleConsent();
        CMLog.d(TAG, "Initialize gdpr consent:" + mGDPRConsent + "   Vungle Consent:" + nowConsent);


        AppLovinPrivacySettings.setHasUserConsent(mGDPRConsent, mContext);
        CMLog.d(TAG, "Initialize gdpr consent:" + mGDPRConsent + "   applovin Consent:" + AppLovinPrivacySettings.hasUserConsent(mContext));

        MobileAds.initialize(activity, mAdmobAppId);
        CMLog.d(TAG, "Initialize admobAppId:" + appId);
        // InterstitialAd
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);


        //RewardVideo
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mCurrentActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(mRewardedVideoAdListener);

        // At most one receiver is registered at a time, so calling Initialize again does not add a
        // second one.
        if (null == mNetWorkChangeReceiver) {
            mNetWorkChangeReceiver = new NetWorkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetWorkChangeReceiver, filter);
        }
    }

    /**
     * False before Initialize, and false while a load is still running or after it failed.
     */
    public boolean IsInterstitialReady() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

            return true;
        }

        return false;
    }

    public boolean IsRewardedVideoReady() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {

            return true;
        }

        return false;
    }


    /**
     * Stores the caller's context for later event reports, reports need_show, then shows the ad if
     * it is loaded. Otherwise it reports not_ready and starts a new load with the last known unit
     * id.
     */
    public void ShowInterstitialAd(int sceneOfInterstitialAd, int cidOfInterstitialAd, int cidCompletionOfInterstitialAd, int nIsTryOfInterstitialAd) {
        mSceneOfInterstitialAd = sceneOfInterstitialAd;
        mCIdOfInterstitialAd = cidOfInterstitialAd;
        mCIdCompletionOfInterstitialAd = cidCompletionOfInterstitialAd;
        mIsTryOfInterstitialAd = nIsTryOfInterstitialAd;

        String mediationAdapterClassName = null;
        if (null != mInterstitialAd) {
            // Name of the adapter that served the last load; a null or empty name is turned into
            // "" so the reports never carry null.
            mediationAdapterClassName = mInterstitialAd.getMediationAdapterClassName();
        }
        if (TextUtils.isEmpty(mediationAdapterClassName)) {
            mediationAdapterClassName = "";
        }
        // need_show
        reportAdmobAd(mediationAdapterClassName, 1, 102, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        // Updated after the need_show report, so that report's reserve1 is the gap since the
        // previous Show call.
        lastCallShowISTime = getTimeStampMilliSec();

        // The not_ready path calls the request method, which itself returns early if an ad is
        // already loaded or still loading.
        if (IsInterstitialReady()) {
            mInterstitialAd.show();
            CMLog.d(TAG, "ShowInterstitialAd" + "    AdapterClassName:" + mInterstitialAd.getMediationAdapterClassName());
        } else {
            // not_ready
            reportAdmobAd(mediationAdapterClassName, 1, 10, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);

            //重新去加载
            RequestInterstitialAd(mInterstitialAdUnitId);
        }
    }

    /**
     * Same flow as ShowInterstitialAd, but for rewarded video: the context is stored, need_show is
     * reported, and either the ad is shown or not_ready is reported and a new load starts.
     */
    public void ShowRewardedVideoAd(int sceneOfRewardedVideoAd, int cidOfRewardedVideoAd, int cidCompletionOfRewardedVideoAd, int nIsTryOfRewardedVideoAd) {
        mSceneOfRewardedVideoAd = sceneOfRewardedVideoAd;
        mCIdOfRewardedVideoAd = cidOfRewardedVideoAd;
        mCIdCompletionOfRewardedVideoAd = cidCompletionOfRewardedVideoAd;
        mIsTryOfRewardedVideoAd = nIsTryOfRewardedVideoAd;

        String mediationAdapterClassName = null;
        if (null != mInterstitialAd) {
            mediationAdapterClassName = mRewardedVideoAd.getMediationAdapterClassName();
        }

        if (TextUtils.isEmpty(mediationAdapterClassName)) {
            mediationAdapterClassName = "";
        }
        // need_show
        reportAdmobAd(mediationAdapterClassName, 5, 102, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        // Updated after the need_show report, so that report measures the gap since the previous
        // Show call.
        lastCallShowRVTime = getTimeStampMilliSec();

        if (IsRewardedVideoReady()) {
            mRewardedVideoAd.show();
            CMLog.d(TAG, "ShowRewardedVideoAd" + "    AdapterClassName:" + mRewardedVideoAd.getMediationAdapterClassName());
        } else {
            // not_ready
            reportAdmobAd(mediationAdapterClassName, 5, 10, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
            //重新去加载
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }
    }


    /**
     * Opens the mediation test suite for the stored app id; it needs Initialize or setAdmobAppId
     * to have set that id first.
     */
    public void ShowMediationTestSuite(Activity activity) {
        MediationTestSuite.launch(activity, mAdmobAppId);
    }

    /**
     * Records the unit id, reports need_request, and returns early if the current object is
     * already loaded (105) or loading (106). Otherwise it builds a request, loads a new
     * InterstitialAd, reports the load start (8) and notifies the listener.
     */
    public void RequestInterstitialAd(String adUnitId) {
        CMLog.d(TAG, "RequestInterstitialAd" + "   adUnitId:" + adUnitId);
        mInterstitialAdUnitId = adUnitId;
        // need_request
        reportAdmobAd("", 1, 101, true, 0, false, 0, 0, 0, 0);
        lastCallRequestISTime = getTimeStampMilliSec();

        // These checks look at the object from the previous load; requests that come in while it
        // holds an ad or is loading do not start a second load.
        if (null != mInterstitialAd && mInterstitialAd.isLoaded()) {
            // don't request
            CMLog.d(TAG, "RequestInterstitialAd" + "   isLoaded" + "  return");
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 105, true, 0, false, 0, 0, 0, 0);
            return;
        }
        if (null != mInterstitialAd && mInterstitialAd.isLoading()) {
            // don't request
            CMLog.d(TAG, "RequestInterstitialAd" + "   isLoading" + " return");
            reportAdmobAd("", 1, 106, true, 0, false, 0, 0, 0, 0);
            return;
        }


        AdRequest.Builder builder = new AdRequest.Builder();
        // Without consent, the AdMob adapter gets the extra "npa" = "1" on this request.
        if (!mGDPRConsent) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // The test device is added only when ad testing is switched on for this device and the
        // hashed id is not empty.
        if (SystemProperty.isOpenAdTest(mContext)) {
            if (!TextUtils.isEmpty(mAdmobTestDeviceId)) {
                CMLog.d(TAG, "RequestInterstitialAd" + "   addTestDevice:" + mAdmobTestDeviceId);
                builder.addTestDevice(mAdmobTestDeviceId);
            }
        }

        AdRequest adRequest = builder.build();

        CMLog.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));
        // A new object is created for every load and gets the shared listener, so callbacks from
        // this load update the flags and reports for this object.
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        mInterstitialAd.loadAd(adRequest);

        // Load start time; the loaded or failed callback subtracts it to report how long the load
        // took.
        requestISTime = getTimeStampMilliSec();

        isInterstitialAdLoading = true;

        reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 8, true, 0, false, 0, 0, 0, 0);
        CMLog.d(TAG, "RequestInterstitialAd" + "   do loadAd");
        // The listener is told only when a load really starts, not when the request returned
        // early.
        if (mAdListener != null) {
            mAdListener.onInterstitialLoading();
        }
    }

    /**
     * Same flow as RequestInterstitialAd, but it loads into the single rewarded-video object and
     * uses the isRewardedVideoAdLoading flag to block duplicate loads.
     */
    public void RequestRewardedVideoAd(String adUnitId) {
        CMLog.d(TAG, "RequestRewardedVideoAd" + "   adUnitId:" + adUnitId);
        // need_request
        reportAdmobAd("", 5, 101, true, 0, false, 0, 0, 0, 0);
        // The unit id and request time are stored even when the method returns early below, so a
        // later request after close or from the receiver can still use them.
        mRewardedVideoAdUnitId = adUnitId;
        lastCallRequestRVTime = getTimeStampMilliSec();

        // The rewarded-video object is null before Initialize, so a request made then does nothing
        // beyond the report.
        if (null == mRewardedVideoAd) {
            CMLog.d(TAG, "RequestRewardedVideoAd" + "   null == mRewardedVideoAd" + "  return");
            return;
        }


        if (mRewardedVideoAd.isLoaded()) {
            // don't request  禁止重复loaded
            CMLog.d(TAG, "RequestRewardedVideoAd" + "   isLoaded" + "  return");
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 105, true, 0, false, 0, 0, 0, 0);
            return;
        }

        // The flag is cleared only by the loaded or failed callback, so one load is in progress at
        // a time.
        if (isRewardedVideoAdLoading) {
            // don't request  禁止请求时重复loading
            CMLog.d(TAG, "RequestRewardedVideoAd" + "   isLoading" + " return");
            reportAdmobAd("", 5, 106, true, 0, false, 0, 0, 0, 0);
            return;
        }


        AdRequest.Builder builder = new AdRequest.Builder();
        if (!mGDPRConsent) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (SystemProperty.isOpenAdTest(mContext)) {
            if (!TextUtils.isEmpty(mAdmobTestDeviceId)) {
                CMLog.d(TAG, "Ads RequestRewardedVideoAd" + "   addTestDevice:" + mAdmobTestDeviceId);
                builder.addTestDevice(mAdmobTestDeviceId);
            }
        }

        AdRequest adRequest = builder.build();
        CMLog.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));

        // The unit id goes with each load call, because the same object is reused for every
        // rewarded load.
        mRewardedVideoAd.loadAd(mRewardedVideoAdUnitId, adRequest);

        requestRVTime = getTimeStampMilliSec();

        isRewardedVideoAdLoading = true;
        CMLog.d(TAG, "RequestRewardedVideoAd" + "   do loadAd");
        reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 8, true, 0, false, 0, 0, 0, 0);

        if (mAdListener != null) {
            //通知外部视频加载中
            mAdListener.onVideoAdLoading();
        }
    }

    /**
     * Builds a new AdView in the given container and loads it. A null container returns at once,
     * and the stored banner unit id is then left unchanged.
     */
    public void RequestBannerAd(final String adUnitId, ViewGroup container, AdSize adSize) {
        CMLog.d(TAG, "RequestBannerAd   adUnitId:" + adUnitId);

        if (container == null) {
            return;
        }
        mBannerAdUnitId = adUnitId;
        final AdView adView = new AdView(container.getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(mBannerAdUnitId);
        // Replaces whatever the container held, so each call leaves exactly one banner in it; a
        // banner it held is destroyed. Banner events go only to the listener and are not reported.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                ((AdView) container.getChildAt(i)).destroy();
            }
        }
        container.removeAllViews();
        container.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!mGDPRConsent) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (SystemProperty.isOpenAdTest(mContext)) {
            if (!TextUtils.isEmpty(mAdmobTestDeviceId)) {
                CMLog.d(TAG, "Ads RequestRewardedVideoAd" + "   addTestDevice:" + mAdmobTestDeviceId);
                builder.addTestDevice(mAdmobTestDeviceId);
            }
        }

        AdRequest adRequest = builder.build();
        CMLog.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));

        adView.loadAd(adRequest);


        // Each banner callback is forwarded to mAdListener when one is set.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdListener != null) {
                    mAdListener.onBannerAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (mAdListener != null) {
                    mAdListener.onBannerAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (mAdListener != null) {
                    mAdListener.onBannerAdImpression();
                }
            }

            @Override
            public void onAdOpened() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdClose();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (mAdListener != null) {
                    mAdListener.onBannerAdLeftApplication();
                }
            }
        });

    }


    @Override
    public void setListener(IAdListener adListener) {
        this.mAdListener = adListener;
    }

    /**
     * Shared by every InterstitialAd this class creates. Each callback reads the mInterstitialAd
     * field, which is the object from the newest load.
     */
    private AdListener mInterstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            isInterstitialAdLoading = false;
            // A success restores the full retry budget for later failures.
            mRetryTimeInterstitialAd = 3;

            CMLog.d(TAG, "onAdLoaded" + "    " + mInterstitialAd.getMediationAdapterClassName());

            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoaded();
            }
            // Reported as loaded; reserve1 is the load time, so loadAd at 1,000 ms and this
            // callback at 3,400 ms give 2,400.
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 103, true, 0, false, 0, 0, 0, 0);
        }

        @Override
        public void onAdFailedToLoad(int eCode) {
            isInterstitialAdLoading = false;
            CMLog.d(TAG, "onAdFailedToLoad" + "  " + "errorCode:" + eCode);

            if (mAdListener != null) {
                mAdListener.onInterstitialAdFailedToLoad(eCode);
            }

            //0 错误码（code）0	内部错误。
            //0 错误码（code）1	广告请求无效。
            //0 错误码（code）2	网络错误。
            //0 错误码（code）3	找不到广告。
            int failureType = 4;
            // Error code 3 is reported as failure type 1 and code 2 as type 2; every other code,
            // including 0 and 1, gives 4.
            switch (eCode) {
                case 3:
                    failureType = 1;
                    break;
                case 2:
                    failureType = 2;
                    break;
                default:
                    failureType = 4;
                    break;
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 104, true, failureType, false, 0, 0, 0, 0);


            // The retry goes through RequestInterstitialAd, so it also reports need_request and
            // creates a new ad object.
            if (mRetryTimeInterstitialAd > 0) {
                CMLog.d(TAG, "onAdFailedToLoad  Retry " + " requestInterstital");
                RequestInterstitialAd( mInterstitialAdUnitId);
                mRetryTimeInterstitialAd--;
            }
        }

        @Override
        public void onAdLeftApplication() {
            CMLog.d(TAG, "onAdLeftApplication");
            // 通知外部广告点击
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLeftApplication();
            }

            // Display events carry the context stored by the last ShowInterstitialAd call.
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 2, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mAdListener != null) {
                mAdListener.onInterstitialAdImpression();
            }
        }


        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mAdListener != null) {
                mAdListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            CMLog.d(TAG, "onAdOpened");
            if (mAdListener != null) {
                mAdListener.onInterstitialAdOpened();
            }


            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 1, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdClosed() {
            CMLog.d(TAG, "onAdClosed");

            // 通知外部单个广告关闭
            if (mAdListener != null) {
                mAdListener.onInterstitialAdClose();
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 7, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
            // After a close the next interstitial starts loading at once, so a later Show call may
            // find it ready.
            RequestInterstitialAd(mInterstitialAdUnitId);
        }
    };


    /**
     * Registered on the single rewarded-video object by Initialize; its callbacks follow the same
     * pattern as the interstitial listener.
     */
    private RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            isRewardedVideoAdLoading = false;
            // A success restores the retry budget to 3.
            mRetryTimeRewardedVideoAd = 3;
            CMLog.d(TAG, "onRewardedVideoAdLoaded" + "       " + mRewardedVideoAd.getMediationAdapterClassName());
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLoaded();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 103, true, 0, false, 0, 0, 0, 0);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Opening is only forwarded to the listener; no report row is sent for it.
            CMLog.d(TAG, "onRewardedVideoAdOpened");
            //视频打开了
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            CMLog.d(TAG, "onRewardedVideoStarted");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoStarted();
            }

            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 3, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            CMLog.d(TAG, "onRewarded");
            if (mAdListener != null) {
                mAdListener.onRewarded(rewardItem);
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 4, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            CMLog.d(TAG, "onRewardedVideoAdClosed");

            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdClosed();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 7, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
            // Starts the next rewarded load right after a close, using the last stored unit id.
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

            CMLog.d(TAG, "onRewardedVideoAdLeftApplication");
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLeftApplication();
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 2, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int eCode) {
            // The flag must be cleared before the retry below, or RequestRewardedVideoAd would
            // treat the load as still running and return early.
            isRewardedVideoAdLoading = false;

            CMLog.d(TAG, "onRewardedVideoAdFailedToLoad" + "     errorCode:" + eCode);

            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdFailedToLoad(eCode);
            }

            //0 错误码（code）0	内部错误。
            //0 错误码（code）1	广告请求无效。
            //0 错误码（code）2	网络错误。
            //0 错误码（code）3	找不到广告。
            int failureType = 4;
            // Same mapping as for interstitials: code 3 gives 1, code 2 gives 2, and any other
            // code gives 4.
            switch (eCode) {
                case 3:
                    failureType = 1;
                    break;
                case 2:
                    failureType = 2;
                    break;
                default:
                    failureType = 4;
                    break;
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 104, true, failureType, false, 0, 0, 0, 0);

            // The retry counter works as for interstitials; three failures in a row use up the
            // budget until the next success.
            if (mRetryTimeRewardedVideoAd > 0) {
                CMLog.d(TAG, "onRewardedVideoAdFailedToLoad" + " Retry " + " RequestRewardedVideoAd");
                RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                mRetryTimeRewardedVideoAd--;
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion is only forwarded to the listener, with no report row.
            CMLog.d(TAG, "onRewardedVideoCompleted");

            if (mAdListener != null) {
                mAdListener.onRewardedVideoCompleted();
            }
        }
    };

    /**
     * The setters only store the value and start no load. The request methods overwrite the unit
     * ids with their arguments, and Initialize overwrites the app id.
     */
    public void setBannerAdUnitId(String bannerAdUnitId) {
        this.mBannerAdUnitId = bannerAdUnitId;
    }

    public void setInterstitialAdUnitId(String interstitialAdUnitId) {
        this.mInterstitialAdUnitId = interstitialAdUnitId;
    }

    public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
        this.mRewardedVideoAdUnitId = rewardedVideoAdUnitId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.mAdmobAppId = admobAppId;
    }

    public String getBannerAdUnitId() {
        return mBannerAdUnitId;
    }

    public String getInterstitialAdUnitId() {
        return mInterstitialAdUnitId;
    }

    public String getRewardedVideoAdUnitId() {
        return mRewardedVideoAdUnitId;
    }

    public String getAdmobAppId() {
        return mAdmobAppId;
    }

    /**
     * Builds one analytics row and hands it to IxvoTecSDK.reportData. scene is 1 for interstitial
     * and 5 for rewarded video, matching the time fields read below; action is the event code used
     * by the callers.
     */
    public void reportAdmobAd(String AdapterClassName, int scene, int action, boolean commercial, int failure, boolean remove_ads, int reserve_scene, int reserve_cid, int reserve_completion, int reserve_retry_show) {
        // 由 mediation adapter 类名映射出广告来源编号，未知为 0
        int ad_source = 0;
        // Matched case-insensitively against a fixed list of adapter class names; several names
        // share one number, for example both IronSource adapters give 4. Anything not listed,
        // including "", gives 0.
        if ("com.google.ads.mediation.admob.AdMobAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 1;
        } else if ("com.ixvotec.ad.Interstitial.AdxAds".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 2;
        } else if ("com.aidem.DFPAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 2;
        } else if ("com.google.ads.mediation.customevent.CustomEventAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 2;
        } else if ("com.google.ads.mediation.unity.UnityAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 3;
        } else if ("com.google.ads.mediation.ironsource.IronSourceAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 4;
        } else if ("com.google.ads.mediation.ironsource.IronSourceRewardedAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 4;
        } else if ("com.vungle.mediation.VungleAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 5;
        } else if ("com.applovin.mediation.ApplovinAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 6;
        } else if ("com.google.ads.mediation.facebook.FacebookAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 7;
        } else if ("com.mopub.mobileads.dfp.adapters.MoPubAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 8;
        } else if ("com.google.ads.mediation.chartboost.ChartboostAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 9;
        } else if ("com.jirbo.adcolony.AdColonyAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 11;
        } else if ("com.google.ads.mediation.tapjoy.TapjoyAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 12;
        } else if ("com.aidem.BatMobiAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 13;
        } else if ("com.ixvotec.dancingline.ad.admob.Mobvista.interstitialvideoanativedapter.MintegralCustomEventInterstitialVideoNative".equalsIgnoreCase(AdapterClassName)) {
            //MobVista
            ad_source = 14;
        } else if ("com.ixvotec.dancingline.ad.admob.Mobvista.rewardadapter.MTGToAdmobRewardVideoAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 14;
        } else if ("com.aiming.mdt.sdk.ad.interstitialAd.adapter.AdmobInterstitialAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 15;
        } else if ("com.aiming.mdt.sdk.ad.videoad.adapter.AdmobVideoAdapter".equalsIgnoreCase(AdapterClassName)) {
            ad_source = 15;
        }

        // reserve1: 加载用时或与上次调用的间隔，单位毫秒
        long reserve1 = 0;
        // reserve1 is computed only for the load-result, request and show actions; every other
        // action sends 0.
        long curTime = getTimeStampMilliSec();
        if (action == 103 || action == 104) {
            //广告加载用时 单位 毫秒
            if (scene == 1) {
                // Load duration for the loaded (103) and failed (104) actions, measured from the
                // matching request time; the result depends on scene.
                reserve1 = curTime - requestISTime;
            } else if (scene == 5) {
                reserve1 = curTime - requestRVTime;
            } else if (scene == 6) {
                reserve1 = curTime - requestBannerTime;
            }

        } else if (action == 101) { //请求广告


            // A previous-call time of 0 means there was no earlier call, so reserve1 stays 0
            // instead of becoming the whole current time.
            if (scene == 1 && lastCallRequestISTime > 0) {
                //这是当前广告与上次调用requestAd的间隔时间
                reserve1 = curTime - lastCallRequestISTime;

            } else if (scene == 5 && lastCallRequestRVTime > 0) {

                reserve1 = curTime - lastCallRequestRVTime;

            } else if (scene == 6 && lastCallRequestBannerTime > 0) {

                reserve1 = curTime - lastCallRequestBannerTime;

            }

        } else if (action == 102) { //播放广告
            if (scene == 1 && lastCallShowISTime > 0) {
                //这是当前广告与上次调用showAd的间隔时间
                reserve1 = curTime - lastCallShowISTime;

            } else if (scene == 5 && lastCallShowRVTime > 0) {

                reserve1 = curTime - lastCallShowRVTime;

            } else if (scene == 6 && lastCallShowBannerTime > 0) {

                reserve1 = curTime - lastCallShowBannerTime;

            }
        }

        //loadStatusCode 广告状态码: 未就绪时 1 为加载中，2 为未加载
        int loadStatusCode = 0;
        // Only the not_ready action (10) carries a load status. For example, an interstitial Show
        // while its load is running sends 1, and one sent after a failed load sends 2.
        if (action == 10) {

            if (scene == 1 && isInterstitialAdLoading) {
                loadStatusCode = 1;
            } else if (scene == 5 && isRewardedVideoAdLoading) {
                loadStatusCode = 1;
            } else if (scene == 6 && isBannerAdLoading) {
                loadStatusCode = 1;
            } else {
                loadStatusCode = 2;
            }

        }


        // The same clock reading feeds both the uptime2 seconds value (millis / 1000) and the
        // local-time player_time string.
        long curTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(new Date(curTimeMillis));
        int netWorkState = NetUtil.getNetworkState(mContext);
        // reserve1 is cast to int, so a gap longer than Integer.MAX_VALUE milliseconds would wrap.
        // The booleans are written as "true" or "false", and mediation_type is always "1".
        String strParams = "scene=" + scene + "&action=" + action + "&mediation_type=" + "1"
                + "&ad_source=" + ad_source + "&commercial=" + commercial
                + "&failure=" + failure + "&remove_ads=" + remove_ads + "&reserve1=" + (int) reserve1
                + "&reserve2=" + loadStatusCode + "&reserve3=" + AdapterClassName + "&reserve4=" + sdkVersion
                + "&scene1=" + reserve_scene + "&cid=" + reserve_cid + "&completion=" + reserve_completion + "&retry_show=" + reserve_retry_show
                + "&uptime2=" + String.valueOf(curTimeMillis / 1000)
                + "&player_time=" + timeStr
                + "&network=" + String.valueOf(netWorkState);

        // Every row, whatever the ad kind or action, goes to this one table.
        String strTableName = "cmplaysdk_ads2";
        IxvoTecSDK.reportData(strTableName, strParams);

        CMLog.d("reportAdmobAd", "reportAdmobAd" + "  tableName:" + strTableName + "\n" + "strParams:" + strParams);

    }


    /**
     * Wall-clock milliseconds; every stored timestamp and computed gap in this class uses this
     * clock.
     */
    public long getTimeStampMilliSec() {
        return System.currentTimeMillis();
    }

}
