// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

/** Call invitations: none arrive here, so a reject names no pending invite. */
public class V2TIMSignalingManager {

    V2TIMSignalingManager() {
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        if (callback != null) {
            if (inviteID == null || inviteID.isEmpty()) {
                callback.onError(8010, "no such invite");
            } else {
                callback.onSuccess();
            }
        }
    }
}
