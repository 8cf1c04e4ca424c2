/*
 * Room DAO that reads every cached chat record and inserts a list of them in one call.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * 功能：缓存聊天记录的DAO操作
 */
@Dao
public interface ChatRecCacheDao {

    @Query("SELECT * FROM chatreccache")
    List<ChatRecCache> getAll();

    @Insert
    void insertAll(List<ChatRecCache> chatRecCacheList);
}
