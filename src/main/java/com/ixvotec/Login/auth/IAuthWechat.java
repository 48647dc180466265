package com.ixvotec.Login.auth;

import android.app.Activity;
import android.content.Context;

/**
 * WeChat auth module, registered with LoginShareHelper by the WeChat library.
 */
public interface IAuthWechat {
    void init(Context context);

    void login(Activity activity);

    void loginOut(Context context);

    String getToken();

    boolean isLogin();

    void requestUserInfo(Context context, IUserInfoResp resp);
}
