/*
 * Base login manager for the platform implementations. It defines the result codes and platform
 * type constants. It forwards token, session, logout, profile and friend requests to whatever
 * ILogin the subclass's getLoginPlatform returns, and does nothing when that is null. It also
 * parses ranking JSON into two RankUserInfo lists that it owns and reuses between calls, and picks
 * a window of up to three entries around a user's rank for sharing.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class  LoginMgrBase {
	
	/**
	 * Values for the result argument of login callbacks. CMPLoginUtils treats only LOGIN_SUCCESS
	 * as success.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CACEL = 1;
	public static final int LOGIN_FAIL = 2;
	
	/**
	 * Platform type codes. NONE means no platform is current.
	 */
	public static final int TYPE_LOGIN_PLATFORM_NONE = 0;
	public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
	public static final int TYPE_LOGIN_PLATFORM_PHONE = 1002;
	public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;
	public static final int TYPE_LOGIN_PLATFORM_SINA = 1004;
	public static final int TYPE_LOGIN_PLATFORM_FACEBOOK = 2001;
	public static final int TYPE_LOGIN_PLATFORM_TWITTER = 2002;
	public static final int TYPE_LOGIN_PLATFORM_GP = 2003;
	
	public abstract ILogin getLoginPlatform(int platformType);
	
	/**
	 * Reused by the parsers: each parse clears and refills the same list object, so a list
	 * returned earlier changes on the next parse.
	 */
	private List<RankUserInfo> topChartsList = new ArrayList<RankUserInfo>();
	private List<RankUserInfo> singlesRankingList  = new ArrayList<RankUserInfo>();
	
	/**
	 * The platform whose activity results onActivityResult routes. loginIn sets it and loginOut
	 * resets it.
	 */
	protected int mCurPlatformType = TYPE_LOGIN_PLATFORM_NONE;

	/**
	 * Returns up to three consecutive entries around myFBId, or an empty list if the ID is not
	 * found. With 10 users, index 0 gives 0,1,2, index 9 gives 7,8,9, and index 4 gives 3,4,5.
	 * With 2 users and index 1, the start -1 is skipped, giving 0,1. userList must not be null,
	 * since its size is read.
	 */
	public List<RankUserInfo> getRankUserForSharePic(String myFBId,List<RankUserInfo> userList){
		List<RankUserInfo> outUser = new ArrayList<RankUserInfo>();
		int index = getPositionAtRank(myFBId, userList);
		int size = userList.size();
		if (index >= 0) {
			if (index == 0) {
				for (int i = 0; i < 3; i++) {
					if (size > i)
						outUser.add(userList.get(i));
				}
			} else if (index == size - 1) {
				for (int i = size - 3; i < size; i++) {
					if (i >= 0 && size > i) {
						outUser.add(userList.get(i));
					}
				}
			} else {
				for (int i = index - 1; i < index + 2; i++) {
					if (i >= 0 && size > i)
						outUser.add(userList.get(i));
				}
			}
		}
		return outUser;
	}
	
	/**
	 * Linear, case-insensitive search that returns the first matching index. It returns -1 for an
	 * empty ID, a null or empty list, or no match.
	 */
	public static  int getPositionAtRank(String fbid, List<RankUserInfo> mUsers) {
		if (TextUtils.isEmpty(fbid)) {
			return -1;
		}
		if (mUsers == null || mUsers.isEmpty()) {
			return -1;
		}
		for (int i = 0, size = mUsers.size(); i < size; i++) {
			if (fbid.equalsIgnoreCase(mUsers.get(i).fbid)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Parses {"rank_list":[...]} into singlesRankingList. Absent or null fields keep the
	 * RankUserInfo defaults. If a JSONException stops the loop, the entries added so far are kept.
	 */
	public List<RankUserInfo> getSinglesRankingFromJson(String strData) {
		singlesRankingList.clear();
		if (TextUtils.isEmpty(strData)) {
			return singlesRankingList;
		}

		try {
			JSONObject jsonRankList = new JSONObject(strData);
			if (!jsonRankList.isNull("rank_list")) {
				JSONArray rankList = jsonRankList.getJSONArray("rank_list");
				for (int i = 0; i < rankList.length(); i++) {
					JSONObject obj = rankList.getJSONObject(i);
					RankUserInfo info = new RankUserInfo();
					if (!obj.isNull("fbid")) {
						info.fbid = obj.getString("fbid");
					}
					if (!obj.isNull("nickname")) {
						info.nickname = obj.getString("nickname");
					}
					if (!obj.isNull("star")) {
						info.star = obj.getInt("star");
					}
					if (!obj.isNull("score")) {
						info.score = obj.getInt("score");
					}
					if (!obj.isNull("level")) {
						info.level = obj.getInt("level");
					}
					// The picture lookup goes through the subclass and may yield null.
					info.pic = getUserPictureByIdWithNoToken(info.fbid);
					singlesRankingList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singlesRankingList;
	}
	
	public List<RankUserInfo> getSinglesRankingList(){
		return singlesRankingList;
	}
	
	
	public String getToken(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			return login.getToken();
		return null;
	}

	/**
	 * Works like getSinglesRankingFromJson, except that each entry reads crown instead of score.
	 */
	public List<RankUserInfo> getTopChartsFromJson(String strData) {
		topChartsList.clear();
		if (TextUtils.isEmpty(strData)) {
			return topChartsList;
		}

		try {
			JSONObject jsonRankList = new JSONObject(strData);
			if (!jsonRankList.isNull("rank_list")) {
				JSONArray rankList = jsonRankList.getJSONArray("rank_list");
				for (int i = 0; i < rankList.length(); i++) {
					JSONObject obj = rankList.getJSONObject(i);
					RankUserInfo info = new RankUserInfo();
					if (!obj.isNull("fbid")) {
						info.fbid = obj.getString("fbid");
					}
					if (!obj.isNull("nickname")) {
						info.nickname = obj.getString("nickname");
					}
					if (!obj.isNull("crown")) {
						info.crown = obj.getInt("crown");
					}
					if (!obj.isNull("star")) {
						info.star = obj.getInt("star");
					}
					if (!obj.isNull("level")) {
						info.level = obj.getInt("level");
					}
					info.pic = getUserPictureByIdWithNoToken(info.fbid);
					topChartsList.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return topChartsList;
	}
	
	public List<RankUserInfo> getTopChartsList(){
		return topChartsList;
	}
	
	
	public abstract String getUserPictureByIdWithNoToken(String userId);
	
	public abstract UserInfo getMeInfo();
	
	
	public boolean isLogin(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			return login.isLogin();
		else
			return false;
		
	}
	
	public void loginOut(int platformType) {
		// Cleared whatever platform is passed, so later activity results are routed to no
		// platform.
		mCurPlatformType = TYPE_LOGIN_PLATFORM_NONE;
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			login.loginOut();
	}
	

	public abstract void onCreate(Activity ac);
	public abstract void onStart(Activity ac);
	public abstract void onResume(Activity ac);
	public abstract void onPaused(Activity ac);
	public abstract void onStop(Activity ac);
	public abstract void onDestroy(Activity ac);
	public abstract void onNewIntent(Intent intent);
	

	
	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);




	public abstract void loginIn(Activity ac, int platformType);
	
	/**
	 * Like the request methods below, does nothing if the platform type has no ILogin.
	 */
	public void refreshAccessToken(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			login.justRefreshAccesstoken();
	}
	
	public void reqMeInfo(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			login.reqMeInfo();
	}
	
	public void reqMeFriends(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			login.reqMeFriends();
	}
	public void reqInviteAbleFriends(int platformType) {
		ILogin login = getLoginPlatform(platformType);
		if(login != null)
			login.reqInviteAbleFriends();
	}
	
}
