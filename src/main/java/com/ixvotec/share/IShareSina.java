package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo share module, registered with LoginShareHelper by the Weibo library.
 */
public interface IShareSina {
    void shareToSina(Activity activity, ShareContent content);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
