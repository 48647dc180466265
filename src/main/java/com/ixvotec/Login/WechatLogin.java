/*
 * Drives WeChat sign-in by delegating to the WeChat auth module that LoginShareHelper holds, and
 * most calls do nothing when no module is registered. loginIn asks the module to log in; the
 * module then calls callAppAuth, which shows a loading dialog, and later onLoginResult.
 * onLoginResult dismisses that dialog, records WeChat as the platform on success and hands the
 * result to a pending refresh callback, or else to the app's login callback.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.ixvotec.Login.auth.IAuthCallback;
import com.ixvotec.Login.auth.IAuthWechat;
import com.ixvotec.Login.auth.IUserInfoResp;
import com.ixvotec.Login.tencent.ITencentLogin;
import com.ixvotec.LoginedInfoCatcher;
import com.ixvotec.liblogincn.R;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.Commons;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;
import com.ixvotec.view.LoadingDialog;

import java.util.HashMap;

/**
 * WeChat counterpart of QQLogin. Used as a singleton: the constructor registers this instance as
 * the WeChat auth callback and login implementation, and as the WeChat logged-in info provider.
 */
public class WechatLogin implements ITencentLogin, IUserInfoResp, IAuthCallback, LoginedInfoCatcher.IWechatLoginedInfoProvider {
	private static final String TAG = "WechatLogin";

	static final class WechatLoginHolder {
		/**
		 * Built lazily on the first getInstance call, which is when the constructor's three
		 * registrations run.
		 */
		static final WechatLogin INSTANCE = new WechatLogin();
	}

	public static WechatLogin getInstance() {
		return WechatLoginHolder.INSTANCE;
	}

	public WechatLogin() {
		LoginShareHelper.getInstance().addWechatAuthCallback(this);
		LoginShareHelper.getInstance().setWechatLoginImpl(this);
		LoginedInfoCatcher.getInstance().setWechatLoginedInfoProvider(this);
	}

	/**
	 * Checks only the stored platform flag; isAccessTokenValid asks the auth module.
	 */
	@Override
	public boolean isLogin() {
		// The flag is set by onLoginResult on success and reset by loginOut, so a session stored
		// for another platform reads as not logged in here.
		return SharePreferenceLoginSDK.getInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_NONE)
				== LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT;
	}

	@Override
	public void loginOut() {
		final IAuthWechat auth = LoginShareHelper.getInstance().getAuthWechat();
		// With no registered module the flag stays set, but the pending refresh callback is still
		// dropped below.
		if (auth != null) {
			SharePreferenceLoginSDK.setInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_NONE);
			auth.loginOut(LoginSDK.mContext);
		}

		mCallback = null;
	}

	@Override
	public String getToken() {
		final IAuthWechat auth = LoginShareHelper.getInstance().getAuthWechat();
		if (auth != null) {
			return auth.getToken();
		}
		return null;
	}

	@Override
	public void refreshToken(RefreshTokenCallback callback) {
		Activity activity = LoginSDK.getActivityRef();
		// Without a live activity nothing starts and the callback is never called.
		if (activity == null) {
			return;
		}

		// Logs in again, even with a stored session; the next login result goes to this callback
		// once instead of the app's login callback.
		mCallback = callback;
		LoginMgr.getInstance().loginIn(activity, LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT);
	}

	@Override
	public void justRefreshAccesstoken() {

	}

	@Override
	public boolean isRefreshTokenValid() {
		// No separate refresh token is tracked; refreshToken performs a full login instead.
		return false;
	}

	@Override
	public boolean isAccessTokenValid() {
		final IAuthWechat auth = LoginShareHelper.getInstance().getAuthWechat();
		if (auth != null) {
			// init with the SDK context comes before each module call in this class except those
			// in getToken and loginOut.
			auth.init(LoginSDK.mContext);
			return auth.isLogin();
		}
		return false;
	}

	@Override
	public void reqMeInfo() {
		final IAuthWechat auth = LoginShareHelper.getInstance().getAuthWechat();
		if (auth != null) {
			auth.init(LoginSDK.mContext);
			auth.requestUserInfo(LoginSDK.mContext, this);
		}
	}

	@Override
	public void onResp(boolean result, String info) {
		if (result) {
			// Success passes the user's JSON to the app with the flag false; failure only shows
			// the error text as a toast and logs it.
			LoginSDK.getLoginCallBack().reqMeInfoCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT, info, false);
		} else {
			Toast.makeText(LoginSDK.mContext, info, Toast.LENGTH_SHORT).show();
			CMLog.e(TAG, "request wechat userInfo fail:" + info);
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

	/**
	 * Set on the UI thread by callAppAuth and dismissed by onPause; the reference is kept after
	 * dismissal.
	 */
	private Dialog mLoadingDialog = null;

	@Override
	public void callAppAuth() {
		Activity activity = LoginSDK.getActivityRef();
		if (activity == null) {
			return;
		}

		// onLoginResult dismisses the dialog through onPause.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				mLoadingDialog = LoadingDialog.createLoadingDialog(activity);
				mLoadingDialog.show();
			}
		});
	}

	@Override
	public void onLoginResult(int result) {
		onPause();

		// Only LOGIN_SUCCESS records WeChat as the current platform.
		if (result == LoginMgrBase.LOGIN_SUCCESS) {
			SharePreferenceLoginSDK.setInt("key_login_platform", LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT);
		}

		// Clearing the field before the call lets the callback start another refresh and set
		// mCallback again without losing it.
		RefreshTokenCallback callback = mCallback;
		mCallback = null;
		if (callback != null) {
			callback.onRefreshTokenResult(result);
		} else {
			// An ordinary login reports just the result code, with a null info string.
			LoginMgr.getInstance().getLoginCallback().loginCallback(LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT, result, null);
		}
	}

	/**
	 * Runs on the caller's activity, not inside LoginShareEntryActivity.
	 */
	@Override
	public void loginIn(Activity activity) {
		// Without WeChat installed no module call is made; the not-found toast is posted to the UI
		// thread.
		if (Commons.isWechatInstalled(activity)) {
			final IAuthWechat auth = LoginShareHelper.getInstance().getAuthWechat();
			CMLog.d("WechatLogin.loginIn  getAuthWechat():" + auth);
			// An unregistered module makes the login silent: no toast and no result callback.
			if (auth != null) {
				auth.init(LoginSDK.mContext);
				auth.login(activity);
			}
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, activity.getString(R.string.app_not_found), Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * WeChat answers through its own callback, not through activity results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Separate from the ILogin hook onPaused, which is empty; this only dismisses the loading
	 * dialog.
	 */
	public void onPause() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Pending refresh callback: set by refreshToken, cleared by onLoginResult and loginOut.
	 */
	private RefreshTokenCallback mCallback = null;

	/**
	 * Null when WeChat is not the logged-in platform; else the token under "access_token".
	 */
	@Override
	public HashMap<String, String> getWechatLoginedInfo() {
		if (!isLogin()) {
			return null;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("access_token", getToken());
		return map;
	}
}
