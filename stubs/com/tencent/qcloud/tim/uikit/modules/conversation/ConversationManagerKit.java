// Stand-in for the old TUIKit's ConversationManagerKit, which keeps the conversation list that its
// conversation screen shows; no such screen opens here, so it keeps none and destroying it is empty.
package com.tencent.qcloud.tim.uikit.modules.conversation;

public class ConversationManagerKit {

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void destroyConversation() {
    }
}
