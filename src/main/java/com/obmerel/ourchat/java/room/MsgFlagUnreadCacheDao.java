package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * 功能：用来表示被标记未读的会话的DAO操作 (table MsgFlagUnreadCache; only the calls the app makes)
 */
@Dao
public interface MsgFlagUnreadCacheDao {
    @Query("DELETE FROM MsgFlagUnreadCache")
    void deleteAll();
}
