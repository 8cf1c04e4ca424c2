// Stand-in for the old TUIKit (see MessageInfo): the chat whose messages are open, if any; no TUIKit
// chat screen opens here, so none is.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public abstract class ChatManagerKit {

    protected ChatProvider mCurrentProvider;

    public ChatProvider getmCurrentProvider() {
        return mCurrentProvider;
    }
}
