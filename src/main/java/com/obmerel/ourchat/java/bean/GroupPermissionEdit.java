/*
 * Read-only ints filled from the reply; each getter returns 0, 1 or -1, and a key the reply omits
 * also reads 0, the int default.
 */
package com.obmerel.ourchat.java.bean;

/**
 * The reply of a permission change ("v1/group/updateGroupInfo"): the value asked for each of the
 * three permissions (0 allowed to all, 1 restricted), -1 for those the change did not touch.
 */
public class GroupPermissionEdit {
    private int sendMsg;
    private int inviteFri;
    private int editInfo;

    public int getSendMsg() {
        return sendMsg;
    }

    public int getInviteFri() {
        return inviteFri;
    }

    public int getEditInfo() {
        return editInfo;
    }
}
