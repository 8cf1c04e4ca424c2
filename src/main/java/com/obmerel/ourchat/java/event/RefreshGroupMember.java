package com.obmerel.ourchat.java.event;

/** The group's members or their roles changed: the member list is fetched again. */
public class RefreshGroupMember {
}
