/*
 * Defines the statistics event names, maps share scene and share type codes from ShareCommons to
 * page suffixes and integer report fields, and sends events through one lazily created instance.
 * Each event path ends in logEvent, which adds a fixed prefix and writes a CMLog debug line with
 * the event, its length and any parameters. The static helpers are stateless, apart from
 * getFunction1, which reads the shared ShareCommons.sShareContentType. logAppLaunchEvent and
 * completeRegistration build a Bundle from the device locale, the app version code or the Android
 * ID, and need LoginSDK.mContext to be set before they are called.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvotec.Login.LoginSDK;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.base.util.RuntimeCheck;
import com.ixvotec.loginUtil.Commons;

import java.util.Locale;

public class FBInfocClient {

	private static final int EVENT_MAX_LENGTH = 40;
	/**
	 * Added to the front of each non-empty event name in logEvent, so clk_sina is logged as
	 * PT2_clk_sina.
	 */
	private static final String INFOC_PREFIX = "PT2_";

	/**
	 * Private, so the only instance is the one that Holder creates and getInst returns.
	 */
	private FBInfocClient() {
	}

	/**
	 * The JVM initializes this nested class only on the first getInst call, and class
	 * initialization is serialized, so the single instance is built lazily and only once without
	 * explicit locking.
	 */
	private static class Holder {
		private static FBInfocClient mInst = new FBInfocClient();
	}

	// ########################################统计界面########################################

	/** 活跃度统计 公共字段 */
	private static final String COMMON_PAGE = "page";

	private static final String COMMON_ACTIVE = "active";

	private static final String COMMON_RESULT = "result";

	/** 事件统计 公共字段 */
	private static final String COMMON_SOURCE = "source";

	// #界面
	/** 主界面 */
	public static final String SCENE_MAIN_PAGE = "_main";
	/** 结果界面 */
	public static final String SCENE_RESULT_PAGE = "_result";
	/** 设置界面 */
	public static final String SCENE_SETTING_PAGE = "_setting";

	/** 业务10：点击微信分享选项 */
	public static final String EVENT_CLICK_WECHAT_SHARE = "clk_wechat";
	/** 业务11：点击微信朋友圈分享选项 */
	public static final String EVENT_CLICK_WECHAT_TIMELINE_SHARE = "clk_wechat_timeline";
	/** 业务12：点击系统分享 */
	public static final String EVENT_CLICK_SYSTEM_SHARE = "clk_system_share";
	/** 业务13：点击新浪微博分享选项 */
	public static final String EVENT_CLICK_SINA_SHARE = "clk_sina";

	/** 业务18:twiter分享响应通知 */
	public static final String EVENT_CLICK_TWITTER_SHARE = "clk_twitter_share";
	/** 业务19:twiter分享失败 */
	public static final String EVENT_ACTION_TWITTER_SHARE_FAILD = "at_twitter_share_faild";
	/** 业务20:twiter 分享成功 */
	public static final String EVENT_ACTION_TWITTER_SHARE_SUCCESS = "at_twitter_share_success";

	/** 业务21:微信分享成功 */
	public static final String EVENT_ACTION_WECHAT_SUCCESS = "at_wechat_success";
	/** 业务22:微信分享取消 */
	public static final String EVENT_ACTION_WECHAT_CANCEL = "at_wechat_cancel";
	/** 业务23:微信分享失败 */
	public static final String EVENT_ACTION_WECHAT_FAILD = "at_wechat_faild";

	/** 业务24:微信朋友圈分享成功 */
	public static final String EVENT_ACTION_WECHAT_TIMELINE_SUCCESS = "at_wechat_timeline_success";
	/** 业务25:微信朋友圈分享取消 */
	public static final String EVENT_ACTION_WECHAT_TIMELINE_CANCEL = "at_wechat_timeline_cancel";
	/** 业务26:微信朋友圈分享失败 */
	public static final String EVENT_ACTION_WECHAT_TIMELINE_FAILD = "at_wechat_timeline_faild";

	/** 业务27：系统分享成功 */
	public static final String EVENT_ACTION_SYSTEM_SHARE_VALID = "at_sys_share_valid";
	/** 业务28：系统分享失败 */
	public static final String EVENT_ACTION_SYSTEM_SHARE_INVALID = "at_sys_share_invalid";

	/** 业务29:新浪分享成功 */
	public static final String EVENT_ACTION_SINA_SUCCESS = "at_sina_success";
	/** 业务30:新浪分享取消 */
	public static final String EVENT_ACTION_SINA_CANCEL = "at_sina_cancel";
	/** 业务31:新浪分享失败 */
	public static final String EVENT_ACTION_SINA_FAILD = "at_sina_faild";

	/** facebook请求好友事件统计 */

	/** 业务32:邀请好友事件的发生 */
	public static final String EVENT_ACTION_FB_INVITE_REQUEST = "at_fb_invite_req";
	/** 业务33:邀请好友事件的成功 */
	public static final String EVENT_ACTION_FB_INVITE_SUCCESS = "at_fb_invite_success";
	/** 业务34:邀请好友事件的失败 */
	public static final String EVENT_ACTION_FB_INVITE_FAILD = "at_fb_invite_faild";
	/** 邀请好友事件的取消 */
	public static final String EVENT_ACTION_FB_INVITE_CANCEL = "at_fb_invite_cancel";

	/** facebook请求游戏事件统计 */

	/** 业务35:游戏请求好友的成功 */
	public static final String EVENT_ACTION_FB_GAME_REQ_SUCCESS = "at_fb_game_req_success";
	/** 业务36:游戏请求好友的失败 */
	public static final String EVENT_ACTION_FB_GAME_REQ_FAILD = "at_fb_game_req_faild";
	/** 业务37:游戏请求好友的取消 */
	public static final String EVENT_ACTION_FB_GAME_REQ_CANCEL = "at_fb_game_req_cancel";

	/** facebook分享动态事件统计 */

	/** 业务38:facebook分享动态的发生 */
	public static final String EVENT_ACTION_FB_TIMELINE_REQUEST = "at_fb_timeline_req";
	/** 业务39:facebook分享动态成功 */
	public static final String EVENT_ACTION_FB_TIMELINE_SUCCESS = "at_fb_timeline_success";
	/** 业务40:facebook分享动态失败 */
	public static final String EVENT_ACTION_FB_TIMELINE_FAILD = "at_fb_timeline_faild";
	/** 业务41:facebook取消分享 */
	public static final String EVENT_ACTION_FB_TIMELINE_CANCEL = "at_fb_timeline_cancel";

	/** facebook消息事件统计 */
	/** 业务42:发送消息的发生 */
	public static final String EVENT_ACTION_FB_MESSENGER_REQUEST = "at_fb_messenger_req";
	/** 业务43:发送消息成功 */
	public static final String EVENT_ACTION_FB_MESSENGER_SUCCESS = "at_fb_messenger_success";
	/** 业务44:发送消息失败 */
	public static final String EVENT_ACTION_FB_MESSENGER_FAILD = "at_fb_messenger_faild";
	/** 业务45:取消发送消息 */
	public static final String EVENT_ACTION_FB_MESSENGER_CANCEL = "at_fb_messenger_cancel";

	/** facebook邀请按钮事件统计 */
	/** 业务46:点击邀请按钮 */
	public static final String EVENT_CLICK_FB_INVITE = "clk_fb_invite";
	/** 业务47:点击游戏请求按钮 */
	public static final String EVENT_CLICK_FB_GAME_REQ = "clk_fb_game_req";
	/** 业务48:点击分享到公共模块按钮 */
	public static final String EVENT_CLICK_FB_TIMELINE = "clk_fb_timeline";

	/** 业务51:点击分享到好友模块按钮 */
	public static final String EVENT_CLICK_FB_MESSENGER = "clk_fb_messenger";

	/** 业务52：点击分享时图片未上传完成 */
	public static final String EVENT_ACTION_UPLOAD_IMAGE_NOT_FINISH_WHEN_CLICK_SHARE = "at_upload_img_not_finish";
	/** 业务53：点击分享时图片已上传完成 */
	public static final String EVENT_ACTION_UPLOAD_IMAGE_FINISH_WHEN_CLICK_SHARE = "at_upload_img_finish";

	/** 结果页点击分享按钮 */
	public static final String EVENT_CLICK_SHARE_BTN_AT_RESULT_PAGE = "clk_share_btn_result_pg";
	/** h5页面点击分享按钮 */
	public static final String EVENT_CLICK_SHARE_BTN_AT_h5_PAGE = "clk_share_btn_h5_pg";

	/** 点击更换卡片封面 */
	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER = "clk_change_cd_cover";
	/** 从相册更换卡片封面 */
	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_GALLERY = "clk_Gallery";
	/** 拍照更换卡片封面 */
	public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_IMAGE_CAPTURE = "clk_camera";
	/** 退出更换卡片封面页面 */
	public static final String EVENT_CLICK_QUIT_CHANGE_CD_FRONT_COVER = "clk_quit_chg_cd_cover_pg";
	/** 圣诞卡片页点击分享按钮 */
	public static final String EVENT_CLICK_CHRISTMAS_CARD_PAGE = "clk_chr_cd_share_btn";

	/** 业务56：语言的统计 */
	public static final String EVENT_ACTION_APP_LAUNCH_LANGUAGE = "app_Launch_Lan";

	/** 完成注册事件 */
	public static final String EVENT_ACTION_COMPLETE_REGISTRATION = "complete_registration";

	/** 业务57：普通激活成功事件 */
	public static final String EVENT_ACTION_MAIN_ACTIVE = "active_main";
	/** 业务58：自定义分享激活成功事件 */
	public static final String EVENT_ACTION_SHARE_ACTIVE = "active_share_activity";
	/** 业务59：service激活成功事件 */
	public static final String EVENT_ACTION_SERVICE_ACTIVE = "active_service";

	/** 业务60：老的登陆状态统计 */
	public static final String EVENT_ACTION_LOGIN_STATE = "login_state";

	/** 业务66：vip用户状态 */
	public static final String EVENT_ACTION_VIP_USER_STATE = "vip_user_state";

	/** 业务68:游戏过程中的关卡 */
	public static final String EVENT_GAME_LEVEL = "game_level";
	/** 业务69:推送消息到达 */
	public static final String EVENT_RECEIVED_PUSH = "got_push_ntfy";
	/** 业务70:点击推送消息 */
	public static final String EVENT_CLICK_PUSH = "clk_push_ntfy";

	/** 获取界面名称 */
	public static String getSceneTypeStr(int scene) {
		// Any other scene yields an empty suffix, not null.
		switch (scene) {
			// These case labels need ShareCommons' scene ids to be compile-time constants, and
			// they are compared by int value only.
			case ShareCommons.SCENE_MAIN_PAGE:
				return SCENE_MAIN_PAGE;
			case ShareCommons.SCENE_RESULT_PAGE:
				return SCENE_RESULT_PAGE;
			case ShareCommons.SCENE_SETTING_PAGE:
				return SCENE_SETTING_PAGE;
		}
		return "";
	}

	/** 获取对应的Tab（事件统计公共字段v1） */
	public static int getTabByScene(int scene) {
		// Unknown scenes give 0.
		switch (scene) {
			case ShareCommons.SCENE_MAIN_PAGE:
				// Each known scene maps to its own tab value, so the main page gives 200, the
				// result page 300 and the settings page 500.
				return 200;
			case ShareCommons.SCENE_RESULT_PAGE:
				return 300;
			case ShareCommons.SCENE_SETTING_PAGE:
				return 500;
		}
		return 0;
	}

	/** 根据分享内容类型获取function1参数 */
	public static int getFunction1() {
		// Reads the shared ShareCommons.sShareContentType at call time. Both H5 types give 6300,
		// and an unlisted type leaves 0.
		int function1 = 0;
		switch (ShareCommons.sShareContentType) {
			case ShareCommons.SHARE_CONTENT_TYPE_H5:
			case ShareCommons.SHARE_CONTENT_TYPE_H5_PICTURE:
				function1 = 6300;
				break;
			case ShareCommons.SHARE_CONTENT_TYPE_PICTURE:
				function1 = 6200;
				break;
			case ShareCommons.SHARE_CONTENT_INVITE:
				function1 = 6100;
				break;
			case ShareCommons.SHARE_CONTENT_TYPE_RED_PACKAGE:
				function1 = 6356;
				break;

			default:
				break;
		}
		return function1;
	}

	/** 根据分享入口类型获取area1参数 */
	public static int getArea1BySceneAndType(int scene, int moduleType) {
		// Base 7000 plus an offset per module type: the Facebook invite, timeline and game
		// request all give 7001. Offsets do not follow module order, so 7005 is never produced.
		// Any other type, TYPE_SINA included, resets the result to 0 rather than 7000. The scene
		// argument is only logged.
		int area1 = 7000;
		switch (moduleType) {
			case ShareCommons.TYPE_FB_INVITE:
			case ShareCommons.TYPE_FB_TIMELINE:
			case ShareCommons.TYPE_FB_GAME_REQUEST:
				area1 += 1;
				break;
			case ShareCommons.TYPE_FB_MESSENGER:
				area1 += 2;
				break;
			case ShareCommons.TYPE_TWITTER_SHARE:
				area1 += 3;
				break;
			case ShareCommons.TYPE_SYSTEM_SHARE:
				area1 += 4;
				break;
			// As a worked case, TYPE_WECHAT gives 7000 + 6 = 7006 and TYPE_WECHAT_TIMELINE gives
			// 7007.
			case ShareCommons.TYPE_WECHAT:
				area1 += 6;
				break;
			case ShareCommons.TYPE_WECHAT_TIMELINE:
				area1 += 7;
				break;
			// QQ takes the higher offset even though it is listed before QQ zone, so TYPE_QQ gives
			// 7009 and TYPE_QQZONE gives 7008.
			case ShareCommons.TYPE_QQ:
				area1 += 9;
				break;
			case ShareCommons.TYPE_QQZONE:
				area1 += 8;
				break;
			default:
				area1 = 0;
				break;
		}

		// The scene value appears here only, under the deep_link tag, next to the computed area1
		// and the module type.
		CMLog.debug("deep_link", "area1:" + area1 + "  type:" + moduleType + "  sceneType:" + scene);
		return area1;
	}

	/**
	 * The first call triggers Holder's initialization, and every later call returns the same
	 * object.
	 */
	public static FBInfocClient getInst() {
		return Holder.mInst;
	}

	/**
	 * Passes null parameters, so the debug line shows parameters:null.
	 */
	public void logEvent(String event) {
		logEvent(event, null);
	}

	public void logEvent(String event, Bundle parameters) {
		// A null or empty event name returns before the prefix is added, so nothing is logged at
		// all.
		if (TextUtils.isEmpty(event))
			return;
		// The prefix is applied to the local parameter, so the logged length includes its four
		// characters; for example, the 8-character clk_sina is logged with length 12.
		event = INFOC_PREFIX + event;
		CMLog.debug("logEvent", "FBInfocClient.logEvent event:" + event + "              eventStr.length():"
				+ event.length() + "  parameters:" + (parameters == null ? null : parameters.toString()));
	}

	/**
	 * 生成包含activity页面名的参数（当前未上报）
	 * 
	 * @param activity
	 */
	public void reportActive(Activity activity) {
		if (activity != null) {
			Bundle parameters = new Bundle();
			// The value is the runtime class's simple name, so a subclass is recorded under its
			// own name and not under the declared Activity type.
			parameters.putString(COMMON_PAGE, activity.getClass().getSimpleName());
		}
	}

	/**
	 * 生成包含service名的参数（当前未上报）
	 * 
	 * @param service
	 */
	public void reportActive(Service service) {
		if (service != null) {
			Bundle parameters = new Bundle();
			// This takes the same page key as the Activity overload, so an activity and a service
			// both carry their simple class name under COMMON_PAGE.
			parameters.putString(COMMON_PAGE, service.getClass().getSimpleName());
		}
	}

	public void logAppLaunchEvent() {
		// The default locale is read on each call, so a language change made while the app runs
		// shows up in the next launch event.
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		// With no language code there is no locale to report, so the method returns before any
		// Bundle is built or event logged.
		if (TextUtils.isEmpty(lang)) {
            return;
        }
		String country = locale.getCountry();
		String localeData;
		// Language and country are joined with a hyphen when a country exists, so zh with CN gives
		// zh-CN, and a locale with no country gives just zh.
		if (!TextUtils.isEmpty(country)) {
            localeData = String.format(Locale.US, "%s-%s", lang, country);
        } else {
            localeData = lang;
        }
		Bundle params = new Bundle();
		params.putString("locale", localeData);
		// LoginSDK.mContext must already be set, because getPackageName is called on it directly,
		// and the version code is looked up for the app's own package.
		params.putInt("app_version",
				Commons.getVersionCode(LoginSDK.mContext, LoginSDK.mContext.getPackageName()));
		// Goes through logEvent, so the name is logged as PT2_app_Launch_Lan with the locale and
		// app_version in the Bundle.
		logEvent(EVENT_ACTION_APP_LAUNCH_LANGUAGE, params);
		CMLog.debug("GCMDemo", "logAppLaunchEvent  locale:" + params.toString());
	}

	public void completeRegistration() {
		Bundle params = new Bundle();
		// The Android ID is read here and read again for the debug line below, so the two values
		// come from separate calls.
		params.putString("custom_id", RuntimeCheck.getAndroidID(LoginSDK.mContext));
		CMLog.debug("GCMDemo", "completeRegistration  custom_id:" + RuntimeCheck.getAndroidID(LoginSDK.mContext));
		// Logged as PT2_complete_registration with custom_id as its only parameter.
		logEvent(FBInfocClient.EVENT_ACTION_COMPLETE_REGISTRATION, params);
	}
}
