// Stand-in for the QQ sign-in and share library; not the real SDK.
package com.ixvotec.libqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.TokenKeeper;
import com.ixvotec.Login.auth.IAuthQQ;
import com.ixvotec.Login.auth.IUserInfoResp;
import com.ixvotec.share.IShareQQ;
import com.ixvotec.share.IShareRespCallback;
import com.ixvotec.share.ShareCommons;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * QQ auth and share. A login succeeds later on the main looper and keeps a token, openid and pay
 * token made from the QQ app id and a random UUID.
 */
public class QQHelper implements IAuthQQ, IShareQQ {
    private static final String TAG = "QQHelper";
    private static QQHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mToken;
    private String mOpenId;

    public static synchronized QQHelper getInstance() {
        if (sInstance == null) {
            sInstance = new QQHelper();
        }
        return sInstance;
    }

    private QQHelper() {
        LoginShareHelper.getInstance().addAuthQQCallback(this);
        LoginShareHelper.getInstance().setShareToQQListener(this);
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init");
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login  activity:" + activity);
        // Login never opens QQ or asks the user: on the next main-looper turn it makes up an
        // openid, token and pay token and reports result 0, where the QQ library would wait for
        // approval in the QQ client.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String appId = LoginSDK.getAppKeysCallback().getQQAppId();
                String id = UUID.randomUUID().toString().replace("-", "");
                mOpenId = id.substring(0, 16).toUpperCase();
                mToken = appId + "_" + id;
                TokenKeeper.getInstance().saveQQUserInfo(LoginSDK.mContext, appId, mOpenId, "pay_" + id);
                LoginShareHelper.getInstance().getQQAuthCallback().onLoginResult(0);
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
                    // The profile is made up, not fetched from QQ: the nickname is "QQ_" plus the
                    // first six characters of the 16-character openid.
                    json.put("nickname", "QQ_" + openId.substring(0, 6));
                    resp.onResp(true, json.toString());
                } catch (JSONException e) {
                    resp.onResp(false, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResultForAuth(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResultForAuth  requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void shareImageToQQ(Activity activity, String appName, String imgPath, int targetScene) {
        Log.i(TAG, "shareImageToQQ  appName:" + appName + "  imgPath:" + imgPath + "  targetScene:" + targetScene);
        answerShare();
    }

    @Override
    public void shareTextToQQ(Activity activity, String appName, String text, int targetScene) {
        Log.i(TAG, "shareTextToQQ  appName:" + appName + "  text:" + text + "  targetScene:" + targetScene);
        answerShare();
    }

    @Override
    public void shareWebPageUrlToQQ(Activity activity, String appName, String title, String summary,
                                    String thumbImgUrl, String targetUrl, int targetScene) {
        Log.i(TAG, "shareWebPageUrlToQQ  appName:" + appName + "  title:" + title + "  summary:" + summary
                + "  thumbImgUrl:" + thumbImgUrl + "  targetUrl:" + targetUrl + "  targetScene:" + targetScene);
        answerShare();
    }

    /**
     * Shares are only logged and answered with success at once; nothing reaches the QQ client.
     */
    private void answerShare() {
        IShareRespCallback callback = LoginShareHelper.getInstance().getQQShareRespCallback();
        if (callback != null) {
            callback.onShareResult(ShareCommons.RESULT_SUCCESS);
        }
    }
}
