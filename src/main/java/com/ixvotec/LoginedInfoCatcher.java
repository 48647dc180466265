/*
 * Process-wide registry where other code plugs in providers for the logged-in platform type and
 * the per-platform user info maps. Readers call the getters on the lazily created singleton. Each
 * getter asks its provider at call time and returns -1 or null while no provider is set.
 */
package com.ixvotec;

import java.util.HashMap;

/**
 * 登陆或分享过程回调接口
 *
 */
public class LoginedInfoCatcher {
    public static LoginedInfoCatcher sInstance;

    private ILoginedPlatformTypeProvider mLoginedPlatformTypeProvider;
    private IWechatLoginedInfoProvider mWechatLoginedInfoProvider;
    private IQQLoginedInfoProvider mQQLoginedInfoProvider;

    public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
    public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static LoginedInfoCatcher getInstance() {
        if (null == sInstance) {
            synchronized (LoginedInfoCatcher.class) {
                if (null == sInstance) {
                    sInstance = new LoginedInfoCatcher();
                }
            }
        }
        return sInstance;
    }

    private LoginedInfoCatcher() {

    }

    /**
     * 获取登录平台类型
     *
     * @return 平台类型
     */
    public int getLoginedPlatformType() {
        // -1 means no provider has been registered, and it differs from both TYPE_LOGIN_PLATFORM_
        // constants.
        if (null == mLoginedPlatformTypeProvider) {
            return -1;
        }
        return mLoginedPlatformTypeProvider.getPlatformType();
    }

    /**
     * The map comes straight from the provider, and it is null whenever no provider is set.
     */
    public HashMap<String, String> getQQLoginedInfo() {
        if (null == mQQLoginedInfoProvider) {
            return null;
        }
        return mQQLoginedInfoProvider.getQQLoginedInfo();
    }

    public HashMap<String, String> getWechatLoginedInfo() {
        if (null == mWechatLoginedInfoProvider) {
            return null;
        }
        return mWechatLoginedInfoProvider.getWechatLoginedInfo();
    }

    /**
     * Each setter replaces any earlier provider. Passing null returns the matching getter to its
     * -1 or null result.
     */
    public void setLoginedPlatformtypeProvider(ILoginedPlatformTypeProvider provider) {
        mLoginedPlatformTypeProvider = provider;
    }

    public void setQQLoginedInfoProvider(IQQLoginedInfoProvider provider) {
        this.mQQLoginedInfoProvider = provider;
    }

    public void setWechatLoginedInfoProvider(IWechatLoginedInfoProvider provider) {
        this.mWechatLoginedInfoProvider = provider;
    }

    /**
     * 登录平台类型接口
     */
    public interface ILoginedPlatformTypeProvider {
        int getPlatformType();

    }

    /**
     * 微信信息接口
     */
    public interface IWechatLoginedInfoProvider {
        HashMap<String, String> getWechatLoginedInfo();
    }

    /**
     * QQ信息接口
     */
    public interface IQQLoginedInfoProvider {
        HashMap<String, String> getQQLoginedInfo();
    }
}
