/*
 * Room implements deleteAll from the query; because it returns void, no count of removed rows
 * comes back.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * 功能：用于通知消息的对方好友被删除、查询是否已请求的DAO操作 (table DelFriReqCache; only the calls the app makes)
 */
@Dao
public interface DelFriReqCacheDao {
    @Query("DELETE FROM DelFriReqCache")
    void deleteAll();
}
