package com.obmerel.ourchat.java.utils.push;

import android.content.Intent;

import com.google.gson.Gson;
import com.obmerel.ourchat.kotlin.activity.im.ChatActivity;
import com.obmerel.ourchat.kotlin.common.AppContext;

/**
 * Offline pushes: a tapped push notification starts the app with its payload, a JSON object in the
 * extra "ext" whose "sender" is the chat it belongs to ("oc_" + user id or "ocg_" + group id).
 * parseOfflineMessage reads it; redirect opens that chat.
 */
public class OfflineMessageDispatcher {

    /** The payload of one offline push. */
    public static class OfflineMessageBean {
        public String sender;
    }

    /** The push that started the app, or null when the intent carries none. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent.getStringExtra("ext");
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        OfflineMessageBean bean = new Gson().fromJson(ext, OfflineMessageBean.class);
        return bean == null || bean.sender == null || bean.sender.isEmpty() ? null : bean;
    }

    public static void redirect(OfflineMessageBean bean) {
        Intent intent = new Intent(AppContext.mContext, ChatActivity.class);
        intent.putExtra("targetId", bean.sender);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.mContext.startActivity(intent);
    }
}
