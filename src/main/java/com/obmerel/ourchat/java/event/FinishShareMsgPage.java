package com.obmerel.ourchat.java.event;

/** Tells the share screens that the share is done and they close. */
public class FinishShareMsgPage {
}
