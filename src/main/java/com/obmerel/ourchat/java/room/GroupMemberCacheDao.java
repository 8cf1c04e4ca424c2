package com.obmerel.ourchat.java.room;

import androidx.room.Dao;

/**
 * 功能：群聊的所有成员信息的DAO操作 (table GroupMemberCache; only the calls the app makes)
 */
@Dao
public interface GroupMemberCacheDao {
}
