/*
 * Immutable event: the fields are set once in the constructor and read in place by receivers.
 */
package com.obmerel.ourchat.java.event;

/** A group's info was edited: the new avatar, name and intro ("" for an unchanged avatar or name). */
public class RefrehGroupInfo {
    public final String groupAvatar;
    public final String groupName;
    public final String groupIntro;

    public RefrehGroupInfo(String groupAvatar, String groupName, String groupIntro) {
        this.groupAvatar = groupAvatar;
        this.groupName = groupName;
        this.groupIntro = groupIntro;
    }
}
