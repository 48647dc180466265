package com.ixvotec.Login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * QQ auth module, registered with LoginShareHelper by the QQ library.
 */
public interface IAuthQQ {
    void init(Context context);

    void login(Activity activity);

    void loginOut(Context context);

    String getToken();

    boolean isLogin();

    void requestUserInfo(Context context, IUserInfoResp resp);

    void onActivityResultForAuth(int requestCode, int resultCode, Intent data);
}
