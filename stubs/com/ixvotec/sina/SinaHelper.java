// Stand-in for the Weibo sign-in and share library; not the real SDK.
package com.ixvotec.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;
import com.ixvotec.share.IShareSina;
import com.ixvotec.share.ISinaRespCallback;
import com.ixvotec.share.ShareContent;

import java.util.UUID;

/**
 * Weibo auth and share. An auth succeeds later on the main looper and stores a token made from
 * the Weibo app id and a random UUID under "gp_auth_token".
 */
public class SinaHelper implements IAuthSina, IShareSina {
    private static final String TAG = "SinaHelper";
    private static SinaHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized SinaHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SinaHelper();
        }
        return sInstance;
    }

    private SinaHelper() {
        LoginShareHelper.getInstance().setOnAuthSina(this);
        LoginShareHelper.getInstance().setOnShareSina(this);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(SharePreferenceLoginSDK.getString("gp_auth_token", ""));
    }

    @Override
    public void auth(Activity activity) {
        Log.d(TAG, "auth  activity:" + activity);
        // Auth never opens Weibo: it stores a made-up token, so isLogin stays true while that
        // stored value is non-empty.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SharePreferenceLoginSDK.setString("gp_auth_token",
                        LoginSDK.getAppKeysCallback().getSinaAppId() + "_" + UUID.randomUUID());
                // SinaLogin clears its registration after a result.
                ISinaRespCallback callback = LoginShareHelper.getInstance().getSinaRespCallback();
                if (callback != null) {
                    callback.onLoginResult(0);
                }
            }
        });
    }

    @Override
    public void onActivityResultForAuth(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResultForAuth  requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void shareToSina(Activity activity, ShareContent content) {
        // Only logs the content; no share is made and no callback is answered.
        Log.i(TAG, "shareToSina  shareType:" + content.getShareType() + "  scene:" + content.getScene()
                + "  title:" + content.getTitle() + "  desc:" + content.getDesc()
                + "  targetUrl:" + content.getTargetUrl() + "  imgPath:" + content.getImgPath()
                + "  icon:" + content.getBtIcon());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
    }
}
