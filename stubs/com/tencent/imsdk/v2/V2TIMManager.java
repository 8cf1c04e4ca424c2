// Stand-in for the IM SDK (com.tencent.imsdk.v2), an outside service that is not rebuilt: a plain
// in-memory IM on this device. It keeps the signed-in user, the messages sent through it (the
// conversation history) and the settings the app makes; it reaches no server.
package com.tencent.imsdk.v2;

public class V2TIMManager {

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /** Signs in as userID; the caller has checked the signature. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // userSig is ignored, so any userID signs in at once, whereas the SDK checks the signature
        // with its server and can fail.
        loginUser = userID;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

}
