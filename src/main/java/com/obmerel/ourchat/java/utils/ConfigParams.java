package com.obmerel.ourchat.java.utils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Values screens hand on in memory: the messages to forward, which ShareMsgActivity reads, and the
 * pending call invitation's id, which log-out rejects.
 */
public class ConfigParams {
    public static List<V2TIMMessage> v2TIMMessages = new ArrayList<>();
    public static List<MessageInfo> messageInfos = new ArrayList<>();
    public static String inviteId = "";
}
