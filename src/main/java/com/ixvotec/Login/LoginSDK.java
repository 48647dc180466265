/*
 * Holds the login layer's process-wide state and sets it up. init stores the application context,
 * a weak reference to the activity, the app-side receiver name and the two callbacks. It then
 * reads the SET_PROMOTION_LOG meta-data flag, initialises AppKeys and the shared-preference store,
 * creates the LoginMgr, QQLogin and WechatLogin singletons, and probes every platform. The three
 * callback and activity getters throw a RuntimeException until init has set their field, so init
 * must run before other calls. Platform support is found by reflection on optional classes, and
 * each answer is cached in a tag field so later calls skip the probe.
 */
package com.ixvotec.Login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.SharePreferenceLoginSDK;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class LoginSDK {
    public static final String TAG = "LoginSDK";

    /**
     * Name of a boolean application meta-data entry; when it is true, init switches CMLog into
     * debug mode.
     */
    public static final String SET_LOG = "SET_PROMOTION_LOG";

    /**
     * The application context rather than the activity, so holding it statically does not pin the
     * activity. Set by init and read directly by QQLogin, SinaLogin and the default key callbacks.
     */
    public static Context mContext;
    /**
     * Weak, so a finished activity can be collected; get() may then return null even after init.
     */
    private static WeakReference<Activity> mActRef;
    private static ILoginFucCallback mLoginCallBack;
    private static IAppKeysCallback mAppKeysCallback;

    /**
     * Null until init; getUnityReceiver returns it without the init check the other getters make.
     */
    private static String UNITY_RECEIVER = null;

    /**
     * Cached probe result for each platform: -1 not yet checked, 0 not available, 1 available.
     */
    private static int wechatTag = -1;
    private static int qqTag = -1;
    private static int tencentTag = -1;
    private static int sinaTag = -1;
    private static int facebookTag = -1;


    /**
     * Throws only when init never ran; after init the result can still be null once the activity
     * is collected, so callers must null-check it.
     */
    public static Activity getActivityRef() {
        if (mActRef == null) {
            throw new RuntimeException(
                    "LoginSDK.mActRef can not be null!  should call LoginSDK.init() first!");
        }
        return mActRef.get();
    }

    /**
     * init accepts a null AppKeys callback, unlike the login callback, and in that case this keeps
     * throwing after init.
     */
    public static IAppKeysCallback getAppKeysCallback() {
        if (mAppKeysCallback == null) {
            throw new RuntimeException(
                    "mAppKeysCallback can not be null!  should call LoginSDK.init() first!");
        }
        return mAppKeysCallback;
    }

    /**
     * init itself rejects a null login callback, so after a successful init this never throws.
     */
    public static ILoginFucCallback getLoginCallBack() {
        if (mLoginCallBack == null) {
            throw new RuntimeException(
                    "callback can not be null!  should call LoginSDK.init() first!");
        }
        return mLoginCallBack;
    }

    public static String getUnityReceiver() {
        return UNITY_RECEIVER;
    }

    /**
     * 使用空的登录回调和从 meta-data 读取微信参数的 AppKey 回调进行初始化
     *
     * @param activity
     * @param unity_receiver     app 端消息接收者
     */
    public static void init(Activity activity, String unity_receiver) {
        init(activity, unity_receiver, new ILoginFucCallback() {

            @Override
            public String getPlayerInfo() {
                return null;
            }

            @Override
            public void loginCallback(int platform, int result, String info) {
            }

            @Override
            public void reportDmcFbInfo(JSONObject info) {
            }

            @Override
            public void reqInvitableFriendsCallback(int platform, String info) {
            }

            @Override
            public void reqMeFriendsCallback(int platform, String info) {
            }

            @Override
            public void reqMeInfoCallback(int platform, String info, boolean flag) {
            }

            @Override
            public void reqPlayGamesUserInfo() {
            }
        }, new IAppKeysCallback() {

            @Override
            public String getWechatAppId() {
                String strWechatAppId = null;
                try {
                    // Reads the WX_APPKEY meta-data entry on every call, without caching. Only
                    // NameNotFoundException is caught and gives null; other exceptions reach the
                    // caller.
                    strWechatAppId = mContext.getPackageManager()
                            .getApplicationInfo(mContext.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData
                            .getString("WX_APPKEY");
                    CMLog.d("WechatAppId:" + strWechatAppId);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return strWechatAppId;
            }

            @Override
            public String getWechatSecret() {
                String strWechatSecret = null;
                try {
                    strWechatSecret = mContext.getPackageManager()
                            .getApplicationInfo(mContext.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData
                            .getString("WX_SECRET");
                    // Logs only whether a secret was found, never its value.
                    CMLog.d("WechatSecret loaded:" + (strWechatSecret != null));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return strWechatSecret;
            }

            // This default supplies no QQ or Sina keys, so TokenKeeper lookups in QQLogin receive
            // a null QQ app id.
            @Override
            public String getQQAppId() {
                return null;
            }

            @Override
            public String getSinaAppId() {
                return null;
            }

            @Override
            public String getSinaRedirectUrl() {
                return null;
            }
        });
    }

    /**
     * 参数暂定所有支持的渠道都需要初始化， 再有需求再作调整
     *
     * @param activity
     * @param unity_receiver     app 端消息接收者
     * @param mLoginCallBack
     * @param mAppKeysCallBack
     */
    public static void init(Activity activity, String unity_receiver,
                            ILoginFucCallback mLoginCallBack, IAppKeysCallback mAppKeysCallBack) {
        // All fields are assigned before the null check. A null login callback therefore still
        // leaves the context, activity and receiver set when the exception is thrown.
        mContext = activity.getApplicationContext();
        mActRef = new WeakReference<Activity>(activity);
        UNITY_RECEIVER = unity_receiver;
        LoginSDK.mLoginCallBack = mLoginCallBack;
        LoginSDK.mAppKeysCallback = mAppKeysCallBack;
        if (LoginSDK.mLoginCallBack == null) {
            throw new RuntimeException("callback can not be null!");
        }

        // A missing entry reads as false through Bundle.getBoolean's default. A missing meta-data
        // bundle or package throws, is caught and logged, and leaves debug mode off.
        try {
            // 获取服务器打日志的标识
            boolean isDebug = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getBoolean(SET_LOG);
            Log.d("debug_open", "isDebug ="+isDebug);
            if (isDebug) {
                CMLog.setDebugModel(true);
            }
        } catch (Exception e) {
            Log.d("debug_open", "isDebug ="+e.getMessage());
            e.printStackTrace();
        }

        CMLog.d("LoginSDK.init   mainActivity:" + activity);
        // 初始AppKey管理类
        AppKeys.init(mContext);
        // 初始化
        SharePreferenceLoginSDK.init(mContext);
        // Creating these registers the logged-in info providers, so a stored session answers at once.
        LoginMgr.getInstance();
        QQLogin.getInstance();
        WechatLogin.getInstance();

        // 判断是否有该平台的实现
        isSupportWechat();
        // The results are discarded; these calls only fill the tag caches so that later support
        // checks skip reflection.
        isSupportQQ();
        isSupportTencent();
        isSupportSina();
        isSupportFacebook();
    }

    /**
     * 暂时不支持课插拔， 视情况而定
     *
     * @param platform
     * @return
     */
    public static boolean isPlatformSupport(int platform) {
        // GP and any other type give false, and Tencent has no type here.
        switch (platform) {
            case LoginMgrBase.TYPE_LOGIN_PLATFORM_FACEBOOK:
                return isSupportFacebook();
            case LoginMgrBase.TYPE_LOGIN_PLATFORM_QQ:
                return isSupportQQ();
            case LoginMgrBase.TYPE_LOGIN_PLATFORM_SINA:
                return isSupportSina();
            case LoginMgrBase.TYPE_LOGIN_PLATFORM_GP:
                return false;
            case LoginMgrBase.TYPE_LOGIN_PLATFORM_WECHAT:
                return isSupportWechat();

            default:
                return false;
        }
    }

    /**
     * Unlike the other probes, this one calls FacebookSdk.sdkInitialize(Context) statically, so
     * the first successful check also initialises that SDK. Any exception, including one raised
     * inside the SDK, is cached as unsupported (tag 0).
     */
    public static boolean isSupportFacebook() {
        //避免重复创建class
        if (facebookTag == 0) {
            return false;
        }
        if (facebookTag == 1) {
            return true;
        }
        boolean flag = true;
        try {
            Class<?> clazz = Class.forName("com.facebook.FacebookSdk");
            java.lang.reflect.Method method = clazz.getMethod("sdkInitialize", Context.class);
            method.invoke(null, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        if (flag) {
            facebookTag = 1;
            return true;
        } else {
            facebookTag = 0;
            return false;
        }

    }

    /**
     * Looks up a public no-argument method by name and invokes it with the Class object as
     * receiver, which reflection ignores for a static method. A static getInstance therefore runs
     * and creates that singleton as a side effect. Any exception thrown inside the method arrives
     * wrapped in InvocationTargetException and also gives false.
     */
    private static boolean isSupportMethod(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);

            java.lang.reflect.Method method = clazz.getMethod(methodName);
            method.invoke(clazz);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /**
     * The first call invokes QQHelper.getInstance by reflection and stores 1 or 0. Every later
     * call returns the stored answer without probing again.
     */
    public static boolean isSupportQQ() {
        //避免重复创建class
        if (qqTag == 0) {
            return false;
        }
        if (qqTag == 1) {
            return true;
        }
        if (isSupportMethod("com.ixvotec.libqq.QQHelper", "getInstance")) {
            qqTag = 1;
            return true;
        } else {
            qqTag = 0;
            return false;
        }
    }

    /**
     * Same cached probe as isSupportQQ, using com.ixvotec.sina.SinaHelper.getInstance.
     */
    public static boolean isSupportSina() {
        //避免重复创建class
        if (sinaTag == 0) {
            return false;
        }
        if (sinaTag == 1) {
            return true;
        }
        if (isSupportMethod("com.ixvotec.sina.SinaHelper", "getInstance")) {
            sinaTag = 1;
            return true;
        } else {
            sinaTag = 0;
            return false;
        }

    }

    /**
     * Same cached probe, using com.ixvotec.libtencent.TencentHelper.getInstance. isPlatformSupport
     * has no case that reaches it.
     */
    public static boolean isSupportTencent() {
        //避免重复创建class
        if (tencentTag == 0) {
            return false;
        }
        if (tencentTag == 1) {
            return true;
        }
        if (isSupportMethod("com.ixvotec.libtencent.TencentHelper", "getInstance")) {
            tencentTag = 1;
            return true;
        } else {
            tencentTag = 0;
            return false;
        }
    }

    /**
     * Same cached probe, using com.ixvotec.libwechat.WechatHelper.getInstance.
     */
    public static boolean isSupportWechat() {
        //避免重复创建class
        if (wechatTag == 0) {
            return false;
        }
        if (wechatTag == 1) {
            return true;
        }
        if (isSupportMethod("com.ixvotec.libwechat.WechatHelper", "getInstance")) {
            wechatTag = 1;
            return true;
        } else {
            wechatTag = 0;
            return false;
        }
    }

}
