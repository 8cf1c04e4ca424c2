// Stand-in for everyshowing's LoadingHelper (not served): one dialog with a message over the newest
// open screen, until dismissImmediately.
package com.wghcwc.everyshowing;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ourchat.base.common.ActivityManager;

public class LoadingHelper {

    private static Dialog dialog;

    public static void showWith(String message, boolean cancelable) {
        Activity activity = ActivityManager.getCurrentActivity();
        if (activity == null) return;
        dismissImmediately();
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(48, 48, 48, 48);
        dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissImmediately() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
