// Stand-in for the old TUIKit's KeyBordUtils: the call the app makes, opening the soft keyboard.
package com.tencent.qcloud.tim.uikit.utils.keybord;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBordUtils {
    public static void showSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
