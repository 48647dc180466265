/*
 * A process-wide registry through which login classes and platform share/auth implementations
 * reach each other: one side stores a callback here and the other fetches it later. Each
 * setter/getter pair reads and writes one field. A set replaces the previous value, passing null
 * clears it, and a get returns null until something has been set. QQLogin, for instance, registers
 * itself with addQQAuthCallback in its constructor, and then at each call fetches whatever IAuthQQ
 * was stored through addAuthQQCallback.
 */
package com.ixvotec.Login;

import com.ixvotec.Login.auth.IAuthCallback;
import com.ixvotec.Login.auth.IAuthQQ;
import com.ixvotec.Login.auth.IAuthSina;
import com.ixvotec.Login.auth.IAuthWechat;
import com.ixvotec.Login.auth.IWechatLogin;
import com.ixvotec.Login.tencent.ITencentLogin;
import com.ixvotec.share.IShareQQ;
import com.ixvotec.share.IShareRespCallback;
import com.ixvotec.share.IShareSina;
import com.ixvotec.share.IShareWechat;
import com.ixvotec.share.ISinaRespCallback;

/**
 * All login share helper
 *
 */
public class LoginShareHelper {

    private IShareWechat mIShareWechat = null;
    private IShareRespCallback mWechatRespCallback = null;
    private IAuthWechat mIAuthWechat = null;
    private IWechatLogin iWechatLogin = null;
    /**
     * Holds an ITencentLogin, written by setWechatLoginImpl and read by getWechatLoginImpl. It is
     * separate from iWechatLogin, the IWechatLogin listener.
     */
    private ITencentLogin mWechatLogin = null;
    private IShareSina mIShareSina = null;
    private IAuthSina mIAuthSina;
    private IShareQQ iShareQQ = null;
    /**
     * Holds QQ share responses, while mWechatRespCallback holds Wechat ones. Both have type
     * IShareRespCallback, so the compiler cannot catch the two add methods being swapped.
     */
    private IShareRespCallback mQQIShareRespCallback = null;
    private ISinaRespCallback mISinaRespCallback;

    private IAuthCallback mWechatAuthCallback;
    private IAuthCallback mQQAuthCallback = null;
    private IAuthQQ iAuthQQ = null;


    /**
     * Holder idiom: INSTANCE is created by class initialisation on the first getInstance call,
     * exactly once.
     */
    static final class LoginShareHelperHolder {
        static final LoginShareHelper INSTANCE = new LoginShareHelper();
    }


    public static LoginShareHelper getInstance() {
        return LoginShareHelperHolder.INSTANCE;
    }

    public void addWechatRespCallback(IShareRespCallback callback) {
        this.mWechatRespCallback = callback;
    }

    public IShareRespCallback getWechatRespCallback() {
        return this.mWechatRespCallback;
    }

    public void setOnShareWechat(IShareWechat cb) {
        this.mIShareWechat = cb;
    }

    public IShareWechat getShareWechatListener() {
        return this.mIShareWechat;
    }

    public void setOnAuthWechat(IAuthWechat cb) {
        this.mIAuthWechat = cb;
    }

    public IAuthWechat getAuthWechat() {
        return this.mIAuthWechat;
    }

    public void addWechatLoginListener(IWechatLogin iWechatLogin) {
        this.iWechatLogin = iWechatLogin;
    }

    public IWechatLogin getWechatLogin() {
        return this.iWechatLogin;
    }

    public void setWechatLoginImpl(ITencentLogin iWechatLoginImpl) {
        this.mWechatLogin = iWechatLoginImpl;
    }

    public ITencentLogin getWechatLoginImpl() {
        return this.mWechatLogin;
    }

    public void setOnShareSina(IShareSina cb) {
        this.mIShareSina = cb;
    }

    public IShareSina getShareSina() {
        return this.mIShareSina;
    }

    public void setOnAuthSina(IAuthSina cb) {
        this.mIAuthSina = cb;
    }

    public IAuthSina getAuthSina() {
        return this.mIAuthSina;
    }

    /**
     * SinaLogin stores itself here and passes null after a success or failure result.
     */
    public void addSinaRespCallback(ISinaRespCallback callback) {
        this.mISinaRespCallback = callback;
    }

    public ISinaRespCallback getSinaRespCallback() {
        return this.mISinaRespCallback;

    }

    public void addWechatAuthCallback(IAuthCallback callback) {
        this.mWechatAuthCallback = callback;
    }

    public IAuthCallback getWechatAuthCallback() {
        return this.mWechatAuthCallback;
    }

    public void setShareToQQListener(IShareQQ listener) {
        this.iShareQQ = listener;
    }

    public IShareQQ getShareQQListener() {
        return this.iShareQQ;
    }

    /**
     * Writes the QQ slot read by getQQShareRespCallback, not the Wechat one.
     */
    public void addIShareRespCallback(IShareRespCallback callback) {
        this.mQQIShareRespCallback = callback;
    }

    public IShareRespCallback getQQShareRespCallback() {
        return this.mQQIShareRespCallback;
    }

    /**
     * Stores the IAuthCallback that receives QQ results. addAuthQQCallback below stores the
     * IAuthQQ that performs QQ authorisation; the two names differ only in word order.
     */
    public void addQQAuthCallback(IAuthCallback callback) {
        this.mQQAuthCallback = callback;
    }

    public IAuthCallback getQQAuthCallback() {
        return this.mQQAuthCallback;
    }

    public void addAuthQQCallback(IAuthQQ callback) {
        this.iAuthQQ = callback;
    }

    public IAuthQQ getAuthQQCallback() {
        return this.iAuthQQ;
    }
}
