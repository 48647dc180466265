package com.ixvotec.Login.auth;

/**
 * What a platform's auth module calls back on the login that started it.
 */
public interface IAuthCallback {
    /**
     * The platform's app is being called to authorise.
     */
    void callAppAuth();

    /**
     * 0 is success; any other value is a failure.
     */
    void onLoginResult(int result);
}
