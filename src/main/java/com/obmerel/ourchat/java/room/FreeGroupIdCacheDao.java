package com.obmerel.ourchat.java.room;

import androidx.room.Dao;

/**
 * 功能：表示被免打扰的群的DAO操作 (table FreeGroupIdCache; only the calls the app makes)
 */
@Dao
public interface FreeGroupIdCacheDao {
}
