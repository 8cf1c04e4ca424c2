package com.obmerel.ourchat.java.utils.tim;

import com.tencent.mmkv.MMKV;

/**
 * The IM user of this device: its IM userId, userSig, the server token, and whether the app logs
 * in by itself at start. Kept in MMKV, so a login lasts across starts (and a log-out's wipe of
 * MMKV ends it).
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    public static UserInfo getInstance() {
        return instance;
    }

    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public String getUserId() {
        return mmkv().decodeString("im_user_id", "");
    }

    public void setUserId(String userId) {
        mmkv().encode("im_user_id", userId);
    }

    public String getUserSig() {
        return mmkv().decodeString("im_user_sig", "");
    }

    public void setUserSig(String userSig) {
        mmkv().encode("im_user_sig", userSig);
    }

    public String getToken() {
        return mmkv().decodeString("im_token", "");
    }

    public void setToken(String token) {
        mmkv().encode("im_token", token);
    }

    public boolean isAutoLogin() {
        return mmkv().decodeInt("im_auto_login", 0) == 1;
    }

    public void setAutoLogin(boolean autoLogin) {
        mmkv().encode("im_auto_login", autoLogin ? 1 : 0);
    }
}
