package com.ixvotec.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvotec.Login.LoginMgrBase;
import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.LoginShareEntryActivity;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.Commons;

/**
 * These are static share entry points. Each first checks the caller's Activity, then either hands
 * off to a registered QQ or WeChat listener or builds a ShareContent for ShareHelper. A null
 * activity or a missing listener ends the call without sharing and without any callback.
 */
public class CMPShareUtils {
	/**
	 * This is the edge length in pixels of the square icon made for Weibo shares. Images are
	 * scaled to 120x120 without keeping aspect ratio, so a 1200x600 picture ends up at 10% of its
	 * width and 20% of its height.
	 */
	private static final int THUMB_SIZE = 120;

	/*******************************************************************************
	 * 描述：查询Facebook是都安装
	 * 
	 * @return 是否安装Facebook
	 ******************************************************************************/
	public static boolean isFacebookInstalled() {
		// Every install check uses LoginSDK.mContext, so that context must be set before these are
		// called.
		return Commons.isFacebookInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：查询Facebook调用方式之一的Messenger是都安装
	 * 
	 * @return 是否安装Messenger
	 ******************************************************************************/
	public static boolean isMessengerInstalled() {
		return Commons.isMessengerInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：查询QQ是否安装
	 * 
	 * @return 是否安装QQ
	 ******************************************************************************/
	public static boolean isQQInstalled() {
		return Commons.isQQInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：查询新浪微博是否已聚集官方客户端
	 * 
	 * @return 是否安装新浪微博官方客户端
	 ******************************************************************************/
	public static boolean isSinaWeiboInstalled() {
		return Commons.isSinaWeiboInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：查询Twitter是都安装
	 * 
	 * @return 是否安装Twitter
	 ******************************************************************************/
	public static boolean isTwitterInstalled() {
		return Commons.isTwitterInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：查询微信是否已聚集官方客户端
	 * 
	 * @return 是否安装微信官方客户端
	 ******************************************************************************/
	public static boolean isWechatInstalled() {
		return Commons.isWechatInstalled(LoginSDK.mContext);
	}

	/*******************************************************************************
	 * 描述：分享一张图片到Facebook，只支持Messenger
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param imgLocalPath
	 *            要分享图片的本地路径
	 ******************************************************************************/
	public static void shareImageToFacebookMessenger(Activity activity, int sceneType, String imgLocalPath) {
		// 暂不支持，预留
	}

	/*******************************************************************************
	 * 描述：分享一张图片到Facebook Timeline，只支持Feed
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param imgLocalPath
	 *            要分享图片的本地路径
	 ******************************************************************************/
	public static void shareImageToFacebookTimeLine(Activity activity, int sceneType, final String imgLocalPath) {
		// 暂不支持，预留
	}

	/*******************************************************************************
	 * 描述：分享一张图片到QQ
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param appName
	 *            分享回主页面显示的应用名字
	 * @param imgLocalPath
	 *            要分享图片的本地路径
	 * @param targetScene
	 *            保留参数， 0为分享到联系人， 1为分享到空间， 默认是0.
	 ******************************************************************************/
	public static void shareImageToQQ(final Activity activity, final int sceneType, final String appName,
			final String imgLocalPath, final int targetScene) {
		CMLog.d("CMPShareUtils.shareImageToQQ  activity:" + activity + "  appName:" + appName + "  localImagePath:"
				+ imgLocalPath);
		// A null activity ends the call after the log line; nothing is launched and no result is
		// reported.
		if (activity == null) {
            return;
        }
		// QQ shares need the QQ platform enabled in LoginSDK. Otherwise only a debug line is written
		// and the entry activity is never started.
		if (!LoginSDK.isPlatformSupport(LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ)) {
			CMLog.d("！！！不支持该功能！！！ 请检查当前是否接入实现对应功能的lib库");
			return;
		}
		// The QQ listener is looked up once, before the entry activity starts, and is captured by
		// the callback. If none is registered, nothing is launched.
		final IShareQQ shareQQ = LoginShareHelper.getInstance().getShareQQListener();
		if (shareQQ != null) {
			// The share runs inside LoginShareEntryActivity's start-up callback. The SDK then
			// receives the entry activity's reference from getActivityRef, not the caller's
			// activity.
			LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
				@Override
				public void onStartUp() {
					Activity activityRef = LoginShareEntryActivity.getActivityRef();
					// If the entry activity has no reference when the callback fires, the share is
					// dropped without notice.
					if (activityRef != null) {
						shareQQ.shareImageToQQ(activityRef, appName, imgLocalPath, targetScene);
					}
				}
			});
		}
	}

	/*******************************************************************************
	 * 描述：分享一张图片到新浪微博
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param imgLocalPath
	 *            要分享图片的本地路径
	 * @param targetScene
	 *            保留参数，暂无实际意义，填0
	 ******************************************************************************/
	public static void shareImageToSinaWeibo(final Activity activity, final int sceneType, final String imgLocalPath,
			final int targetScene) {
		CMLog.d("CMPShareUtils.shareImageToSinaWeibo  activity:" + activity + "  sceneType:" + sceneType + "  imagePath:"
				+ imgLocalPath + "  targetScene:" + targetScene);
		if (activity == null) {
            return;
        }

		// Weibo shares always go through the entry activity and have no platform-support check.
		LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
			@Override
			public void onStartUp() {
				Activity activityRef = LoginShareEntryActivity.getActivityRef();
				if (activityRef != null) {
					ShareContent shareContent = new ShareContent();
					shareContent.setScene(sceneType);
					shareContent.setImgPath(imgLocalPath);

					Bitmap imgBitmap = BitmapFactory.decodeFile(imgLocalPath);
					// Both the original path and the scaled 120x120 icon are stored on
					// shareContent; an image that can't be decoded leaves the icon null.
					if (imgBitmap != null) {
						Bitmap thumbBitmap = Bitmap.createScaledBitmap(imgBitmap, THUMB_SIZE, THUMB_SIZE, true);
						if (thumbBitmap != imgBitmap) {
							imgBitmap.recycle();
						}
						shareContent.setBtIcon(thumbBitmap);
					}
					// With the official Weibo client installed, the content goes to shareToSina as
					// TYPE_SINA. Otherwise the same content falls back to the system share as
					// TYPE_SYSTEM_SHARE. The install check runs when the callback fires, not when
					// this method is called.
					if (Commons.isSinaWeiboInstalled(LoginSDK.mContext)) {
						shareContent.setShareType(ShareCommons.TYPE_SINA);
						ShareHelper.getInstance().shareToSina(activityRef, shareContent);
					} else {
						shareContent.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
						ShareHelper.getInstance().shareToSystem(activityRef, shareContent);
					}
				}
			}
		});
	}

	/*******************************************************************************
	 * 描述：分享一张图片到微信
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param imgLocalPath
	 *            要分享图片的本地路径
	 * @param targetScene
	 *            保留参数：off_None = 0，会话scene_session = 1，朋友圈 scene_timeline = 2，
	 *            收藏scene_favorite = 3
	 ******************************************************************************/
	public static void shareImageToWechat(final Activity activity, final int sceneType, final String imgLocalPath,
			final int targetScene) {
		CMLog.d("CMPShareUtils.shareImageToWechat  activity:" + activity + "  imagePath:" + imgLocalPath
				+ "  targetScene:" + targetScene);
		if (activity == null) {
            return;
        }

		// WeChat shares skip the entry activity and pass the caller's activity straight to the
		// registered listener. With no listener, the call does nothing.
		IShareWechat wechat = LoginShareHelper.getInstance().getShareWechatListener();
		if (wechat != null) {
			wechat.shareImageToWechat(activity, imgLocalPath, targetScene);
		}
	}

	/*******************************************************************************
	 * 描述：分享文本行内容到QQ
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param appName
	 *            分享回主页面显示的应用名字
	 * @param text
	 *            要分享的文本信息
	 * @param targetScene
	 *            保留参数， 0为分享到联系人， 1为分享到空间， 默认是0.
	 ******************************************************************************/
	public static void shareTextToQQ(final Activity activity, final int sceneType, final String appName,
			final String text, final int targetScene) {
		CMLog.d("CMPShareUtils.shareTextToQQ  activity:" + activity + "  appName:" + appName + "  text:" + text
				+ "  targetScene:" + targetScene);
		if (activity == null) {
            return;
        }
		// This has the same QQ platform requirement as the QQ image share.
		if (!LoginSDK.isPlatformSupport(LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ)) {
			CMLog.d("！！！不支持该功能！！！ 请检查当前是否接入实现对应功能的lib库");
			return;
		}
		final IShareQQ shareQQ = LoginShareHelper.getInstance().getShareQQListener();
		if (shareQQ != null) {
			// As with the QQ image share, the text is handed to the listener only once the entry
			// activity has started and has a reference.
			LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
				@Override
				public void onStartUp() {
					Activity activityRef = LoginShareEntryActivity.getActivityRef();
					if (activityRef != null) {
						shareQQ.shareTextToQQ(activityRef, appName, text, targetScene);
					}
				}
			});
		}
	}

	/*******************************************************************************
	 * 描述：分享文本行内容到新浪微博
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param text
	 *            要分享的文本信息
	 * @param targetScene
	 *            保留参数，暂无实际意义，填0
	 ******************************************************************************/
	public static void shareTextToSinaWeibo(final Activity activity, final int sceneType, final String text,
			final int targetScene) {
		CMLog.d("CMPShareUtils.shareTextToSinaWeibo  activity:" + activity + "  text:" + text + "  targetScene:"
				+ targetScene);
		if (activity == null) {
            return;
        }
		// This follows the same flow as the Weibo image share, but only the text is set, through
		// setDesc. No image path or icon is attached.
		LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
			@Override
			public void onStartUp() {
				Activity activityRef = LoginShareEntryActivity.getActivityRef();
				if (activityRef != null) {
					ShareContent shareContent = new ShareContent();
					shareContent.setScene(sceneType);
					shareContent.setDesc(text);
					// Routing is the same as for Weibo images: TYPE_SINA to shareToSina when the
					// client is installed, otherwise TYPE_SYSTEM_SHARE to the system share.
					if (Commons.isSinaWeiboInstalled(LoginSDK.mContext)) {
						shareContent.setShareType(ShareCommons.TYPE_SINA);
						ShareHelper.getInstance().shareToSina(activityRef, shareContent);
					} else {
						shareContent.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
						ShareHelper.getInstance().shareToSystem(activityRef, shareContent);
					}
				}
			}
		});
	}

	/*******************************************************************************
	 * 描述：分享文本行内容到微信
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param text
	 *            要分享的文本信息
	 * @param targetScene
	 *            保留参数：off_None = 0，会话scene_session = 1，朋友圈 scene_timeline = 2，
	 *            收藏scene_favorite = 3
	 ******************************************************************************/
	public static void shareTextToWechat(final Activity activity, final int sceneType, final String text,
			final int targetScene) {
		CMLog.d("CMPShareUtils.shareTextToWechat  activity:" + activity + "  text:" + text + "  targetScene:"
				+ targetScene);
		if (activity == null) {
            return;
        }

		// As with WeChat images, the caller's activity goes directly to the listener, and nothing
		// happens without one.
		IShareWechat wechat = LoginShareHelper.getInstance().getShareWechatListener();
		if (wechat != null) {
			wechat.shareTextToWechat(activity, text, targetScene);
		}
	}

	/*******************************************************************************
	 * 描述：以系统分享的方式进行分享
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param msg
	 *            要分享的文本信息
	 * @param imgPath
	 *            要分享的图片路径
	 ******************************************************************************/
	public static void shareToSystem(Activity activity, final int sceneType, final String msg, final String imgPath) {
		CMLog.d("CMPShareUtils.shareImageToQQ  activity:" + activity + "  sceneType:" + sceneType + "  msg:" + msg
				+ "  imgPath:" + imgPath);
		if (activity == null) {
            return;
        }
		// This always goes to ShareHelper.shareToSystem as TYPE_SYSTEM_SHARE, whatever clients are
		// installed. The text and the image path are both set on one ShareContent.
		LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
			@Override
			public void onStartUp() {
				Activity activityRef = LoginShareEntryActivity.getActivityRef();
				if (activityRef != null) {
					ShareContent shareContent = new ShareContent();
					shareContent.setDesc(msg);
					shareContent.setImgPath(imgPath);
					shareContent.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
					shareContent.setScene(sceneType);
					ShareHelper.getInstance().shareToSystem(activityRef, shareContent);
				}
			}
		});
	}

	/*******************************************************************************
	 * 描述：分享Twitter
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 ******************************************************************************/
	public static void shareToTwitter(Activity activity, int sceneType, String title, String summary, String targetUrl) {
		// 暂不支持，预留
	}

	/*******************************************************************************
	 * 描述：分享网页到Facebook，只支持Messenger
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param title
	 *            要分享信息的标题
	 * @param summary
	 *            要分享信息的概要
	 * @param targetUrl
	 *            要打开的网页地址
	 * @param thumbImgLocalPath
	 *            传以打开的网页的标题栏icon或摘要中的图片
	 ******************************************************************************/
	public static void shareWebPageUrlToFacebookMessenger(Activity activity, int sceneType, String title,
			String summary, String targetUrl, String thumbImgLocalPath) {
		// 暂不支持，预留
	}

	/*******************************************************************************
	 * 描述：分享网页到Facebook Timeline，只支持Feed
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param title
	 *            要分享信息的标题
	 * @param summary
	 *            要分享信息的概要
	 * @param targetUrl
	 *            要打开的网页地址
	 * @param thumbImgLocalPath
	 *            传以打开的网页的标题栏icon或摘要中的图片
	 ******************************************************************************/
	public static void shareWebPageUrlToFacebookTimeLine(Activity activity, int sceneType, String title,
			String summary, String targetUrl, String thumbImgLocalPath) {
		// 暂不支持，预留
	}

	/*******************************************************************************
	 * 描述：分享网页到QQ
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param appName
	 *            分享回主页面显示的应用名字
	 * @param title
	 *            要分享信息的标题
	 * @param summary
	 *            要分享信息的概要
	 * @param targetUrl
	 *            要打开的网页地址
	 * @param thumbImgUrl
	 *            传以打开的网页的标题栏icon或摘要中的图片URL路径
	 * @param targetScene
	 *            保留参数， 0为分享到联系人， 1为分享到空间， 默认是0.
	 ******************************************************************************/
	public static void shareWebPageUrlToQQ(final Activity activity, final int sceneType, final String appName,
			final String title, final String summary, final String thumbImgUrl, final String targetUrl,
			final int targetScene) {
		CMLog.d("CMPShareUtils.shareWebPageUrlToQQ  activity:" + activity + "  title:" + title + "  appName:" + appName
				+ "  summary:" + summary + "  imageUrl:" + thumbImgUrl + "targetUrl:" + targetUrl);
		if (activity == null) {
            return;
        }
		// This method has no isPlatformSupport check, unlike the other QQ methods. A
		// registered listener alone decides whether the share goes ahead.
		final IShareQQ shareQQ = LoginShareHelper.getInstance().getShareQQListener();
		if (shareQQ != null) {
			LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
				@Override
				public void onStartUp() {
					Activity activityRef = LoginShareEntryActivity.getActivityRef();
					if (activityRef != null) {
						// The listener takes thumbImgUrl before targetUrl, matching this method's
						// parameter order. Swapping them would send the image URL as the link.
						shareQQ.shareWebPageUrlToQQ(activityRef, appName, title, summary, thumbImgUrl, targetUrl,
								targetScene);
					}
				}
			});
		}
	}

	/*******************************************************************************
	 * 描述：分享网页到新浪微博
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param title
	 *            要分享信息的标题
	 * @param description
	 *            要分享信息的内容
	 * @param webPageUrl
	 *            要打开的网页地址
	 * @param thumbImagePath
	 *            传以打开的网页的标题栏icon或摘要中的图片的Path路径
	 * @param targetScene
	 *            保留参数，暂无实际意义，填0
	 ******************************************************************************/
	public static void shareWebPageUrlToSinaWeibo(final Activity activity, final int sceneType, final String title,
			final String description, final String webPageUrl, final String thumbImagePath, final int targetScene,
			final IShareCallback callback) {
		CMLog.d("CMPShareUtils.shareWebPageUrlToSinaWeibo  activity:" + activity + "  sceneType:" + sceneType
				+ "  title:" + title + "  description:" + description + "  webPageUrl:" + webPageUrl
				+ "  thumbImagePath:" + thumbImagePath + "  targetScene:" + targetScene);
		if (activity == null) {
            return;
        }

		LoginShareEntryActivity.starLoginShareEntryActivity(activity, new LoginShareEntryActivity.StartUpCallback() {
			@Override
			public void onStartUp() {
				Activity activityRef = LoginShareEntryActivity.getActivityRef();
				if (activityRef != null) {
					ShareContent shareContent = new ShareContent();
					shareContent.setScene(sceneType);
					shareContent.setTitle(title);
					shareContent.setDesc(description);
					shareContent.setTargetUrl(webPageUrl);

					// The icon comes from the local file at thumbImagePath and is scaled to
					// 120x120, the same as in the Weibo image share; without it the icon stays null.
					Bitmap imgBitmap = BitmapFactory.decodeFile(thumbImagePath);
					if (imgBitmap != null) {
						Bitmap thumbBitmap = Bitmap.createScaledBitmap(imgBitmap, THUMB_SIZE, THUMB_SIZE, true);
						if (thumbBitmap != imgBitmap) {
							imgBitmap.recycle();
						}
						shareContent.setBtIcon(thumbBitmap);
					}

					// Routing matches the other Weibo methods: TYPE_SINA to shareToSina when the
					// client is installed, otherwise TYPE_SYSTEM_SHARE to the system share.
					if (Commons.isSinaWeiboInstalled(LoginSDK.mContext)) {
						shareContent.setShareType(ShareCommons.TYPE_SINA);
						ShareHelper.getInstance().shareToSina(activityRef, shareContent);
					} else {
						shareContent.setShareType(ShareCommons.TYPE_SYSTEM_SHARE);
						ShareHelper.getInstance().shareToSystem(activityRef, shareContent);
					}
				}
			}
		});
	}

	/*******************************************************************************
	 * 描述：分享一个网页链接到微信
	 * 
	 * @param activity
	 *            请传递存在的Activity引用，以便在分享时返回结果
	 * @param sceneType
	 *            出发分享的场景，见{@link SceneType}。 用于Statistic统计流至上报
	 * @param title
	 *            信息的标题
	 * @param summary
	 *            要分享信息的内容概要
	 * @param linkUrl
	 *            要打开的网页地址
	 * @param thumbImgLocalPath
	 *            传以打开的网页的标题栏icon或摘要中的图片
	 * @param targetScene
	 *            保留参数：off_None = 0，会话scene_session = 1，朋友圈 scene_timeline = 2，
	 *            收藏scene_favorite = 3
	 ******************************************************************************/
	public static void shareWebPageUrlToWechat(final Activity activity, final int sceneType, final String title,
			final String summary, final String linkUrl, final String thumbImgLocalPath, final int targetScene,
			final IShareCallback callback) {
		CMLog.d("CMPShareUtils.shareWebPageUrlToWechat  activity:" + activity + "  title:" + title + "  description:"
				+ summary + "  webPageUrl:" + linkUrl + "  thumbImagePath:" + thumbImgLocalPath + "targetScene:"
				+ targetScene);
		if (activity == null) {
            return;
        }

		// Only on this WeChat path is the callback handed on, to the listener.
		IShareWechat wechat = LoginShareHelper.getInstance().getShareWechatListener();
		if (wechat != null) {
			wechat.shareWebPageUrlToWechat(activity, title, summary, linkUrl, thumbImgLocalPath, targetScene, callback);
		}
	}
}
