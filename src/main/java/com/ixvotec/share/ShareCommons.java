/*
 * Holds the share module's constants and the static state used to choose a share link: the current
 * content type, the result scene and a per-share UUID. getShareUrl reads sShareContentType, and
 * for H5 content it also reads a stored URL or the UUID, so callers must set sShareContentType
 * before asking for a link. getCurrentShareUUID returns the same UUID until generateNewShareUUID
 * replaces it. All of this state is static, so every caller in the process shares it.
 */
package com.ixvotec.share;

import android.text.TextUtils;

import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;

import java.util.UUID;

/**
 * 定义分享常用参数
 *
 */
public class ShareCommons {
    public static final int RESULT_SHARE_SCENE_NORMAL_MUSIC = 1;
    public static final int RESULT_SHARE_SCENE_CHRISTMAS_COPY = 2;
    /** 分享相关常量：FB分享朋友, 分享到FB的时间轴（timeline） , 分享到FB的Messenger ,分享到微信朋友圈 , 分享到微信朋友, 分享到新浪 */
    public static final int TYPE_FB_INVITE = 1, TYPE_FB_TIMELINE = 2, TYPE_FB_MESSENGER = 3, TYPE_TWITTER_SHARE = 4,
            TYPE_SYSTEM_SHARE = 5, TYPE_WECHAT = 6, TYPE_WECHAT_TIMELINE = 7, TYPE_SINA = 8, TYPE_FB_GAME_REQUEST = 9, TYPE_QQ = 10, TYPE_QQZONE = 11;
    /** 分享结果常量：成功、失败、取消 */
    public static final int RESULT_SUCCESS = 1, RESULT_FAIL = 0, RESULT_CANCEL = 2;

    /** 分享内容：邀请玩家、H5图片、图片 */
    public static final int SHARE_CONTENT_TYPE_H5 = 0, SHARE_CONTENT_TYPE_PICTURE = 1, SHARE_CONTENT_INVITE = 2, SHARE_CONTENT_TYPE_H5_PICTURE = 3, SHARE_CONTENT_TYPE_RED_PACKAGE = 4;
    /**
     * getShareUrl reads this mutable static to pick its branch. It holds SHARE_CONTENT_TYPE_*
     * values, and until it is assigned it is 0, which equals SHARE_CONTENT_TYPE_H5.
     */
    public static int sShareContentType;

    /** 场景常量：对应首页、结算界面、设置界面 */
    public static final int SCENE_MAIN_PAGE = 1, SCENE_RESULT_PAGE = 2, SCENE_SETTING_PAGE = 3;

    public static final String SHARE_HOST_URL = "http://share.example/shares";
    public static final String INVITE_PREVIEW_IMAGE_URL = "http://board.example/beta/tmp/006.jpg";
    /** 分享的H5地址*/
    public static final String RESULT_SHARE_H5_URL = "http://share.example/statics/share.html";
    /** 分享图片的h5地址*/
    public static final String RESULT_SHARE_PICTURE_H5_URL = "http://s.share.example/transfer.html";

    /** 结算页面中，默认使用的预览图*/
    public static final String PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT = "http://board.example/beta/tmp/005.jpg";
    public static final String MESSENGER_PREVIEW_IMAGE_URL = "http://board.example/beta/tmp/005.png";

    /** 深度连接地址*/
    public static final String LINK_URL = "https://fb.me/YOUR_APP_LINK_ID";

    /**  备用IP域名 */
    public static final String HOSTNAME = "share.example";
    // 备用IP
    public static final String DEFUALT_BACKUP_IP = "203.0.113.10";

    public static final String BASE_BACKUP_IP = "";


    public static int sResultShareScene;
    /**
     * The shared UUID that goes into the uuid query parameter of the fallback H5 link. It stays
     * null until it is first requested or generated.
     */
    public static String sUUID;

    static {
        CMLog.debug("deep_link", "BASE_BACKUP_IP:" + BASE_BACKUP_IP);
    }

    /**
     * Replaces the shared UUID with a new random one, so later fallback H5 links carry a different
     * uuid.
     */
    public static void generateNewShareUUID(){
        sUUID = UUID.randomUUID().toString();
        CMLog.debug("deep_link", "generateNewShareUUID   sUUID:" + sUUID);
    }

    /**
     * Creates the UUID on first use when it is null or empty, then returns that same value on
     * every later call.
     */
    public static String getCurrentShareUUID(){
        if(TextUtils.isEmpty(sUUID)){
            generateNewShareUUID();
        }
        return sUUID;
    }

    /**
     * Returns the link for a share channel type in a scene, or null when no case matches. On the
     * main and result pages with picture content, Facebook timeline and Messenger get LINK_URL,
     * while Twitter, system and both WeChat types get the picture H5 page. H5 and H5-picture
     * content ignore the type. Other content types and unknown scenes give null.
     */
    public static String getShareUrl(int type, int sceneType) {
        String gpUrl = null;
        switch (sceneType) {
            case ShareCommons.SCENE_MAIN_PAGE:
            case ShareCommons.SCENE_RESULT_PAGE:
                if(ShareCommons.SHARE_CONTENT_TYPE_PICTURE == ShareCommons.sShareContentType){
                    switch (type) {
                        case ShareCommons.TYPE_FB_TIMELINE:
                        case ShareCommons.TYPE_FB_MESSENGER:
                            gpUrl = ShareCommons.LINK_URL;
                            break;

                        case ShareCommons.TYPE_TWITTER_SHARE:
                        case ShareCommons.TYPE_SYSTEM_SHARE:
                        case ShareCommons.TYPE_WECHAT:
                        case ShareCommons.TYPE_WECHAT_TIMELINE:
                            gpUrl = ShareCommons.RESULT_SHARE_PICTURE_H5_URL;
                            break;
                    }
                } else if(ShareCommons.SHARE_CONTENT_TYPE_H5 == ShareCommons.sShareContentType
                        || ShareCommons.SHARE_CONTENT_TYPE_H5_PICTURE == ShareCommons.sShareContentType){
                    // Prefers a URL stored under key_share_h5_url. The empty default lets the
                    // check below fall through.
                    gpUrl = SharePreferenceLoginSDK.getString("key_share_h5_url", "");
                    // 获取不到从本地组合
                    if(TextUtils.isEmpty(gpUrl)){
                        // For example, with UUID abc the link becomes RESULT_SHARE_H5_URL followed
                        // by ?uuid=abc.
                        gpUrl = ShareCommons.RESULT_SHARE_H5_URL + "?uuid=" + ShareCommons.getCurrentShareUUID();
                    }
                }
                break;

            // The settings page ignores sShareContentType and decides by type alone; unlisted
            // types stay null.
            case ShareCommons.SCENE_SETTING_PAGE:
                switch (type) {
                    case ShareCommons.TYPE_FB_INVITE:
                    case ShareCommons.TYPE_FB_GAME_REQUEST:
                    case ShareCommons.TYPE_WECHAT:
                    case ShareCommons.TYPE_FB_MESSENGER:
                    case ShareCommons.TYPE_WECHAT_TIMELINE:
                    case ShareCommons.TYPE_SYSTEM_SHARE:
                        gpUrl = ShareCommons.RESULT_SHARE_PICTURE_H5_URL;
                        break;
                }
        }
        CMLog.debug("deep_link", "gpUrl:" + gpUrl + "  type:" + type + "  sceneType:" + sceneType);
        return gpUrl;
    }

    public static int getSceneTypeOfResultPage(){
        return ShareCommons.SCENE_RESULT_PAGE;
    }
}
