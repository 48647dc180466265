package com.ixvotec.share;

/**
 * Share result registered with LoginShareHelper per platform: ShareCommons.RESULT_*.
 */
public interface IShareRespCallback {
    void onShareResult(int result);
}
