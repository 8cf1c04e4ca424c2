// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/** Keeps the friend records (remark, face, nickname) that the app sets. */
public class V2TIMFriendshipManager {

    private final Map<String, V2TIMFriendInfo> friends = new HashMap<>();

    V2TIMFriendshipManager() {
    }

    public synchronized void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (info == null || info.getUserID() == null || info.getUserID().isEmpty()) {
            if (callback != null) {
                callback.onError(6017, "invalid user id");
            }
            return;
        }
        friends.put(info.getUserID(), info);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The record last set for the user, or null. */
    public synchronized V2TIMFriendInfo getFriendInfo(String userID) {
        return friends.get(userID);
    }
}
