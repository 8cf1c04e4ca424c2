/*
 * Room implements both methods; insertAll adds every row in one call, and with no conflict
 * strategy a clashing key aborts the insert.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import java.util.List;

/**
 * 功能：用来表示被标记免打扰的会话的DAO操作 (table FreeUserIdCache; only the calls the app makes)
 */
@Dao
public interface FreeUserIdCacheDao {
    @Query("DELETE FROM FreeUserIdCache")
    void deleteAll();

    @Insert
    void insertAll(List<FreeUserIdCache> list);
}
