package com.obmerel.ourchat.java.bean;

public class ChatDetail {
}
