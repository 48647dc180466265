/*
 * Implements the login manager for WeChat, QQ and Sina as a process-wide singleton.
 * getLoginPlatform maps a platform type to that platform's ILogin singleton, and the inherited
 * operations delegate to it. loginIn records the platform in mCurPlatformType so that
 * onActivityResult can later route results to the same ILogin. LoginCallback relays each outcome
 * to the LoginSDK callback and closes the helper LoginShareEntryActivity. The lifecycle hooks do
 * no work beyond logging, apart from activityOnPause.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.content.Intent;

import com.ixvotec.LoginShareEntryActivity;
import com.ixvotec.LoginedInfoCatcher;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMgr extends LoginMgrBase {
	private LoginCallback mLoginCallback;

	/**
	 * The instance is created when getInstance first loads this holder class, and class
	 * initialisation in the JVM runs only once.
	 */
	private static final class LoginMgrHolder {
		static final LoginMgr INSTANCE = new LoginMgr();
	}

	private LoginMgr() {
		mLoginCallback = new LoginCallback();
		// Lets LoginedInfoCatcher learn the last logged-in platform from shared preferences. When
		// none is stored, it gets TYPE_LOGIN_PLATFORM_NONE.
		LoginedInfoCatcher.getInstance().setLoginedPlatformtypeProvider(new LoginedInfoCatcher.ILoginedPlatformTypeProvider() {
			@Override
			public int getPlatformType() {
				return SharePreferenceLoginSDK.getInt("key_login_platform", TYPE_LOGIN_PLATFORM_NONE);
			}
		});
	}

	public class LoginCallback{
		public void loginCallback(int platformType, int result, String errorInfo){
			CMLog.d("LoginMgr LoginCallback.loginCallback");
			// Forwards the result first, then finishes the entry activity if it is still alive.
			// The host activity therefore closes after every result, success or not.
			LoginSDK.getLoginCallBack().loginCallback(platformType, result, errorInfo);
		Activity activity	= LoginShareEntryActivity.getActivityRef();
		if (activity != null) {
			CMLog.d("LoginMgr.loginCallback  finish  LoginShareEntryActivity");
			activity.finish();
		}
	}
	}
	
	public static LoginMgr getInstance() {
		return LoginMgrHolder.INSTANCE;
	}

	public LoginCallback getLoginCallback(){
		return mLoginCallback;
	}

	@Override
	public UserInfo getMeInfo() {
		// Returns null unless the player info parses as a JSON object whose non-null data object
		// holds an id and a name.
		UserInfo myInfo = null;
		String userInfo = LoginSDK.getLoginCallBack().getPlayerInfo();
		try {
			JSONObject jsonUserInfo = new JSONObject(userInfo);
			if (!jsonUserInfo.isNull("data")) {
				JSONObject jsonData = jsonUserInfo.getJSONObject("data");
				myInfo = new UserInfo(jsonData.getString("id"), jsonData
						.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (myInfo != null) {
			CMLog.d("LoginMgr.getMeInfo " + "     id:" + myInfo.getId() +"     name:" + myInfo.getName());
		}
		return myInfo;

	}

	public String getUserPictureById(String userId) {
		return WechatLogin.getInstance().getUserPictureById(userId);
	}

	@Override
	public ILogin getLoginPlatform(int platformType) {
		ILogin login = null;
		// Phone, Facebook, Twitter, GP and unknown types map to null, which turns the base-class
		// operations into no-ops for them.
		switch (platformType) {
		case TYPE_LOGIN_PLATFORM_QQ:

			login = QQLogin.getInstance();
			break;
		case TYPE_LOGIN_PLATFORM_WECHAT:
			

			login = WechatLogin.getInstance();
			break;
		case TYPE_LOGIN_PLATFORM_SINA:
			

			login = SinaLogin.getInstance();
			break;
		
		default:
			break;
		}
		return login;
	}

	@Override
	public void onCreate(Activity ac) {
		CMLog.d("CN LoginMrg.onCreate");
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPaused(Activity ac) {
	}

	@Override
	public void onResume(Activity ac) {
	}

	@Override
	public void onStart(Activity ac) {
	}

	@Override
	public void onStop(Activity ac) {
	}

	@Override
	public void onDestroy(Activity ac) {
		
            		
	}

	public void activityOnPause() {
		WechatLogin.getInstance().onPause();
		QQLogin.getInstance().onPause();
	}

	@Override
	public void loginIn(final Activity ac, int platformType) {
		CMLog.d("CN LoginMgr.loginIn"+"  platformType:" + platformType);
		// Set before the support check, so even an unsupported request replaces the platform that
		// onActivityResult routes to.
		mCurPlatformType = platformType;
		if (!LoginSDK.isPlatformSupport(platformType)) {
			CMLog.d("！！！不支持该功能！！！ 请检查当前是否接入实现对应功能的lib库");
			return;
		}
		
		// Non-WeChat logins run inside LoginShareEntryActivity: the login starts only once that
		// activity reports it is up, and it uses that activity rather than the caller. WeChat
		// starts directly on the caller's activity.
		if(LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT != platformType){
				final ILogin login = getLoginPlatform(platformType);
				if(login != null){
					LoginShareEntryActivity.starLoginShareEntryActivity(ac, new LoginShareEntryActivity.StartUpCallback() {
						
						@Override
						public void onStartUp() {
							Activity activity = LoginShareEntryActivity.getActivityRef();
							if(activity != null){
								login.loginIn(activity);
							}
						}
					});
			}
		}else{

			ILogin login = getLoginPlatform(platformType);
			if(login != null)
				login.loginIn(ac);
		
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CMLog.d("LoginMgr", "CN LoginMrg.onActivityResult");
		// After loginOut the type is NONE, which maps to no ILogin, so results arriving then are
		// dropped.
		ILogin login = getLoginPlatform(mCurPlatformType);
		if (login != null)
			login.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public String getUserPictureByIdWithNoToken(String userId) {
		// Ranking entries built in LoginMgrBase therefore get a null pic.
		return null;
	}


}
