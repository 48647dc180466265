package com.ixvotec.share;

import com.ixvotec.Login.auth.IAuthCallback;

/**
 * Weibo auth result, registered with LoginShareHelper by SinaLogin.
 */
public interface ISinaRespCallback extends IAuthCallback {
}
