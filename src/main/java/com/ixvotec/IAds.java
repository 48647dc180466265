package com.ixvotec;

import android.app.Activity;
import android.content.Intent;

/**
 * An ad manager as the game drives it: lifecycle forwarding from the host activity, show checks
 * and the listener that receives the ad events.
 */
public interface IAds {

    void onCreate(Activity activity, String appId, boolean isConsent);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPaused(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Returns true when the result was meant for the ads and has been handled.
     */
    boolean activityResult(int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void prepare();

    boolean canShow(int showType);

    boolean show(int adType, int showType);

    /**
     * Returns true when the ads consumed the back press.
     */
    boolean onBackPressed();

    void setListener(IAdListener adListener);
}
