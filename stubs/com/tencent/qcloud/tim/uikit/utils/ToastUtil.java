// Stand-in for the old TUIKit's ToastUtil: a long toast, shown on the main thread.
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obmerel.ourchat.kotlin.common.AppContext;

public class ToastUtil {

    public static void toastLongMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppContext.getMContext(), message, Toast.LENGTH_LONG).show());
    }
}
