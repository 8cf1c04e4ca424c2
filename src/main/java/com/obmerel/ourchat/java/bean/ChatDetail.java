/*
 * Public fields set by name from the JSON reply; data is null when the reply lacks it, so check it
 * before reading relationShip.
 */
package com.obmerel.ourchat.java.bean;

/**
 * The reply of "v1/usersFriend/getFriendChatInfo": the chat that an id names and the viewer's
 * relation to it (relationShip 0 a friend, 1 no friend, 2 and 3 a group).
 */
public class ChatDetail {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String userId;
        public int relationShip;
    }
}
