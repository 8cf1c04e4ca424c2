/*
 * Room implements deleteAll from the query; it removes every row and reports no count.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * 功能：用来指示哪条会话未读数为0的DAO操作 (table FreeMsgNumCache; only the calls the app makes)
 */
@Dao
public interface FreeMsgNumCacheDao {
    @Query("DELETE FROM FreeMsgNumCache")
    void deleteAll();
}
