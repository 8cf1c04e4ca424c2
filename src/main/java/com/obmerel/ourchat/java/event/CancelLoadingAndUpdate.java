package com.obmerel.ourchat.java.event;

/** Tells the open chat to stop its loading state and show its newest messages. */
public class CancelLoadingAndUpdate {
}
