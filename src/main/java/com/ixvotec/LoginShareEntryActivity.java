/*
 * Short-lived entry activity that hosts login and share flows. starLoginShareEntryActivity
 * initializes the SDK when needed, parks a one-shot callback and starts the activity. onCreate
 * records a weak reference and runs that callback. Every lifecycle event is forwarded to LoginMgr,
 * and the first activity result goes to the login, share and optional listener handlers before the
 * activity finishes.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvotec.Login.LoginMgr;
import com.ixvotec.Login.LoginSDK;
import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.loginUtil.CMLog;
import com.ixvotec.loginUtil.Commons;
import com.ixvotec.share.IShareQQ;
import com.ixvotec.share.IShareWechat;
import com.ixvotec.share.ShareHelper;

import java.lang.ref.WeakReference;

/**
 * 登陆&分享入口
 */
public class LoginShareEntryActivity extends Activity {
    public static final String SHARE_TYPE = "share_type";
    /**
     * Weak, so a static getter can reach the current instance without keeping a destroyed one in
     * memory. getActivityRef returns null before the first onCreate or after the instance has been
     * collected.
     */
    private static WeakReference<Activity> mActRef = null;
    /**
     * One-shot: onCreate consumes it and clears it. If the activity is started twice before it is
     * created, only the second callback is kept.
     */
    public static StartUpCallback sCallback;

    /**
     * Activity弱引用
     *
     * @return原Activity
     */
    public static Activity getActivityRef() {
        return mActRef == null ? null : mActRef.get();
    }

    /**
     * LoginShareEntryActivity
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public static void starLoginShareEntryActivity(Context context, StartUpCallback callback) {
        CMLog.d("LoginShareEntryActivity.starLoginShareEntryActivity   LoginSDK.mContext:" + LoginSDK.mContext);
        // Only an activity can set the SDK up here; any other context just starts the entry.
        if (LoginSDK.mContext == null && context instanceof Activity) {
            LoginSDK.init((Activity) context, null);
        }
        sCallback = callback;
        Commons.startActivity(context, new Intent(context, LoginShareEntryActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CMLog.d("LoginShareEntryActivity.onActivityResult  start");
        // Every handler receives the same result before finish(). The two share listeners are
        // looked up at result time and skipped when none is registered.
        LoginMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        IShareWechat wechatListener = LoginShareHelper.getInstance().getShareWechatListener();
        if (wechatListener != null) {
            wechatListener.onActivityResult(requestCode, resultCode, data);
        }
        IShareQQ qqListener = LoginShareHelper.getInstance().getShareQQListener();
        if (qqListener != null) {
            qqListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        CMLog.d("LoginShareEntryActivity.onActivityResult  end finish");
        // Any result closes the activity, so one instance serves a single login or share round
        // trip.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActRef = new WeakReference<Activity>(this);
        CMLog.d("LoginShareEntryActivity.onCreate");
        LoginMgr.getInstance().onCreate(this);
        // Runs after LoginMgr.onCreate has been given this activity. Clearing the field stops a
        // recreated instance, such as one rebuilt after a configuration change, from running the
        // callback again.
        if (sCallback != null) {
            sCallback.onStartUp();
            sCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginMgr.getInstance().onDestroy(this);
        CMLog.d("LoginShareEntryActivity.onDestroy");
    }

    @Override
    protected  void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // must store the new intent, otherwise getIntent() will return the old one
        setIntent(intent);
        LoginMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoginMgr.getInstance().onPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginMgr.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoginMgr.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginMgr.getInstance().onStop(this);
    }

    /**
     * LoginShareEntryActivity启动后回调
     */
    public interface StartUpCallback {
        void onStartUp();
    }
}
