package com.obmerel.ourchat.java.bean;

/** The reply of "v1/spreadNum/getSpreadNumInfo": no screen of the app reads it, so it holds no fields. */
public class SubAccDetail {
}
