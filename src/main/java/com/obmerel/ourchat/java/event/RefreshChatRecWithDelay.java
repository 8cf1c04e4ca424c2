/*
 * Mutable event: targetId is set after construction and stays null if the sender skips it.
 */
package com.obmerel.ourchat.java.event;

/** A conversation was deleted: the chat list reloads after a short delay; targetId names it. */
public class RefreshChatRecWithDelay {
    public String targetId;
}
