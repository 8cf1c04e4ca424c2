/*
 * Mutable event whose fields are set one by one; the card fields match UserProfileMessage's.
 */
package com.obmerel.ourchat.java.event;

/** Asks the open chat to send the card of this user, with content as the note. */
public class SendProfileMsg {
    public String userId;
    public String avatar;
    public String name;
    public String content;
}
