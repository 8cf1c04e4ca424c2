package com.obmerel.ourchat.java.utils.system;

import android.content.Context;

public class ScreenUtil {
    /** dp to pixels, truncated as the older screens did. */
    public static int dpToPxByOld(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
