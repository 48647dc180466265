/*
 * Entry points the QQ share module offers: sharing an image, text or web page link from an
 * activity with a target scene, plus a hook for forwarding activity results to it.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ share module, registered with LoginShareHelper by the QQ library.
 */
public interface IShareQQ {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareImageToQQ(Activity activity, String appName, String imgPath, int targetScene);

    void shareTextToQQ(Activity activity, String appName, String text, int targetScene);

    void shareWebPageUrlToQQ(Activity activity, String appName, String title, String summary,
                             String thumbImgUrl, String targetUrl, int targetScene);
}
