package com.ixvotec.Login.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo auth module, registered with LoginShareHelper by the Weibo library.
 */
public interface IAuthSina {
    boolean isLogin();

    void auth(Activity activity);

    void onActivityResultForAuth(int requestCode, int resultCode, Intent data);
}
