/*
 * Hands out the app's WeChat, QQ and Sina keys: app ids, a secret and a redirect URL.
 */
package com.ixvotec.Login;

/**
 * The app's platform keys.
 */
public interface IAppKeysCallback {
    String getWechatAppId();

    String getWechatSecret();

    String getQQAppId();

    String getSinaAppId();

    String getSinaRedirectUrl();
}
