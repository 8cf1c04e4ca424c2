package com.obmerel.ourchat.java.room;

import androidx.room.Dao;

/**
 * 功能：聊天中语音未读消息的DAO操作 (table VoiceCallUnreadCache; only the calls the app makes)
 */
@Dao
public interface VoiceCallUnreadCacheDao {
}
