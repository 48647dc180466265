package com.ixvotec.Login;

import org.json.JSONObject;

/**
 * The app's side of the login SDK: results and requests go here.
 */
public interface ILoginFucCallback {
    String getPlayerInfo();

    void loginCallback(int platform, int result, String info);

    void reportDmcFbInfo(JSONObject info);

    void reqInvitableFriendsCallback(int platform, String info);

    void reqMeFriendsCallback(int platform, String info);

    void reqMeInfoCallback(int platform, String info, boolean flag);

    void reqPlayGamesUserInfo();
}
