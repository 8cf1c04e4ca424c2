// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

/** Conversations are named "c2c_" + user id or "group_" + group id, and hold their history. */
public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** Deletes the conversation and its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (conversationID == null || !(conversationID.startsWith("c2c_") || conversationID.startsWith("group_"))) {
            if (callback != null) {
                callback.onError(6017, "invalid conversation id");
            }
            return;
        }
        if (conversationID.startsWith("c2c_")) {
            V2TIMManager.getMessageManager().deleteConversationMessages(conversationID.substring(4), null);
        } else {
            V2TIMManager.getMessageManager().deleteConversationMessages(null, conversationID.substring(6));
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
