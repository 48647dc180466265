package com.ixvotec.Login.auth;

/**
 * Answer to a user-info request: the user's JSON on success, else the error text.
 */
public interface IUserInfoResp {
    void onResp(boolean result, String info);
}
