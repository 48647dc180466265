package com.ixvotec.Login.auth;

/**
 * WeChat login listener kept by LoginShareHelper.
 */
public interface IWechatLogin {
}
