/*
 * Contract for one sign-in platform: session state and token, profile and friend requests,
 * starting a login, and hooks the host activity forwards from its lifecycle and its activity
 * results.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.content.Intent;

/**
 * One sign-in platform, as LoginMgr routes to it by platform type.
 */
public interface ILogin {
    boolean isLogin();

    void loginOut();

    String getToken();

    void justRefreshAccesstoken();

    void reqMeInfo();

    void reqInviteAbleFriends();

    void reqMeFriends();

    String getUserPictureById(String id);

    void loginIn(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPaused(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Platforms that answer through their own callback instead of activity results can leave this
     * empty, as WechatLogin does.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
