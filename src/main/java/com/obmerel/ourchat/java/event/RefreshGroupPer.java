/*
 * Immutable event built from a permission change; e.g. (1, -1, -1) restricts sending and leaves
 * inviting and editing as they were.
 */
package com.obmerel.ourchat.java.event;

/** A group permission changed: the new values, -1 for a permission left as it was. */
public class RefreshGroupPer {
    public final int sendMsg;
    public final int inviteFriend;
    public final int editGroup;

    public RefreshGroupPer(int sendMsg, int inviteFriend, int editGroup) {
        this.sendMsg = sendMsg;
        this.inviteFriend = inviteFriend;
        this.editGroup = editGroup;
    }
}
