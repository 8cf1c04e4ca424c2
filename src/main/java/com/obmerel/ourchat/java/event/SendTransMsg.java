/*
 * Mutable event with public fields; a null or empty userIds list names no chat.
 */
package com.obmerel.ourchat.java.event;

import java.util.List;

/** Asks the forwarding screen to forward its messages to these chats ("oc_" ids), with content as the note. */
public class SendTransMsg {
    public List<String> userIds;
    public String content;
}
