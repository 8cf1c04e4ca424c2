package com.obmerel.ourchat.java.bean;

public class GroupDetailInfo {
}
