package com.ixvotec.Login.tencent;

import com.ixvotec.Login.ILogin;

/**
 * A Tencent (QQ, WeChat) login, whose token can be refreshed by logging in again.
 */
public interface ITencentLogin extends ILogin {
    void refreshToken(RefreshTokenCallback callback);

    boolean isRefreshTokenValid();

    boolean isAccessTokenValid();

    /**
     * Takes the login result in place of the app's login callback while a refresh runs.
     */
    interface RefreshTokenCallback {
        void onRefreshTokenResult(int result);
    }
}
