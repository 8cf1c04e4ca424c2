/*
 * Public fields serialized by name; an unset version reads 0 and unset strings read null.
 */
package com.obmerel.ourchat.java.helper;

/** The body of a contact card message, sent as JSON in a custom message. */
public class UserProfileMessage {
    public int version;
    public String userId;
    public String avatar;
    public String name;
}
