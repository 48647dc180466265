/*
 * Runs Sina login through an IAuthSina fetched from LoginShareHelper, and takes the outcome
 * through ISinaRespCallback.onLoginResult. loginIn starts auth when an IAuthSina exists and sets
 * callReqMeInfoFrom to FROM_LOGIN. Result 0 stores Sina as the logged-in platform and reports to
 * the LoginMgr callback. Results 1 and 2 show an auth-failed toast and report. Result 3 starts a
 * new login through CMPLoginUtils. The token is kept in the gp_auth_token preference, and
 * reqMeInfo is passed to the app as a Play Games user-info request.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.liblogincn.R;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;
import com.ixvotec.share.ISinaRespCallback;

/**
 * Singleton. It registers as the Sina response callback when created and at each loginIn.
 * onLoginResult removes that registration after a success or failure, but not after result 3.
 */
public class SinaLogin implements ILogin, ISinaRespCallback {

    private static class Holder {
        private static SinaLogin mInst = new SinaLogin();
    }

    private SinaLogin() {
        LoginShareHelper.getInstance().addSinaRespCallback(this);
    }
    
    public static SinaLogin getInstance() {
        return Holder.mInst;
    }

    /**
     * Posts the toast to the UI thread; nothing is shown once the activity has been collected.
     */
    private void showToast(final String msg) {
        Activity activity = LoginSDK.getActivityRef();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(LoginSDK.mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

	/**
	 * Asks the IAuthSina rather than the stored platform flag that QQLogin uses; returns false
	 * when none is registered.
	 */
	@Override
	public boolean isLogin() {
        final IAuthSina auth = LoginShareHelper.getInstance().getAuthSina();

        if (auth != null) {
            return auth.isLogin();
        }
		return false;
	}

	/**
	 * Only empties the gp_auth_token preference; the stored login platform and the IAuthSina state
	 * stay as they were.
	 */
	@Override
	public void loginOut() {
        SharePreferenceLoginSDK.setString("gp_auth_token", "");
	}

	/**
	 * A missing or empty preference is returned as null, so callers see a single no-token value.
	 */
	@Override
	public String getToken() {
        String token = SharePreferenceLoginSDK.getString("gp_auth_token", "");
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        return token;
	}

	@Override
	public void justRefreshAccesstoken() {
	}

	/**
	 * Does not query Sina; the request goes to the app through reqPlayGamesUserInfo.
	 */
	@Override
	public void reqMeInfo() {
        LoginSDK.getLoginCallBack().reqPlayGamesUserInfo();
	}

	@Override
	public void reqInviteAbleFriends() {
		// 不实现
	}

	@Override
	public void reqMeFriends() {
	}

	@Override
	public String getUserPictureById(String id) {
		return null;
	}

    @Override
    public void callAppAuth() {
        CMLog.d(LoginSDK.TAG, "SinaLogin.callAppAuth");
    }

    @Override
    public void loginIn(Activity activity) {
        final IAuthSina auth = LoginShareHelper.getInstance().getAuthSina();
        // Registered before auth starts, so a result reported while auth runs reaches this
        // instance. callReqMeInfoFrom is set even when no IAuthSina exists and auth never starts.
        LoginShareHelper.getInstance().addSinaRespCallback(this);
        if (auth != null) {
            auth.auth(activity);
        }

        callReqMeInfoFrom = FROM_LOGIN;
    }

    @Override
    public void onCreate(Activity activity) {
        
    }

    @Override
    public void onResume(Activity activity) {
        
    }

    @Override
    public void onPaused(Activity activity) {
        
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onStop(Activity activity) {
        
    }

    @Override
    public void onDestroy(Activity activity) {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CMLog.d(LoginSDK.TAG, "SinaLogin.onActivityResult");
        // 针对微博sdk
        final IAuthSina auth = LoginShareHelper.getInstance().getAuthSina();
        if (auth != null) {
            auth.onActivityResultForAuth(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginResult(int result) {
        CMLog.d(LoginSDK.TAG, "SinaLogin.onLoginResult   result:" + result);
        // Codes are plain numbers here; the log lines name them ERR_OK, ERR_FAILED,
        // ERR_USER_CANCEL and ERR_LOCAL_EXPIRED. Any other value is ignored, with no report and no
        // change to the registration.
        switch(result) {
        case 0:
            CMLog.d(LoginSDK.TAG, "SinaLogin.onLoginResult  ERR_OK ");
			
            //设置在SharePreference中登录平台
            SharePreferenceLoginSDK.setInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA);
            LoginMgr.getInstance().getLoginCallback().loginCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA,
                            result, null);

            LoginShareHelper.getInstance().addSinaRespCallback(null);
            break;
        case 1:
        case 2:
            CMLog.d(LoginSDK.TAG, "SinaLogin.onLoginResult  ERR_FAILED or ERR_USER_CANCEL");
            showToast(LoginSDK.mContext.getString(R.string.auth_failed));
            LoginMgr.getInstance().getLoginCallback().loginCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA, result, null);

            LoginShareHelper.getInstance().addSinaRespCallback(null);
            break;
        // No loginCallback is made for this result; the response registration is kept for the new
        // attempt. getActivityRef may pass null on if the activity was collected.
        case 3:
            CMLog.d(LoginSDK.TAG, "SinaLogin.onLoginResult  ERR_LOCAL_EXPIRED");
            CMPLoginUtils.loginIn(LoginSDK.getActivityRef(), LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA);
            break;
        }
    }

    /**
     * Static and shared by all callers: it starts as FROM_REQMEINFO, loginIn sets it to
     * FROM_LOGIN, and nothing here sets it back.
     */
    public static final int FROM_REQMEINFO = 2;
    public static final int FROM_LOGIN = 1;
    public static int callReqMeInfoFrom = FROM_REQMEINFO;

    public static final String KEY_DATA = "data";
}
