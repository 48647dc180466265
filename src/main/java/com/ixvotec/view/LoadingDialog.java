package com.ixvotec.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Modal progress dialog shown while a platform app authorises.
 */
public class LoadingDialog {

    /**
     * A non-cancelable dialog holding a spinning ProgressBar; the caller shows it.
     */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        return dialog;
    }
}
