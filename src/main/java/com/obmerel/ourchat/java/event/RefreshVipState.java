package com.obmerel.ourchat.java.event;

/** EventBus: a payment answered paid, so the screens that show the VIP state rebuild it. */
public class RefreshVipState {
}
