package com.obmerel.ourchat.java.utils.string;

import java.util.Locale;

/** String checks. */
public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Whether text holds key, ignoring case and the spaces around key. */
    public static boolean containNoStict(String text, String key) {
        return text != null && key != null
                && text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }
}
