package com.ixvotec.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.Login.LoginShareHelper;

import java.io.File;

/**
 * Shares through the registered Weibo module or the system share sheet.
 */
public class ShareHelper {
    /** The chooser is started for a result so that LoginShareEntryActivity finishes when it returns. */
    private static final int REQUEST_SYSTEM_SHARE = 5;

    private static final class Holder {
        static final ShareHelper INSTANCE = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Hands the result to the registered Weibo share module, if any.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IShareSina sina = LoginShareHelper.getInstance().getShareSina();
        if (sina != null) {
            sina.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareToSina(Activity activity, ShareContent content) {
        IShareSina sina = LoginShareHelper.getInstance().getShareSina();
        if (sina != null) {
            sina.shareToSina(activity, content);
        }
    }

    /**
     * Opens the system chooser with the content's text and, when it has one, its image file.
     */
    public void shareToSystem(Activity activity, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content.getDesc());
        if (TextUtils.isEmpty(content.getImgPath())) {
            intent.setType("text/plain");
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content.getImgPath())));
            intent.setType("image/*");
        }
        activity.startActivityForResult(Intent.createChooser(intent, content.getTitle()), REQUEST_SYSTEM_SHARE);
    }
}
