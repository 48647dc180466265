/*
 * Builds an ad test panel on top of a Unity activity and relays each tap to the Unity side as a
 * UnitySendMessage call. showIxvotecAdTestUI must run first. It records the activity and, on the
 * UI thread, stores the receiver name in a static field, inflates the layout into the activity's
 * root FrameLayout and lets initView bind the fields and buttons. The set-id button copies the
 * four edit fields into the id fields, sends InitAdSDK, and 2000 ms later sends the three load
 * requests. The on* callbacks post text changes to the UI thread so the two show buttons read as
 * loading, ready or failed.
 */
package com.ixvotec;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixvotec.libcmplayadtestforunity.R;
import com.unity3d.player.UnityPlayer;

/**
 * Test panel laid over a Unity activity. Each button forwards a UnitySendMessage call to the
 * receiver named in showIxvotecAdTestUI, passing the ids typed into the edit fields.
 */
public class IxvotecTestUtil {
    /**
     * Log tag. The log call in showIxvotecAdTestUI writes the same text as a literal instead of
     * using this field.
     */
    private final String TAG = "is-test-log";
    private Button btnShowMediationTestSuite;
    private Button btnSetAdid;
    private Button btnInterstitialAd;
    private Button btnVideoAd;
    private Button btnRequestInterstitialAd;
    private Button btnRequestVideoAd;
    private EditText et_set_max_app_id;
    private EditText et_set_max_interstitial_ad_unit_id;
    private EditText et_set_max_rw_ad_unit_id;
    private EditText et_set_max_banner_ad_unit_id;
    /**
     * Initial texts for the four edit fields. The set-id click overwrites all four with whatever
     * the fields hold, and the request clicks send the current values.
     */
    private String appId = "YOUR_SDK_KEY";
    private String mInterstitialAdUnitId= "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String mRewardedVideoAdUnitId = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    private String mBannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private ViewGroup mBannerAdContainer;
    /**
     * Set only by showIxvotecAdTestUI. The on* callbacks dereference it, so none of them may run
     * before that call.
     */
    private Activity unityActivity = null;

    /**
     * Runs on the UI thread, called only from the runnable in showIxvotecAdTestUI. No findViewById
     * result is null-checked, so the inflated layout must contain every id used here.
     */
    private void initView(View view) {

        btnShowMediationTestSuite = view.findViewById(R.id.show_mediation_test_suite);
        btnShowMediationTestSuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Each field is seeded from its matching id field, so re-inflating the panel on the same
        // instance shows the ids last applied by the set-id button.
        et_set_max_app_id = view.findViewById(R.id.et_set_max_app_id);
        et_set_max_app_id.setText(appId);

        et_set_max_interstitial_ad_unit_id = view.findViewById(R.id.et_set_max_interstitial_ad_unit_id);
        et_set_max_interstitial_ad_unit_id.setText(mInterstitialAdUnitId);

        et_set_max_rw_ad_unit_id = view.findViewById(R.id.et_set_max_rw_ad_unit_id);
        et_set_max_rw_ad_unit_id.setText(mRewardedVideoAdUnitId);

        et_set_max_banner_ad_unit_id = view.findViewById(R.id.et_set_max_banner_ad_unit_id);
        et_set_max_banner_ad_unit_id.setText(mBannerAdUnitId);

        mBannerAdContainer = view.findViewById(R.id.maxView);

        btnSetAdid = view.findViewById(R.id.set_ad_id);
        btnSetAdid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"adtestsdk goto init");

                // Values are taken exactly as typed, with no trimming or empty check, so an empty
                // field sends an empty string to the receiver.
                appId = et_set_max_app_id.getText().toString();
                mInterstitialAdUnitId = et_set_max_interstitial_ad_unit_id.getText().toString();
                mRewardedVideoAdUnitId = et_set_max_rw_ad_unit_id.getText().toString();
                mBannerAdUnitId = et_set_max_banner_ad_unit_id.getText().toString();

                // An exception from InitAdSDK is only logged, and the delayed requests below are
                // still scheduled.
                try {
                    UnityPlayer.UnitySendMessage(mMsgReceiverName, "InitAdSDK", appId);
                    Log.d(TAG,"do InitAdSDK-----ok");
                } catch (Exception e) {
                    Log.d(TAG,"do InitAdSDK-----Exception = " + e.getMessage());
                }


                // Handler() binds to the looper of the calling thread, here the UI thread running
                // the click, so the runnable may touch the buttons. It reads the id fields when it
                // runs after 2000 ms, not when it is posted. A second tap inside that window
                // therefore sends the newer ids, and each tap schedules its own set of three
                // requests.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage(mMsgReceiverName,  "RequestInterstitialAd", mInterstitialAdUnitId);
                        UnityPlayer.UnitySendMessage(mMsgReceiverName,  "RequestRewardVideoAd", mRewardedVideoAdUnitId);
                        // btnInterstitialAd and btnVideoAd are bound further down in initView.
                        // initView finishes before any click can be dispatched, so both are set by
                        // the time this runs.
                        btnInterstitialAd.setText(R.string.loading_interstitial_ad);

                        UnityPlayer.UnitySendMessage(mMsgReceiverName,  "RequestBannerAd", mBannerAdUnitId);
                        btnVideoAd.setText(R.string.loading_reward_video_ad);
                    }
                },2000);

            }
        });


        btnInterstitialAd = view.findViewById(R.id.interstitial_ad);
        btnInterstitialAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show calls pass an empty message; only the method name tells the receiver what
                // to do.
                UnityPlayer.UnitySendMessage(mMsgReceiverName,  "ShowInterstitialAd", "");
            }
        });

        btnVideoAd = view.findViewById(R.id.reward_video_ad);
        btnVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityPlayer.UnitySendMessage(mMsgReceiverName,  "ShowRewardVideoAd", "");
            }
        });

        btnRequestInterstitialAd = view.findViewById(R.id.request_interstitial_ad);
        btnRequestInterstitialAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id last applied by the set-id button, not the text currently in the
                // field, then marks the button as loading until a callback changes it.
                UnityPlayer.UnitySendMessage(mMsgReceiverName,  "RequestInterstitialAd", mInterstitialAdUnitId);
                btnInterstitialAd.setText(R.string.loading_interstitial_ad);
            }
        });

        btnRequestVideoAd = view.findViewById(R.id.request_video_ad);
        btnRequestVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnityPlayer.UnitySendMessage(mMsgReceiverName,  "RequestRewardVideoAd", mRewardedVideoAdUnitId);
                btnVideoAd.setText(R.string.loading_reward_video_ad);
            }
        });

    }

    /**
     * Called when an interstitial ad fails to load.
     */
    public void onInterstitialAdFailedToLoad() {
        // Requires showIxvotecAdTestUI to have run first, since unityActivity is only set there.
        // Load callbacks may arrive off the UI thread, so the text change is posted to it. The
        // null check covers callbacks that arrive before initView has bound the button.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.fail_load_interstitial_ad);
                }
            }
        });

    }


    /**
     * Called when an interstitial ad has loaded.
     */
    public void onInterstitialAdLoaded() {
        // Switches the interstitial button to its show label. The null check skips the change when
        // initView has not bound the button yet.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.show_interstitial_ad);
                }
            }
        });

    }


    /**
     * Called when a rewarded video ad fails to load.
     */
    public void onRewardedVideoAdFailedToLoad() {
        // Same pattern as the interstitial failure callback, but for the rewarded video button.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.fail_load_reward_video_ad);
                }
            }
        });

    }


    /**
     * Called when a rewarded video ad has loaded.
     */
    public void onVideoAdLoaded() {
        // Puts the rewarded video button back into its show state once the load succeeds.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.show_reward_video_ad);
                }
            }
        });

    }


    /**
     * Called while a rewarded video ad is loading.
     */
    public void onVideoAdLoading() {
        // Sets the same loading text that the request click and the delayed set-id requests set.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.loading_reward_video_ad);
                }
            }
        });

    }

    /**
     * Static, so every instance shares it, and it holds the name from the most recent
     * showIxvotecAdTestUI. It stays null until that call's runnable has run, and each click sends
     * to whatever it holds at click time.
     */
    private static String mMsgReceiverName;

    public void showIxvotecAdTestUI(Activity activity,String msgReceiverName)
    {
        // Stored before the runnable is posted, so the callbacks can reach the activity even while
        // the panel is still being built.
        this.unityActivity= activity;
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d("is-test-log","startIxvotecAdTestActivity 1  activity:"+activity + "   msgReceiverName:"+msgReceiverName);
                                mMsgReceiverName = msgReceiverName;

                        // Inflating with a null parent drops the layout's root layout params.
                        // addView then gives the panel FrameLayout's default params, which fill
                        // the parent in both directions.
                        View view = activity.getLayoutInflater().inflate(R.layout.activity_main, null);
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        // The first child of the content view must be a FrameLayout; an empty
                        // content view or another layout type throws here. Each call adds one more
                        // panel on top and rebinds every field to the newest one.
                        FrameLayout frameLayout = (FrameLayout) viewGroup.getChildAt(0);
                        frameLayout.addView(view);

                        initView(view);


                    }
                }
        );
    }
}
