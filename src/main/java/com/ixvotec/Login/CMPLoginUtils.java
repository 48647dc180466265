/*
 * Bridges Unity scripts and the native login layer. Static methods forward login, logout, token,
 * profile and friend requests by platform type to the LoginMgr singleton. unityInit registers two
 * callback objects with LoginSDK: the first turns native results into UnitySendMessage calls on a
 * named Unity receiver object, and the second serves app keys that are read from AppKeys. Those
 * key getters return null until AppKeys.init has run.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.loginUtil.CMLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public  class CMPLoginUtils {

	/***
	 * 登录
	 */
	public static void loginIn(Activity activity, int platformType) {
		// An existing session short-cuts the flow: success is reported straight through LoginMgr's
		// callback and no platform UI opens. With a null activity and no session, nothing happens
		// and no callback fires.
		if (isLogin(platformType)) {
			LoginMgr.getInstance().getLoginCallback()
					.loginCallback(platformType, LoginMgrBase.LOGIN_SUCCESS, null);
		} else {
			if (activity != null)
				LoginMgr.getInstance().loginIn(activity, platformType);
		}
	}

	public static void unityInit(final Activity activity, final String unityReceiver) {
		CMLog.d("unityInit" + "   unityReceiver:" + unityReceiver + "    activity:" +activity);
		LoginSDK.init(activity, unityReceiver, new ILoginFucCallback() {

			@Override
			public void loginCallback(final int platformType, final int result,
					final String errorInfo) {
				Log.e("loginCallback", "loginCallback"+ "  platformType:" + platformType + "  result:" + result + "  errorInfo:" + errorInfo);
				// Unity messages are sent from the UI thread. The login state is checked again
				// there, so a success result is forwarded only if the platform also reports an
				// active session.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
					
						boolean isLogin = false;
						switch (platformType) {
						case LoginMgrBase.TYPE_LOGIN_PLATFORM_FACEBOOK:
							isLogin = LoginMgr.getInstance().isLogin(LoginMgrBase.TYPE_LOGIN_PLATFORM_FACEBOOK);
							break;
						case LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT:
							isLogin = LoginMgr.getInstance().isLogin(LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT);
							break;
						case LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA:
							isLogin = LoginMgr.getInstance().isLogin(LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA);
							break;
						case LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ:
							isLogin = LoginMgr.getInstance().isLogin(LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ);
							break;
						// Twitter and unknown types leave isLogin false, so they always produce
						// loginFailCallBack, even when result is LOGIN_SUCCESS.
						case LoginMgrBase.TYPE_LOGIN_PLATFORM_TWITTER:
							break;
						default:
							break;
						}
				
						
						
						String error = errorInfo;
						// A null error text is sent to Unity as an empty string.
						if (TextUtils.isEmpty(errorInfo)) {
							error = "";
						}
						if (isLogin && result == LoginMgrBase.LOGIN_SUCCESS) {
							// 得到token信息
							try {
								// Success payload, e.g. {"token":"t1","platform":1001} for WeChat.
								// If building the JSON fails, the fail message is sent instead.
								JSONObject jsonTokenObject = new JSONObject();
								jsonTokenObject.put("token", CMPLoginUtils.getToken(platformType));
								jsonTokenObject.put("platform", platformType);
								CMLog.d("loginCallback  loginSuccuessCallBack  json:" + jsonTokenObject.toString());
								UnityPlayer.UnitySendMessage(unityReceiver, "loginSuccuessCallBack", jsonTokenObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
								CMLog.d("loginCallback  loginFailCallBack");
								UnityPlayer.UnitySendMessage(unityReceiver, "loginFailCallBack", error);
							}
						} else {
							// 失败回调
							CMLog.d("loginCallback  loginFailCallBack");
							UnityPlayer.UnitySendMessage(unityReceiver, "loginFailCallBack", error);
						}
					}
				});
			}
			
			@Override
			public void reqMeInfoCallback(int platformType, String userInfoJson, boolean isFirstToken) {
				CMLog.d("reqMeInfoCallback" + "  platformType:" + platformType + "  result:" + userInfoJson + "  isLoginH5:" + isFirstToken);
				UnityPlayer.UnitySendMessage(unityReceiver, "getUserInfoSuccuessCallBack", userInfoJson);
			
			}
			
			@Override
			public void reportDmcFbInfo(JSONObject paramJSONObject) {
				Log.e("reportDmcFbInfo", "reportDmcFbInfo");
			}
			
			@Override
			public void reqPlayGamesUserInfo() {
				Log.e("reqPlayGamesUserInfo", "reqPlayGamesUserInfo");
			}
			
			@Override
			public void reqMeFriendsCallback(final int platformType, String data) {
				Log.e("reqMeFriendsCallback", "reqMeFriendsCallback"+ "  platformType:" + platformType + "  result:" + data);
				try {
					// Adds the platform type to the friend JSON object. Any exception, from
					// parsing or from sending, produces getMyFriendsFailCallBack with an empty
					// string.
					JSONObject jsonFriendData = new JSONObject(data);
					jsonFriendData.put("platform", platformType);
					UnityPlayer.UnitySendMessage(unityReceiver, "getMyFriendsSuccessCallBack", jsonFriendData.toString());
				} catch (Exception e) {
					e.printStackTrace();
					UnityPlayer.UnitySendMessage(unityReceiver, "getMyFriendsFailCallBack", "");
				}
				
			
			}
			
			@Override
			public void reqInvitableFriendsCallback(final int platformType, final String data) {
				Log.e("reqInvitableFriends", "reqInvitableFriendsCallback");
			}
			
			@Override
			public String getPlayerInfo() {
				Log.e("getPlayerInfo", "getPlayerInfo");
				return "";
			}
		},new IAppKeysCallback() {
			
			// Each getter reads the AppKeys static at call time, so values loaded by a later
			// AppKeys.init are still picked up.
			@Override
			public String getWechatSecret() {
				return AppKeys.WX_SECRET;
			}
			
			@Override
			public String getWechatAppId() {
				return AppKeys.WX_APP_ID;
			}
			
			@Override
			public String getSinaRedirectUrl() {
				return AppKeys.SINA_REDIRECT_URL;
			}

			@Override
			public String getSinaAppId() {
				return AppKeys.SINA_APP_ID;
			}
			
			@Override
			public String getQQAppId() {
				return AppKeys.QQ_APP_ID;
			}
		});
	}

	/***
	 * 刷新token
	 */
	public static void refreshAccessToken(int platformType) {
		LoginMgr.getInstance().refreshAccessToken(platformType);
	}

	/***
	 * 登出
	 */
	public static void loginOut(int platformType) {
		LoginMgr.getInstance().loginOut(platformType);
	}

	/**
	 * 判断是否用户登录
	 */
	public static boolean isLogin(int platformType) {
		return LoginMgr.getInstance().isLogin(platformType);
	}

	public static String getToken(int platformType) {
		return LoginMgr.getInstance().getToken(platformType);
	}

	/***
	 * 请求我的信息
	 */
	public static void reqMeInfo(int platformType) {
		
		LoginMgr.getInstance().reqMeInfo(platformType);
	}

	/***
	 * 请求我的朋友信息
	 */
	public static void reqMeFriends(int platformType) {
		LoginMgr.getInstance().reqMeFriends(platformType);
	}

	/***
	 * 请求我可邀请的朋友信息
	 */
	public static void reqInviteAbleFriends(int platformType) {
		LoginMgr.getInstance().reqInviteAbleFriends(platformType);
	}
}
