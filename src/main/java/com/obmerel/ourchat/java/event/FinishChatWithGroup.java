/*
 * Immutable: the id is set once in the constructor and read by receivers.
 */
package com.obmerel.ourchat.java.event;

/** The user left the group or it was disbanded: the screens of the group (plain id) close. */
public class FinishChatWithGroup {
    public final String groupId;

    public FinishChatWithGroup(String groupId) {
        this.groupId = groupId;
    }
}
