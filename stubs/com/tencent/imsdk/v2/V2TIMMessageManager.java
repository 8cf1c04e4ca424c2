// Part of the IM stand-in (see V2TIMManager): the IM service itself is not rebuilt.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes messages and keeps every message sent or inserted through it, in order: that is the history
 * that getHistoryMessageList answers from. It prints each message sent, as the backend prints its SMS.
 */
public class V2TIMMessageManager {

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private final List<V2TIMMessage> history = new ArrayList<>();
    private final Map<String, Integer> groupReceiveOpts = new HashMap<>();
    private long nextId = 1;

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, String extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        message.customElem.description = description;
        message.customElem.extension = extension;
        return message;
    }

    /** An image message; the IM keeps the picture at its path as every size. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem();
        message.imageElem.path = imagePath;
        for (int type : new int[]{V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE, V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB}) {
            V2TIMImageElem.V2TIMImage image = message.imageElem.new V2TIMImage();
            image.type = type;
            // Every size's url is the local path in this stub; the SDK fills in server urls once
            // the upload succeeds.
            image.url = imagePath;
            image.uuid = type + "_" + imagePath;
            message.imageElem.imageList.add(image);
        }
        return message;
    }

    /**
     * type is ignored in this stub, while the SDK takes it as the video's file format.
     */
    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO;
        message.videoElem = new V2TIMVideoElem();
        message.videoElem.videoPath = videoFilePath;
        message.videoElem.snapshotPath = snapshotPath;
        message.videoElem.duration = duration;
        return message;
    }

    /** A copy of message's element, to send on. */
    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        V2TIMMessage copy = new V2TIMMessage();
        copy.elemType = message.elemType;
        copy.textElem = message.textElem;
        copy.customElem = message.customElem;
        copy.imageElem = message.imageElem;
        copy.videoElem = message.videoElem;
        return copy;
    }

    /** Sends from the signed-in user to receiver (a user) or groupID, and keeps it in the history. */
    public synchronized String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                                           boolean onlineUserOnly, Object offlinePushInfo,
                                           V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = V2TIMManager.getInstance().getLoginUser();
        if (sender == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                callback.onError(6014, "not logged in");
            }
            return null;
        }
        if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                callback.onError(6017, "no receiver");
            }
            return null;
        }
        // priority, onlineUserOnly and offlinePushInfo are ignored here, so every message is kept
        // in the history; the SDK does not store an online-only message.
        keep(message, receiver, groupID, sender);
        System.out.println("[IM " + sender + " -> " + (message.groupID != null ? message.groupID : receiver) + "] " + describe(message));
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        // The callback runs on the calling thread before sendMessage returns; the SDK calls back
        // later, once the server answers.
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    private static String describe(V2TIMMessage message) {
        switch (message.elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: return message.textElem.text;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: return new String(message.customElem.data);
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: return "(picture " + message.imageElem.path + ")";
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: return "(video " + message.videoElem.videoPath + ")";
            default: return "";
        }
    }

    /** Puts a message from sender into the one-to-one conversation with userID. */
    public synchronized String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                              V2TIMValueCallback<V2TIMMessage> callback) {
        keep(message, userID, null, sender);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    /** Puts a message from sender into the group's conversation. */
    public synchronized String insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender,
                                                                V2TIMValueCallback<V2TIMMessage> callback) {
        keep(message, null, groupID, sender);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    private void keep(V2TIMMessage message, String userID, String groupID, String sender) {
        message.msgID = String.valueOf(nextId++);
        message.sender = sender;
        message.groupID = groupID == null || groupID.isEmpty() ? null : groupID;
        message.userID = message.groupID == null ? userID : null;
        message.timestamp = System.currentTimeMillis() / 1000;
        history.add(message);
    }

    /**
     * Older messages (types 1, 3) come newest first, up to getTimeBegin if given; newer ones (2, 4)
     * come oldest first, from getTimeBegin on.
     */
    public synchronized void getHistoryMessageList(V2TIMMessageListGetOption option,
                                                   V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        // Cloud and local types read the same in-memory history in this stub; the SDK fetches the
        // cloud types from its server.
        boolean older = option.getType == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                || option.getType == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG;
        List<V2TIMMessage> conversation = new ArrayList<>();
        for (V2TIMMessage message : history) {
            if (inConversation(message, option.userID, option.groupID)) {
                conversation.add(message);
            }
        }
        List<V2TIMMessage> result = new ArrayList<>();
        int count = option.count <= 0 ? Integer.MAX_VALUE : option.count;
        if (older) {
            for (int i = conversation.size() - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage message = conversation.get(i);
                if (option.getTimeBegin > 0 && message.timestamp > option.getTimeBegin) {
                    continue;
                }
                result.add(message);
            }
        } else {
            for (int i = 0; i < conversation.size() && result.size() < count; i++) {
                V2TIMMessage message = conversation.get(i);
                if (message.timestamp < option.getTimeBegin) {
                    continue;
                }
                result.add(message);
            }
        }
        callback.onSuccess(result);
    }

    private boolean inConversation(V2TIMMessage message, String userID, String groupID) {
        if (groupID != null && !groupID.isEmpty()) {
            return groupID.equals(message.groupID);
        }
        if (userID == null || message.groupID != null) {
            return false;
        }
        String me = V2TIMManager.getInstance().getLoginUser();
        return (userID.equals(message.userID) && me.equals(message.sender))
                || (userID.equals(message.sender) && me.equals(message.userID));
    }

    synchronized void deleteConversationMessages(String userID, String groupID) {
        history.removeIf(message -> inConversation(message, userID, groupID));
    }

    public synchronized void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        groupReceiveOpts.put(groupID, opt);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The receive option last set for the group (V2TIM_RECEIVE_MESSAGE if none). */
    public synchronized int getGroupReceiveMessageOpt(String groupID) {
        Integer opt = groupReceiveOpts.get(groupID);
        return opt == null ? V2TIM_RECEIVE_MESSAGE : opt;
    }
}
