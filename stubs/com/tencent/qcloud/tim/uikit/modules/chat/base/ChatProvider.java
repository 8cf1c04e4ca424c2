// Stand-in for the old TUIKit (see MessageInfo): the messages of an open chat.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {

    private final List<MessageInfo> messages = new ArrayList<>();

    public boolean addMessageInfo(MessageInfo info, boolean front) {
        if (front) {
            messages.add(0, info);
        } else {
            messages.add(info);
        }
        return true;
    }

    public boolean updateMessageInfo(MessageInfo info) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getTimMessage() == info.getTimMessage()) {
                messages.set(i, info);
                return true;
            }
        }
        return false;
    }
}
