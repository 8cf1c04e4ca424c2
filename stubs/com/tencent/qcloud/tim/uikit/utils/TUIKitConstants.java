// Stand-in for the old TUIKit (see MessageInfo): its constants.
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    /** The version written into the app's custom messages. */
    public static final int version = 4;
}
