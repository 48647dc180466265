/*
 * Drives QQ login through an IAuthQQ fetched from LoginShareHelper at each call. When no IAuthQQ
 * is registered, the login, token and user-info methods do nothing or return null or false.
 * loginIn starts authorisation only when a QQ app package is installed. The result arrives in
 * onLoginResult, which dismisses the loading dialog shown by callAppAuth, records QQ as the
 * logged-in platform in shared preferences on success, and hands the result to a pending refresh
 * callback or to the LoginMgr login callback. isLogin reads only that stored flag, whereas
 * isAccessTokenValid asks the IAuthQQ.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.ixvotec.Login.auth.IAuthCallback;
import com.ixvotec.Login.auth.IAuthQQ;
import com.ixvotec.Login.auth.IUserInfoResp;
import com.ixvotec.Login.tencent.ITencentLogin;
import com.ixvotec.LoginShareEntryActivity;
import com.ixvotec.LoginedInfoCatcher;
import com.ixvotec.liblogincn.R;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.Commons;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;
import com.ixvotec.view.LoadingDialog;

import java.util.HashMap;

public class QQLogin implements ITencentLogin, IUserInfoResp, IAuthCallback, LoginedInfoCatcher.IQQLoginedInfoProvider {
	private static final String TAG = "QQLogin";

	static final class QQLoginHolder {
		static final QQLogin INSTANCE = new QQLogin();
	}

	public static QQLogin getInstance() {
		return QQLoginHolder.INSTANCE;
	}

	/**
	 * Each construction points the QQ auth callback and the logged-in info provider at the new
	 * instance; getInstance creates the shared one.
	 */
	public QQLogin() {
		LoginShareHelper.getInstance().addQQAuthCallback(this);
		LoginedInfoCatcher.getInstance().setQQLoginedInfoProvider(this);
	}

	/**
	 * Checks only the stored platform flag, not the token. It stays true until loginOut resets the
	 * flag or another platform's success overwrites it.
	 */
	@Override
	public boolean isLogin() {
		// 从SharePreference中读取登录平台
		int platform = SharePreferenceLoginSDK.getInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_NONE);
		if (platform == LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ) {
			return true;
		}

		return false;
	}

	@Override
	public void loginOut() {
		// The platform flag and TokenKeeper data are cleared only when an IAuthQQ is registered.
		// Without one, only the pending refresh callback is dropped.
		final IAuthQQ token = LoginShareHelper.getInstance().getAuthQQCallback();
		if (token != null) {
			// 设置在SharePreference中登录平台
			SharePreferenceLoginSDK.setInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_NONE);
			token.loginOut(LoginSDK.mContext);
			TokenKeeper.getInstance().clearQQUserInfo(LoginSDK.mContext,
					LoginSDK.getAppKeysCallback().getQQAppId());
		}

		mCallback = null;
	}

	@Override
	public String getToken() {
		final IAuthQQ token = LoginShareHelper.getInstance().getAuthQQCallback();
		if (token != null) {
			return token.getToken();
		}
		return null;
	}

	@Override
	public void refreshToken(RefreshTokenCallback callback) {
        // If the activity has been collected, no refresh starts and the callback is never called.
        Activity activity = LoginSDK.getActivityRef();
        if (activity == null) {
            return;
        }

		// Logs in again, even with a stored session; the next login result goes to this callback
		// once instead of the app's login callback.
		mCallback = callback;
		LoginMgr.getInstance().loginIn(activity, LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ);
	}

	/**
	 * No separate token refresh exists for QQ; refreshToken's re-login is the only path, and
	 * isRefreshTokenValid always reports false.
	 */
	@Override
	public void justRefreshAccesstoken() {

	}

	@Override
	public boolean isRefreshTokenValid() {
		return false;
	}

	@Override
	public boolean isAccessTokenValid() {
		// init is called on the IAuthQQ at every query, not only once.
		final IAuthQQ token = LoginShareHelper.getInstance().getAuthQQCallback();
		if (token != null) {
			token.init(LoginSDK.mContext);
			return token.isLogin();
		}
		return false;
	}

	@Override
	public void reqMeInfo() {
		final IAuthQQ token = LoginShareHelper.getInstance().getAuthQQCallback();
		if (token != null) {
			token.init(LoginSDK.mContext);
			token.requestUserInfo(LoginSDK.mContext, this);
		}
	}

	@Override
	public void onResp(boolean result, String info) {
		if (result) {
			// 获取个人信息成功， 通知到app， 可能还会得到openId等关键信息。
			LoginSDK.getLoginCallBack().reqMeInfoCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ, info, false);
		} else {
			// 个人信息获取失败
            Toast.makeText(LoginSDK.mContext, info, Toast.LENGTH_SHORT).show();
			CMLog.e(TAG, "request qq userInfo fail:" + info);
		}
	}

	@Override
	public void reqInviteAbleFriends() {

	}

	@Override
	public void reqMeFriends() {

	}

	@Override
	public String getUserPictureById(String id) {
		return null;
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

    /**
     * Holds only the most recent dialog from callAppAuth; onPause dismisses that one.
     */
    private Dialog mLoadingDialog = null;

	@Override
	public void callAppAuth() {
        Activity activity = LoginSDK.getActivityRef();
        if (activity == null) {
            return;
        }

        // The dialog and its reference are set on the UI thread, so an onPause that runs before
        // this runnable finds no dialog to dismiss.
        activity.runOnUiThread(new Runnable() {

			public void run() {
                mLoadingDialog = LoadingDialog.createLoadingDialog(activity);
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void onLoginResult(int result) {
        // Dismisses the loading dialog before anything else, whatever the result.
        onPause();

		// Only LOGIN_SUCCESS records QQ as the current platform. A failure leaves the earlier
		// flag in place.
		if (result == LoginMgrBase.LOGIN_SUCCESS) {
			//设置在SharePreference中登录平台
			SharePreferenceLoginSDK.setInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ);
		}

        // Cleared before the call, so a new refresh callback stored from inside
        // onRefreshTokenResult is kept for the next result.
        RefreshTokenCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onRefreshTokenResult(result);
            // Finishes the entry activity that hosted the refresh, as LoginMgr's LoginCallback does.
            Activity activity = LoginShareEntryActivity.getActivityRef();
            if (activity != null) {
                activity.finish();
            }
        } else {
            LoginMgr.getInstance().getLoginCallback().loginCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ, result, null);
        }
    }

	@Override
	public void loginIn(Activity activity) {
        // Either of the two QQ package names counts as installed. Otherwise only a not-found toast
        // is shown, and onLoginResult is never reached.
        if (Commons.isHasPackage(activity, EPlatform.QQ.getPkgName())
                || Commons.isHasPackage(activity, EPlatform.QQI.getPkgName())) {
            final IAuthQQ qqLogin = LoginShareHelper.getInstance().getAuthQQCallback();
            CMLog.d("QQLogin.loginIn  getAuthQQCallback():" + qqLogin);
            // With no IAuthQQ registered, the attempt ends silently and no result is reported.
            if (qqLogin != null) {
                qqLogin.init(LoginSDK.mContext);
                qqLogin.login(activity);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.app_not_found), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            return;
        }
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result on to the IAuthQQ, if one is registered; request-code
		// filtering is left to it.
		final IAuthQQ token = LoginShareHelper.getInstance().getAuthQQCallback();
		if (token != null) {
			token.onActivityResultForAuth(requestCode, resultCode, data);
		}
	}

    public void onPause() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Non-null means the next onLoginResult answers a refreshToken call; loginOut also clears it.
     */
    private RefreshTokenCallback mCallback = null;

	@Override
	public HashMap<String, String> getQQLoginedInfo() {
		// Returns null when TokenKeeper has no QQ user info for the app id. Otherwise it returns a
		// map with openkey holding the pay token and openid holding the open id.
		TokenKeeper.QQUserInfo userInfo = TokenKeeper.getInstance().getQQUserInfo(LoginSDK.mContext,
				LoginSDK.getAppKeysCallback().getQQAppId());
		if (userInfo == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("openkey", userInfo.payToken);
		map.put("openid", userInfo.openId);
		return map;
	}
}
