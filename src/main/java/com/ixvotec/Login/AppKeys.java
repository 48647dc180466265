/*
 * Holds the login app IDs and secrets for WeChat, QQ and Sina. init copies per-build values from
 * the AndroidManifest meta-data into public static fields, which CMPLoginUtils passes on to the
 * login SDK. getAppId and getAppSecret choose a WeChat ID or secret from fixed constants by
 * package name. The static fields stay null until init has run with a Context.
 */
package com.ixvotec.Login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvotec.loginUtil.CMLog;

public class AppKeys {
	
	private static final String YING_YONG_BAO_APP_ID = "YOUR_YING_YONG_BAO_WX_APP_ID";
	private static final String DEFAULT_APP_ID = "YOUR_DEFAULT_WX_APP_ID";
	private static final String GP_APP_ID = "YOUR_GP_WX_APP_ID";
	private static final String YING_YONG_BAO_APP_SECRET = "YOUR_YING_YONG_BAO_WX_APP_SECRET";
	private static final String GP_APP_SECRET = "";
	
	private static final String DEFAULT_APP_SECRET = "YOUR_DEFAULT_WX_APP_SECRET";
	private static final String QQ_APP_ID_PT2 = "YOUR_QQ_APP_ID";
	/**
	 * QQ的AppId，由init从AndroidManifest的meta-data读取
	 */
	public static String QQ_APP_ID;
	/**
	 * 以下id在init中从AndroidManifest的meta-data读取：
	 * WX_APPKEY、WX_SECRET、QQ_APP_ID、SINA_APP_ID、SINA_REDIRECT_URL
	 * */
	
	public static String WX_APP_ID;
	public static String WX_SECRET;
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
	public static String SINA_APP_ID;
	public static String SINA_REDIRECT_URL;

	private static String WX_DEMO_APP_ID = "YOUR_WX_DEMO_APP_ID";
	private static String WX_DEMO_APP_SECRET = "";

	

	/**
	 * Reads the app's own meta-data. If the package lookup throws, the stack trace is printed and
	 * no field is changed, because the exception comes before any assignment.
	 */
	public static void init(Context context){
		try {
			ApplicationInfo appInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					WX_APP_ID = appInfo.metaData.getString("WX_APPKEY");
					WX_SECRET = appInfo.metaData.getString("WX_SECRET");
					// QQ_APP_ID is read as an integer meta-data entry and kept as its decimal
					// string, so 101 becomes "101".
					if (!TextUtils.isEmpty(String.valueOf(appInfo.metaData.getInt("QQ_APP_ID")))) {
						QQ_APP_ID = String.valueOf(appInfo.metaData.getInt("QQ_APP_ID"));
					}
					if(!TextUtils.isEmpty(appInfo.metaData.getString("SINA_APP_ID"))){
						// The first three characters are dropped, so "abc123" becomes "123". The
						// value must be at least three characters long.
						SINA_APP_ID = appInfo.metaData.getString("SINA_APP_ID").substring(3);
					}
					SINA_REDIRECT_URL = appInfo.metaData.getString("SINA_REDIRECT_URL");
					
					// The secret is logged only as *** so that its value stays out of the log.
					CMLog.d("AppKeys.init  从AndroidManifest加载对应的id  WX_APPKEY:" + WX_APP_ID + "   WX_SECRET:" + (TextUtils.isEmpty(WX_SECRET) ? "" : "***")
							+ "   QQ_APP_ID:" + QQ_APP_ID + "  SINA_APP_ID:" + SINA_APP_ID + "   SINA_REDIRECT_URL:" + SINA_REDIRECT_URL);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * A null or empty name, and any package not listed, fall back to DEFAULT_APP_ID. getAppSecret
	 * uses the same branches, so the ID and secret chosen for a package belong together.
	 */
	static public String getAppId(String pkgName) {
		CMLog.d("AppKeys", "getAppId  pkgName:" + pkgName);
		if (TextUtils.isEmpty(pkgName))
			return DEFAULT_APP_ID;
		if ("com.ixvotec.tiles2".equals(pkgName)) {
			return GP_APP_ID;
		} else if ("com.ixvotec.tiles2_cn".equals(pkgName)) {
			return DEFAULT_APP_ID;
		} else if ("com.tencent.tmgp.tiles2".equals(pkgName)) {// 应用宝
			return YING_YONG_BAO_APP_ID;
		} else if ("net.sourceforge.simcpux".equals(pkgName)) {// demo
			return WX_DEMO_APP_ID;
		}
		return DEFAULT_APP_ID;
	}
	
	static public String getAppSecret(String pkgName) {
		if (TextUtils.isEmpty(pkgName))
			return DEFAULT_APP_SECRET;
		if ("com.ixvotec.tiles2".equals(pkgName)) {
			return GP_APP_SECRET;
		} else if ("com.ixvotec.tiles2_cn".equals(pkgName)) {
			return DEFAULT_APP_SECRET;
		} else if ("com.tencent.tmgp.tiles2".equals(pkgName)) {//应用宝
			return YING_YONG_BAO_APP_SECRET;
		} else if ("net.sourceforge.simcpux".equals(pkgName)) {//demo
			return WX_DEMO_APP_SECRET;
		}
		return DEFAULT_APP_SECRET;
	}

	/**
	 * Returns whatever init stored, whatever pkgName is passed, and null before init.
	 */
	static public String getQQAppId(String pkgName) {
		return QQ_APP_ID;
	}
}
