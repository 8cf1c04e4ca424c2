// Stand-in for TUICore's TUILogin, the IM sign-in service, which is not rebuilt: it accepts a
// userSig only if it names that userId and has not expired, then signs the IM stand-in in
// (V2TIMManager). The app's server (the backend stand-in) issues signatures with userSig().
package com.tencent.qcloud.tuicore;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class TUILogin {

    public static final int ERR_USER_SIG_EXPIRED = 70001;
    public static final int ERR_USER_SIG_INVALID = 70003;

    /** The signature format: "userId:expiry", the expiry in epoch seconds. */
    public static String userSig(String userId, long expiresAtSeconds) {
        return userId + ":" + expiresAtSeconds;
    }

    public static void login(String userId, String userSig, V2TIMCallback callback) {
        // Failures here reach the callback at once, on the caller's thread, before login returns;
        // the IM SDK checks a userSig on its server and answers later.
        int split = userSig == null ? -1 : userSig.lastIndexOf(':');
        if (userId == null || split < 0 || !userSig.substring(0, split).equals(userId)) {
            callback.onError(ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(userSig.substring(split + 1));
        } catch (NumberFormatException e) {
            callback.onError(ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        if (expiresAt <= System.currentTimeMillis() / 1000) {
            callback.onError(ERR_USER_SIG_EXPIRED, "userSig is expired");
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, callback);
    }
}
