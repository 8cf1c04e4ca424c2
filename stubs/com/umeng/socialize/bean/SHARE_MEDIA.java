// Part of the Umeng share stand-in (see ShareAction): MORE is the system share sheet.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    MORE
}
