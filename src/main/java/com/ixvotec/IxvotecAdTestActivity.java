/*
 * Runs an ad test screen that drives a Unity-side ad object by message. It restores the saved MAX
 * ids into its text fields. When the set button is tapped, it saves the edited ids and sends init
 * and load requests. The interstitial and video buttons ask Unity to show an ad. The game must
 * call startIxvotecAdTestActivity first, because that sets the receiver name that every message
 * uses. Unity replies through the public callbacks on the instance from getInstance, and these
 * only relabel buttons or send another load request.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixvotec.libcmplayadtestforunity.R;
import com.unity3d.player.UnityPlayer;

/**
 * Test screen whose buttons forward commands to a Unity object through UnitySendMessage. The
 * public on... and Is...Ready methods only change button labels; the game reaches the running
 * screen through getInstance().
 */
public class IxvotecAdTestActivity extends Activity {

    /**
     * The three ad unit ids and mmaxAppId are static, so they survive across screens in one
     * process. They change only when the set button is tapped, not when the saved preferences are
     * read.
     */
    private static String mBannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    private static String mInterstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String mRewardedVideoAdUnitId = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    private Button btnInterstitialAd;
    private Button btnVideoAd;
    private Button btnSetAdid;
    private EditText et_set_max_app_id;
    private EditText et_set_max_interstitial_ad_unit_id;
    private EditText et_set_max_rw_ad_unit_id;
    private EditText et_set_max_banner_ad_unit_id;
    /**
     * Static so startIxvotecAdTestActivity can set it before any instance exists. Every message
     * from this screen goes to this receiver.
     */
    private static String mMsgReceiverName;
    private static String mmaxAppId = "YOUR_APP_ID";
    /**
     * Opened in onCreate before initView, which reads the four saved ids from it.
     */
    private SharedPreferences mSp;
    /**
     * Preference keys for the values saved by the set button; KEY_max_TEST_DEVICE_ID is not
     * written on this screen.
     */
    public static String KEY_max_APP_ID = "key_max_app_id";
    public static String KEY_max_INTERSTITIAL_AD_UNIT_ID = "key_max_interstitial_ad_unit_id";
    public static String KEY_max_RW_AD_UNIT_ID = "key_max_rw_ad_unit_id";
    public static String KEY_max_BANNER_AD_UNIT_ID = "key_max_banner_ad_unit_id";
    public static String KEY_max_TEST_DEVICE_ID = "key_max_test_device_id";

    private static final boolean isDebug = true;
    private Button btnShowMediationTestSuite;

    private ViewGroup mBannerAdContainer;

    /**
     * The running screen, set in onCreate and cleared in onDestroy; null while none is open.
     */
    private static IxvotecAdTestActivity s_instance = null;

    public static IxvotecAdTestActivity getInstance() {
        return s_instance;
    }




    /**
     * Catches Throwable, so a failed send, such as one made while the Unity player is not running,
     * only prints a stack trace and the screen carries on.
     */
    public static void UnitySendMessage(String receiverName,String methodName,String message){
        try{
            UnityPlayer.UnitySendMessage(receiverName,methodName,message);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }



    private void initView(){

        // Missing preferences come back as "", so the fields start empty until the set button has
        // saved something once.
        String maxAppId = mSp.getString(KEY_max_APP_ID, "");
        String maxinterstitialAdUnit = mSp.getString(KEY_max_INTERSTITIAL_AD_UNIT_ID,"" );
        String maxrwAdUnit = mSp.getString(KEY_max_RW_AD_UNIT_ID, "");
        String maxbannerAdUnit = mSp.getString(KEY_max_BANNER_AD_UNIT_ID, "");

        btnShowMediationTestSuite = findViewById(R.id.show_mediation_test_suite);
        btnShowMediationTestSuite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //暂无mediat test suite
            }
        });


        et_set_max_app_id = findViewById(R.id.et_set_max_app_id);
        et_set_max_app_id .setText(maxAppId);
        et_set_max_interstitial_ad_unit_id = findViewById(R.id.et_set_max_interstitial_ad_unit_id);
        et_set_max_interstitial_ad_unit_id.setText(maxinterstitialAdUnit );
        et_set_max_rw_ad_unit_id = findViewById(R.id.et_set_max_rw_ad_unit_id);
        et_set_max_rw_ad_unit_id.setText(maxrwAdUnit);

        et_set_max_banner_ad_unit_id = findViewById(R.id.et_set_max_banner_ad_unit_id);
        et_set_max_banner_ad_unit_id.setText(maxbannerAdUnit);
        //banner
        mBannerAdContainer = findViewById(R.id.maxView);


        btnSetAdid = findViewById(R.id.set_ad_id);
        btnSetAdid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the field text as is; an empty field becomes an empty id and is saved and
                // sent that way.
                mmaxAppId = et_set_max_app_id.getText().toString();
                mInterstitialAdUnitId =  et_set_max_interstitial_ad_unit_id.getText().toString();
                mRewardedVideoAdUnitId = et_set_max_rw_ad_unit_id.getText().toString();
                mBannerAdUnitId = et_set_max_banner_ad_unit_id.getText().toString();

                // Four separate asynchronous edits; each key is written independently.
                mSp.edit().putString(KEY_max_APP_ID, mmaxAppId).apply();
                mSp.edit().putString(KEY_max_INTERSTITIAL_AD_UNIT_ID, mInterstitialAdUnitId).apply();
                mSp.edit().putString(KEY_max_RW_AD_UNIT_ID, mRewardedVideoAdUnitId).apply();
                mSp.edit().putString(KEY_max_BANNER_AD_UNIT_ID, mBannerAdUnitId).apply();

                //每次如果点了就直接重新加载、初始化
                UnitySendMessage(mMsgReceiverName, "InitmaxSDK", mmaxAppId);
                //加载插屏与视频广告
                UnitySendMessage(mMsgReceiverName ,"RequestInterstitialAd", mInterstitialAdUnitId);
                UnitySendMessage(mMsgReceiverName ,"RequestRewardVideoAd", mRewardedVideoAdUnitId);
            }
        });

        btnInterstitialAd = findViewById(R.id.interstitial_ad);
        // Asks Unity about readiness as soon as the button exists; no answer comes back here, and
        // the button keeps its layout label until a callback relabels it.
        UnitySendMessage(mMsgReceiverName,"checkInterstitialAdIsReady","");
        btnInterstitialAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitySendMessage(mMsgReceiverName,"ShowInterstitialAd","");
            }
        });

        btnVideoAd = findViewById(R.id.reward_video_ad);
        UnitySendMessage(mMsgReceiverName,"checkRewardedVideoAdIsReady","");
        btnVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitySendMessage(mMsgReceiverName,"ShowRewardVideoAd","");
            }
        });

        // Sends the static banner id, which is the default or the last value set in this process,
        // not the saved preference shown in the field.
        UnitySendMessage(mMsgReceiverName,"RequestBannerAd",mBannerAdUnitId);

    }

    /**
     * Stores the receiver before starting the screen, so the messages sent from onCreate and
     * initView already have a target. It always returns true.
     */
    public static boolean startIxvotecAdTestActivity(Activity activity, String msgReceiverName) {
        Log.d("max_log", "startIxvotecAdTestActivity 1" + "  activity:"+activity + "   msgReceiverName:"+msgReceiverName);

        mMsgReceiverName = msgReceiverName;
        Log.d("max_log", "startIxvotecAdTestActivity 2");
        activity.startActivity(new Intent(activity, IxvotecAdTestActivity.class));
        return true;
    }


    /**
     * Uses btnInterstitialAd without a null check, so it may only be called after onCreate has run
     * initView; IsRewardedVideoReady has the same requirement for btnVideoAd.
     */
    public void IsInterstitialReady(boolean isReady){

        if(isReady){
            btnInterstitialAd.setText("show interstitial ad");
        }else{
            btnInterstitialAd.setText("load interstitial ad");
        }
    }

    public void IsRewardedVideoReady(boolean isReady){

        if(isReady){
            btnVideoAd.setText("show reward video ad");
        }else{
            btnVideoAd.setText("load reward video ad");
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the layout and views exist, so callbacks that arrive this early reach
        // an instance whose buttons may still be null.
        s_instance = this;
        setContentView(R.layout.activity_main);
        Log.d("max_log" ,  "IxvotecAdTestActivity.onCreate");
        mSp = getSharedPreferences("save_ad_set", Context.MODE_PRIVATE);
        initView();
        // Sent after initView, so the readiness checks and the banner request go to Unity before
        // InitmaxSDK.
        UnitySendMessage(mMsgReceiverName, "InitmaxSDK", mmaxAppId);
        Log.d("max_log" ,  "IxvotecAdTestActivity.onCreate2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer screen that has already
        // replaced it stays reachable.
        if (s_instance == this) {
            s_instance = null;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The loading, failed and loaded callbacks check the button for null, so they do nothing if
     * they arrive before initView has run.
     */
    public void onInterstitialLoading(){
        if (btnInterstitialAd != null) {

            btnInterstitialAd.setText(R.string.loading_interstitial_ad);
        }
    }

    public void onInterstitialAdFailedToLoad() {

        if (btnInterstitialAd != null) {
            btnInterstitialAd.setText(R.string.fail_load_interstitial_ad);
        }
    }

    public void onInterstitialAdLoaded() {

        if (btnInterstitialAd != null) {
            btnInterstitialAd.setText(R.string.show_interstitial_ad);
        }
    }

    public void onInterstitialShow() {
    }

    public void onInterstitialClose() {

    }

    public void onVideoAdLoading() {

        if (btnVideoAd != null) {
            btnVideoAd.setText(R.string.loading_reward_video_ad);
        }
    }


    public void onRewardedVideoAdFailedToLoad() {
        if (btnVideoAd != null) {
            btnVideoAd.setText(R.string.fail_load_reward_video_ad);
        }
    }


    public void onVideoAdLoaded() {
        if (btnVideoAd != null) {
            btnVideoAd.setText(R.string.show_reward_video_ad);
        }
    }

    public void onVideoStarted() {

    }

    public void onVideoCompleted(boolean isReward) {

    }

    /**
     * Asks Unity to reload with the current static id right away and shows a literal label rather
     * than a string resource; the button must already exist.
     */
    public void onShowInterstitialAdFail(){
        UnitySendMessage(mMsgReceiverName ,"RequestInterstitialAd", mInterstitialAdUnitId);
        btnInterstitialAd.setText("loading interstitial ad");
    }

    /**
     * Same reload pattern as onShowInterstitialAdFail, for the rewarded video id and btnVideoAd.
     */
    public void onShowRewardedVideoAdFail(){
        UnitySendMessage(mMsgReceiverName ,"RequestRewardVideoAd", mRewardedVideoAdUnitId);

        btnVideoAd.setText("loading reward video ad");
    }
}
