/*
 * Clears the table through a single reused statement, inside a transaction.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FreeMsgNumCacheDao_Impl implements FreeMsgNumCacheDao {
  private final RoomDatabase __db;

  /**
   * Acquired per call and released afterwards, so concurrent calls do not share one bound
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FreeMsgNumCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FreeMsgNumCache";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks the delete to be kept; without this, endTransaction undoes it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs even when the delete throws, so the statement is always given back.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
