/*
 * onCreateView builds a ChatLayout, keeps it and returns it as the fragment's view. getmChatLayout
 * hands that layout to callers, so it is null until the view has been created. ChatLayout inflates
 * chat_layout into itself, fills its parent both ways, and looks up its child views once, exposing
 * them as final public fields.
 */
package com.obmerel.ourchat.java.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmerel.ourchat.R;

/**
 * 聊天: the body of ChatActivity under its header. Its ChatLayout holds the conversation's input,
 * the bar shown instead of the input when the user may not send, and the group's notice.
 */
public class ChatFragment extends Fragment {

    private ChatLayout mChatLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built with the inflater's context; each recreation of the view replaces the kept layout
        // with a new one.
        mChatLayout = new ChatLayout(inflater.getContext());
        return mChatLayout;
    }

    public ChatLayout getmChatLayout() {
        return mChatLayout;
    }

    /** The chat's views that the header's observers show, hide and fill. */
    public static class ChatLayout extends LinearLayout {
        public final View notice_area;
        public final View del_notice;
        public final View input_area;
        public final View input_disable;
        public final TextView input_disable_txt;

        public ChatLayout(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Inflate before the lookups; otherwise findViewById finds nothing and every field is
            // null.
            inflate(context, R.layout.chat_layout, this);
            notice_area = findViewById(R.id.notice_area);
            del_notice = findViewById(R.id.del_notice);
            input_area = findViewById(R.id.input_area);
            input_disable = findViewById(R.id.input_disable);
            input_disable_txt = findViewById(R.id.input_disable_txt);
        }
    }
}
