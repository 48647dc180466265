/*
 * Entry points the WeChat share module offers: image, text and web page sharing with a target
 * scene, plus an activity result hook; only the web page share takes an IShareCallback.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;

/**
 * WeChat share module, registered with LoginShareHelper by the WeChat library.
 */
public interface IShareWechat {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareImageToWechat(Activity activity, String imgPath, int targetScene);

    void shareTextToWechat(Activity activity, String text, int targetScene);

    void shareWebPageUrlToWechat(Activity activity, String title, String summary, String linkUrl,
                                 String thumbPath, int targetScene, IShareCallback callback);
}
