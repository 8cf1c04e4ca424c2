package com.obmerel.ourchat.java.bean;

/** The reply of "v1/friendGroup/getFriendGroupList": no screen of the app reads it, so it holds no fields. */
public class FriendGroupList {
}
