package com.ixvotec.share;

/**
 * Result of one share: ShareCommons.RESULT_SUCCESS, RESULT_FAIL or RESULT_CANCEL.
 */
public interface IShareCallback {
    void onShareResult(int result);
}
