/*
 * Singleton hub through which callers reach game-side hooks. The game registers an IPublicMethod,
 * an IListener and the exit or expiry listeners, and callers go through getInst(). Most wrappers
 * return an empty string when nothing is registered; onGameExit has no such fallback and needs
 * setiPublicMethod first. The hub also keeps the numeric id of the current platform, chosen from
 * the PLATFORM_ constants.
 */
package com.ixvotec;

import android.content.Context;

public class PublicMethodUtil {
    /**
     * Platform ids for setCurrentPlatform. The values are not contiguous: they run from 3 to 22, 0
     * to 2 are absent, and the deprecated id 3 has a separate newer id, 22.
     */
    public static final int PLATFORM_BAIDU = 5;
    public static final int PLATFORM_XIAOMI = 4;

    @Deprecated
    public static final int PLATFORM_HUAWEI = 3;
    public static final int PLATFORM_HUAWEI_NEW = 22;
    public static final int PLATFORM_MIDAS = 6;

    public static final int PLATFORM_YYB = 7;

    public static final int PLATFORM_TENCENT = 8;

    public static final int PLATFORM_CMBILLING = 9;

    public static final int PLATFORM_UNICOM = 10;

    public static final int PLATFORM_DIAN_XIN = 11;

    public static final int PLATFORM_OPPO = 12;

    public static final int PLATFORM_LENOVO = 13;

    public static final int PLATFORM_UC = 14;

    public static final int PLATFORM_COOLPAD = 15;

    public static final int PLATFORM_JINLI = 16;

    public static final int PLATFORM_MEIZU = 17;

    public static final int PLATFORM_VIVO = 18;

    public static final int PLATFORM_4399 = 19;

    public static final int PLATFORM_ANZHI = 20;

    public static final int PLATFORM_ALIPLAY_MOBILE = 21;

    public static final String ORDER_ID = "order_id";
    private static final String SHARE_PREF_NAME = "com.ixvotec.loginsdk.pay_info";

    /**
     * getCurrentPlatform returns 0 until setCurrentPlatform is called, and 0 matches no PLATFORM_
     * constant. The field is public, so it can also be written directly, bypassing the setter.
     */
    public int mCurrentPlatform = 0;
    private IPublicMethod mPublicMethod;

    private IListener mListener;

    /**
     * These listener fields are public and stay null until their setters run. Anyone invoking them
     * must check for null first.
     */
    public ISWTGameExit mSWTListener;

    public IYDGameExit mYDListener;

    public ITencentExipre mExipreListener;

    /**
     * 暴露数据给外部
     */
    public interface IPublicMethod {
        /**
         * 获取用户游戏数据给外部渠道
         */
        String getUserData();

        /**
         * 获取UUID给yd
         */
        String getUUID();

        /**
         * 获取用户的钻石数据
         */
        int getDiamondNum(boolean isHostNum);

        /**
         * 保存订单号
         */
        void saveOrderId(String orderId);

        /**
         * 从外部获取订单号
         */
        String getOrderId();

        /**
         * 这个停留的callback
         */
        void setPriceCallback(String callback);

        String getChannelId();

        /**
         * 支付失败
         */
        void payfail4399(int result);

        /**
         * 游戏退出
         */
        void onGameExit();

        /**
         * 检查是否是不同的帐号
         */
        void checkDiffAccount();

        /**
         * 获取facebook id给vivo
         */
        String getFbId();

        /**
         * 上报广告点击事件
         */
        void reportAdClick(int adSource, int adId, int screenPosX, int screenPosY);

        /**
         * 获取设置图片广告点击事件
         *
         * @return 是否开启
         */
        boolean getPicksAdOverClickEnable();

        /**
         * 检测是否有网
         */
        boolean isNoWifiState(Context context);

        /**
         * 将微信/qq 登录的用户态交给游戏进行底层通信
         */
        void checkTencentUrlLogin();

        /**
         * 4399内部支付接口
         */
        void sendOrderInfo4399(String orderId, String goodsName, int consumable);
    }

    private PublicMethodUtil() {
    }

    private static PublicMethodUtil mInstance;

    /**
     * Lazy double-checked creation. The constructor is private, so this is the only way to get an
     * instance.
     */
    public static PublicMethodUtil getInst() {
        if (mInstance == null) {
            synchronized (PublicMethodUtil.class) {
                if (mInstance == null) {
                    mInstance = new PublicMethodUtil();
                }
            }
        }
        return mInstance;
    }

    public void setCurrentPlatform(int platform) {
        mCurrentPlatform = platform;
    }

    public int getCurrentPlatform() {
        return mCurrentPlatform;
    }

    /**
     * Returns "" instead of null when no IPublicMethod is registered, so the result can be used
     * without a null check; getYYBInfo and getOrderId follow the same rule.
     */
    public String getUserData() {
        if (mPublicMethod != null) {
            return mPublicMethod.getUserData();
        }
        return "";
    }

    public void setiPublicMethod(IPublicMethod method) {
        mPublicMethod = method;
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }

    public String getYYBInfo() {
        if (mListener != null) {
            return mListener.getYYBInfo();
        }
        return "";
    }

    public IPublicMethod getiPublicMethod() {
        return mPublicMethod;
    }

    public String getOrderId() {
        if (mPublicMethod != null) {
            return mPublicMethod.getOrderId();
        }
        return "";
    }

    /**
     * Clears the id by saving an empty string through the registered implementation. With no
     * implementation registered, it does nothing.
     */
    public void cleanOrderId() {
        if (mPublicMethod != null) {
            mPublicMethod.saveOrderId("");
        }
    }

    /**
     * 游戏退出
     */
    public void onGameExit() {
        // There is no null check here, so setiPublicMethod must have been given a non-null
        // implementation before this is called.
        mPublicMethod.onGameExit();
    }

    public interface IListener {
        /**
         * 获取应用宝信息
         */
        String getYYBInfo();
    }

    /**
     * 退出翻牌背景的功能接口的业务接口
     */
    public interface ISWTGameExit {
        void onSWTExit();
    }

    /**
     * This and the other listener setters replace the previous listener, and passing null
     * unregisters it.
     */
    public void setSWTExitListener(ISWTGameExit listener) {
        mSWTListener = listener;
    }

    /************************
     * 云动
     *****************************/
    public  interface IYDGameExit {
        void onYDExit();
    }

    public void setYDExitListener(IYDGameExit listener) {
        mYDListener = listener;
    }

    /***********************
     * 腾讯使用的
     ********************************/
    public interface ITencentExipre {
        void onTencentExipre();
    }

    public void setTencentExpireListener(ITencentExipre exipreListener) {
        mExipreListener = exipreListener;
    }
}
