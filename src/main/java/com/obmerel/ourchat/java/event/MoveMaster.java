package com.obmerel.ourchat.java.event;

/** The user handed the group's ownership to another member. */
public class MoveMaster {
}
