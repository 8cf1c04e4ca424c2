package com.obmerel.ourchat.java.utils;

/** Values screens hand on in memory: the pending call invitation's id, which log-out rejects. */
public class ConfigParams {
    public static String inviteId = "";
}
