// Stand-in for the WeChat sign-in and share library; not the real SDK.
package com.ixvotec.libwechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.auth.IAuthWechat;
import com.ixvotec.Login.auth.IUserInfoResp;
import com.ixvotec.share.IShareCallback;
import com.ixvotec.share.IShareRespCallback;
import com.ixvotec.share.IShareWechat;
import com.ixvotec.share.ShareCommons;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * WeChat auth and share. A login succeeds later on the main looper and keeps a token and openid
 * made from the WeChat app id and a random UUID.
 */
public class WechatHelper implements IAuthWechat, IShareWechat {
    private static final String TAG = "WechatHelper";
    private static WechatHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mToken;
    private String mOpenId;

    public static synchronized WechatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WechatHelper();
        }
        return sInstance;
    }

    private WechatHelper() {
        LoginShareHelper.getInstance().setOnAuthWechat(this);
        LoginShareHelper.getInstance().setOnShareWechat(this);
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login  activity:" + activity);
        // Login never opens WeChat or asks the user: on the next main-looper turn it makes up a
        // token and an openid and reports result 0, where the WeChat library would wait for
        // approval in the WeChat app.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String id = UUID.randomUUID().toString().replace("-", "");
                mOpenId = "o" + id.substring(0, 16);
                mToken = LoginSDK.getAppKeysCallback().getWechatAppId() + "_" + id;
                LoginShareHelper.getInstance().getWechatAuthCallback().onLoginResult(0);
            }
        });
    }

    @Override
    public void loginOut(Context context) {
        mToken = null;
        mOpenId = null;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public boolean isLogin() {
        return mToken != null;
    }

    @Override
    public void requestUserInfo(Context context, final IUserInfoResp resp) {
        final String openId = mOpenId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openId == null) {
                    resp.onResp(false, "not logged in");
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("openid", openId);
                    // The profile is made up, not fetched from WeChat: the nickname is "WX_" plus
                    // characters 1 to 6 of the openid, skipping its leading "o".
                    json.put("nickname", "WX_" + openId.substring(1, 7));
                    resp.onResp(true, json.toString());
                } catch (JSONException e) {
                    resp.onResp(false, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void shareImageToWechat(Activity activity, String imgPath, int targetScene) {
        Log.i(TAG, "shareImageToWechat  imgPath:" + imgPath + "  targetScene:" + targetScene);
        answerShare();
    }

    @Override
    public void shareTextToWechat(Activity activity, String text, int targetScene) {
        Log.i(TAG, "shareTextToWechat  text:" + text + "  targetScene:" + targetScene);
        answerShare();
    }

    @Override
    public void shareWebPageUrlToWechat(Activity activity, String title, String summary, String linkUrl,
                                        String thumbPath, int targetScene, IShareCallback callback) {
        Log.i(TAG, "shareWebPageUrlToWechat  title:" + title + "  summary:" + summary + "  linkUrl:" + linkUrl
                + "  thumbPath:" + thumbPath + "  targetScene:" + targetScene);
        // Shares are only logged and answered with success; nothing reaches the WeChat app.
        if (callback != null) {
            callback.onShareResult(ShareCommons.RESULT_SUCCESS);
        }
    }

    private void answerShare() {
        IShareRespCallback callback = LoginShareHelper.getInstance().getWechatRespCallback();
        if (callback != null) {
            callback.onShareResult(ShareCommons.RESULT_SUCCESS);
        }
    }
}
