/*
 * Holds the do-not-disturb list as plain strings; data stays null when the reply carries none.
 */
package com.obmerel.ourchat.java.bean;

import java.util.List;

/** The reply of "v1/freeDisturb/getList": the IM ids ("oc_" + user id) of the chats set to do-not-disturb. */
public class FreeUserIds {
    public int code;
    public String message;
    public List<String> data;
}
