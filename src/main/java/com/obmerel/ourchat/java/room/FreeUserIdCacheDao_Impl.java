/*
 * Holds an insertion adapter and a shared delete statement, both built once against the database.
 * insertAll binds each entity to the INSERT and runs the whole list in one transaction. deleteAll
 * empties the table in the same way, so calling deleteAll and then insertAll replaces the stored
 * list.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.List;

public final class FreeUserIdCacheDao_Impl implements FreeUserIdCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FreeUserIdCache> __insertionAdapterOfFreeUserIdCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FreeUserIdCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreeUserIdCache = new EntityInsertionAdapter<FreeUserIdCache>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next rowid: e.g. three rows
        // with id 0 get fresh ids, while a nonzero id that already exists aborts.
        return "INSERT OR ABORT INTO `FreeUserIdCache` (`id`,`userId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeUserIdCache value) {
        stmt.bindLong(1, value.id);
        // A null userId is bound as NULL instead of going to bindString.
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FreeUserIdCache";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<FreeUserIdCache> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeUserIdCache.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // If any row throws, success is never marked, and endTransaction rolls back the rows already
      // written.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
