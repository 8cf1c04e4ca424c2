package com.obmerel.ourchat.java.event;

/** The user's groups changed (joined, left, disbanded or members removed): the group list reloads. */
public class RefreshMyGroupList {
}
