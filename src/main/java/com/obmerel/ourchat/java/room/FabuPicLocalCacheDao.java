/*
 * Room implements deleteAll from the query; it clears every row and returns nothing.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * 功能：发布的内容连带的图片、视频的DAO操作 (table FabuPicLocalCache; only the calls the app makes)
 */
@Dao
public interface FabuPicLocalCacheDao {
    @Query("DELETE FROM FabuPicLocalCache")
    void deleteAll();
}
