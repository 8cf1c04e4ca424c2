// Stand-in for TUICalling's TRTCCalling, the calling engine (a service that is not rebuilt): calls
// ride on the IM login, so login succeeds only for the user the IM stand-in has signed in; no call
// is ever placed or received here, so hanging up and leaving the room just end that state.
package com.tencent.liteav.trtccalling.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class TRTCCalling {

    private static TRTCCalling instance;

    private String loginUser;
    private boolean inRoom;

    public static synchronized TRTCCalling sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCalling();
        }
        return instance;
    }

    /**
     * userSig is ignored in this stub, while the calling engine uses it to sign in to the service.
     */
    public void login(String userId, String userSig, V2TIMCallback callback) {
        if (userId == null || !userId.equals(V2TIMManager.getInstance().getLoginUser())) {
            callback.onError(6014, "not logged in to IM as " + userId);
            return;
        }
        loginUser = userId;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void hangup() {
        inRoom = false;
    }

    public void exitRoom() {
        inRoom = false;
    }

    /** Stops taking calls: the calling login ends. */
    public void stopCall() {
        inRoom = false;
        loginUser = null;
    }
}
