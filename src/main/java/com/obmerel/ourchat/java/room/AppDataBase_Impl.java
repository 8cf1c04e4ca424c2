/*
 * Room implementation of AppDataBase that wires up the nine cache tables. createOpenHelper hands
 * the open helper a schema delegate that creates, drops and validates the tables,
 * createInvalidationTracker registers them for change notifications, and clearAllTables empties
 * them in one transaction. Each DAO getter builds its implementation on first use and caches it in
 * a volatile field guarded by the database's monitor. The table list and column definitions appear
 * in several places and must agree: a table added to createAllTables also needs its drop,
 * validation, tracker name, delete statement and DAO getter.
 */
package com.obmerel.ourchat.java.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Final subclass supplying AppDataBase's abstract DAO accessors plus the open-helper and tracker
 * wiring that Room asks for.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * These are lazily filled DAO caches. Because they are volatile, the unsynchronized null check
   * in each getter sees a fully built instance published by another thread.
   */
  private volatile ContactsCacheDao _contactsCacheDao;

  private volatile DelFriReqCacheDao _delFriReqCacheDao;

  private volatile FreeUserIdCacheDao _freeUserIdCacheDao;

  private volatile MsgFlagUnreadCacheDao _msgFlagUnreadCacheDao;

  private volatile FreeMsgNumCacheDao _freeMsgNumCacheDao;

  private volatile FabuPicLocalCacheDao _fabuPicLocalCacheDao;

  private volatile FreeGroupIdCacheDao _freeGroupIdCacheDao;

  private volatile GroupMemberCacheDao _groupMemberCacheDao;

  private volatile VoiceCallUnreadCacheDao _voiceCallUnreadCacheDao;

  /**
   * Room calls this while the database is built. It returns the helper that opens the named file
   * and routes create, open and migration events to the delegate below.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 10 is the schema version. The two hash strings passed after the delegate
    // let the helper compare an existing file's recorded schema with this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table has an autoincrement integer id primary key. Here userId is NOT NULL because
        // the entity field is a Java int, while the String columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactsCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `avatar` TEXT, `name` TEXT, `remark` TEXT, `heid` TEXT, `tags` TEXT, `des` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DelFriReqCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeUserIdCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MsgFlagUnreadCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeMsgNumCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FabuPicLocalCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `picList` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeGroupIdCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL)");
        // Here userId has no NOT NULL, unlike ContactsCache and FreeGroupIdCache, so a row with a
        // null member id is accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMemberCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER, `avatar` TEXT, `nickname` TEXT, `createdAt` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceCallUnreadCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT)");
        // The master table keeps the schema identity hash in a single fixed row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that row unique when creation reruns, and the hash written here
        // must match the one given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d6bfd053f393cd2b6c919e30a6d5d23d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the nine cache tables are dropped, and room_master_table is left in place.
        // Destructive fallback drops through this and then recreates the tables with
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `ContactsCache`");
        _db.execSQL("DROP TABLE IF EXISTS `DelFriReqCache`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeUserIdCache`");
        _db.execSQL("DROP TABLE IF EXISTS `MsgFlagUnreadCache`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeMsgNumCache`");
        _db.execSQL("DROP TABLE IF EXISTS `FabuPicLocalCache`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeGroupIdCache`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupMemberCache`");
        _db.execSQL("DROP TABLE IF EXISTS `VoiceCallUnreadCache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Creation is forwarded to callbacks registered on the builder; the null check covers a
        // builder with none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // a callback that queries or observes tables sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // This runs after a migration. For each table it builds the expected columns as name,
        // type, NOT NULL flag and primary-key position, then compares them with what the file
        // actually holds.
        final HashMap<String, TableInfo.Column> _columnsContactsCache = new HashMap<String, TableInfo.Column>(8);
        // id is NOT NULL and sits at position 1 of the primary key; a position of 0 marks a column
        // outside the key.
        _columnsContactsCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContactsCache.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsContactsCache.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsContactsCache.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsContactsCache.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsContactsCache.put("heid", new TableInfo.Column("heid", "TEXT", false, 0));
        _columnsContactsCache.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsContactsCache.put("des", new TableInfo.Column("des", "TEXT", false, 0));
        // No table declares foreign keys or indices, so every table expects empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactsCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactsCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsCache = new TableInfo("ContactsCache", _columnsContactsCache, _foreignKeysContactsCache, _indicesContactsCache);
        // TableInfo.read inspects the live table in the file, so the comparison reflects the
        // schema as migrated.
        final TableInfo _existingContactsCache = TableInfo.read(_db, "ContactsCache");
        // A different column type, nullability or key position, or a table that is missing, fails
        // the open with both the expected and found schemas in the message.
        if (! _infoContactsCache.equals(_existingContactsCache)) {
          throw new IllegalStateException("Migration didn't properly handle ContactsCache(com.obmerel.ourchat.java.room.ContactsCache).\n"
                  + " Expected:\n" + _infoContactsCache + "\n"
                  + " Found:\n" + _existingContactsCache);
        }
        final HashMap<String, TableInfo.Column> _columnsDelFriReqCache = new HashMap<String, TableInfo.Column>(2);
        _columnsDelFriReqCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // requestId is INTEGER NOT NULL, matching its create statement.
        _columnsDelFriReqCache.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDelFriReqCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDelFriReqCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDelFriReqCache = new TableInfo("DelFriReqCache", _columnsDelFriReqCache, _foreignKeysDelFriReqCache, _indicesDelFriReqCache);
        final TableInfo _existingDelFriReqCache = TableInfo.read(_db, "DelFriReqCache");
        if (! _infoDelFriReqCache.equals(_existingDelFriReqCache)) {
          throw new IllegalStateException("Migration didn't properly handle DelFriReqCache(com.obmerel.ourchat.java.room.DelFriReqCache).\n"
                  + " Expected:\n" + _infoDelFriReqCache + "\n"
                  + " Found:\n" + _existingDelFriReqCache);
        }
        final HashMap<String, TableInfo.Column> _columnsFreeUserIdCache = new HashMap<String, TableInfo.Column>(2);
        _columnsFreeUserIdCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // FreeUserIdCache and MsgFlagUnreadCache share one shape: an id key plus a nullable TEXT
        // userId.
        _columnsFreeUserIdCache.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeUserIdCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeUserIdCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeUserIdCache = new TableInfo("FreeUserIdCache", _columnsFreeUserIdCache, _foreignKeysFreeUserIdCache, _indicesFreeUserIdCache);
        final TableInfo _existingFreeUserIdCache = TableInfo.read(_db, "FreeUserIdCache");
        if (! _infoFreeUserIdCache.equals(_existingFreeUserIdCache)) {
          throw new IllegalStateException("Migration didn't properly handle FreeUserIdCache(com.obmerel.ourchat.java.room.FreeUserIdCache).\n"
                  + " Expected:\n" + _infoFreeUserIdCache + "\n"
                  + " Found:\n" + _existingFreeUserIdCache);
        }
        final HashMap<String, TableInfo.Column> _columnsMsgFlagUnreadCache = new HashMap<String, TableInfo.Column>(2);
        _columnsMsgFlagUnreadCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMsgFlagUnreadCache.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgFlagUnreadCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgFlagUnreadCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgFlagUnreadCache = new TableInfo("MsgFlagUnreadCache", _columnsMsgFlagUnreadCache, _foreignKeysMsgFlagUnreadCache, _indicesMsgFlagUnreadCache);
        final TableInfo _existingMsgFlagUnreadCache = TableInfo.read(_db, "MsgFlagUnreadCache");
        if (! _infoMsgFlagUnreadCache.equals(_existingMsgFlagUnreadCache)) {
          throw new IllegalStateException("Migration didn't properly handle MsgFlagUnreadCache(com.obmerel.ourchat.java.room.MsgFlagUnreadCache).\n"
                  + " Expected:\n" + _infoMsgFlagUnreadCache + "\n"
                  + " Found:\n" + _existingMsgFlagUnreadCache);
        }
        final HashMap<String, TableInfo.Column> _columnsFreeMsgNumCache = new HashMap<String, TableInfo.Column>(2);
        _columnsFreeMsgNumCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // This table's column is named user_id, not userId, and the name must match the create
        // statement exactly.
        _columnsFreeMsgNumCache.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeMsgNumCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeMsgNumCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeMsgNumCache = new TableInfo("FreeMsgNumCache", _columnsFreeMsgNumCache, _foreignKeysFreeMsgNumCache, _indicesFreeMsgNumCache);
        final TableInfo _existingFreeMsgNumCache = TableInfo.read(_db, "FreeMsgNumCache");
        if (! _infoFreeMsgNumCache.equals(_existingFreeMsgNumCache)) {
          throw new IllegalStateException("Migration didn't properly handle FreeMsgNumCache(com.obmerel.ourchat.java.room.FreeMsgNumCache).\n"
                  + " Expected:\n" + _infoFreeMsgNumCache + "\n"
                  + " Found:\n" + _existingFreeMsgNumCache);
        }
        // content and picList are both nullable TEXT; a capacity of 3 covers id plus these two
        // columns.
        final HashMap<String, TableInfo.Column> _columnsFabuPicLocalCache = new HashMap<String, TableInfo.Column>(3);
        _columnsFabuPicLocalCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFabuPicLocalCache.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsFabuPicLocalCache.put("picList", new TableInfo.Column("picList", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFabuPicLocalCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFabuPicLocalCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFabuPicLocalCache = new TableInfo("FabuPicLocalCache", _columnsFabuPicLocalCache, _foreignKeysFabuPicLocalCache, _indicesFabuPicLocalCache);
        final TableInfo _existingFabuPicLocalCache = TableInfo.read(_db, "FabuPicLocalCache");
        if (! _infoFabuPicLocalCache.equals(_existingFabuPicLocalCache)) {
          throw new IllegalStateException("Migration didn't properly handle FabuPicLocalCache(com.obmerel.ourchat.java.room.FabuPicLocalCache).\n"
                  + " Expected:\n" + _infoFabuPicLocalCache + "\n"
                  + " Found:\n" + _existingFabuPicLocalCache);
        }
        final HashMap<String, TableInfo.Column> _columnsFreeGroupIdCache = new HashMap<String, TableInfo.Column>(2);
        _columnsFreeGroupIdCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // FreeGroupIdCache stores userId as INTEGER NOT NULL, whereas FreeUserIdCache stores it as
        // nullable TEXT.
        _columnsFreeGroupIdCache.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeGroupIdCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeGroupIdCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeGroupIdCache = new TableInfo("FreeGroupIdCache", _columnsFreeGroupIdCache, _foreignKeysFreeGroupIdCache, _indicesFreeGroupIdCache);
        final TableInfo _existingFreeGroupIdCache = TableInfo.read(_db, "FreeGroupIdCache");
        if (! _infoFreeGroupIdCache.equals(_existingFreeGroupIdCache)) {
          throw new IllegalStateException("Migration didn't properly handle FreeGroupIdCache(com.obmerel.ourchat.java.room.FreeGroupIdCache).\n"
                  + " Expected:\n" + _infoFreeGroupIdCache + "\n"
                  + " Found:\n" + _existingFreeGroupIdCache);
        }
        // The capacity of 5 matches the five GroupMemberCache columns, and userId is nullable
        // here.
        final HashMap<String, TableInfo.Column> _columnsGroupMemberCache = new HashMap<String, TableInfo.Column>(5);
        _columnsGroupMemberCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupMemberCache.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
        _columnsGroupMemberCache.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsGroupMemberCache.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsGroupMemberCache.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMemberCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMemberCache = new TableInfo("GroupMemberCache", _columnsGroupMemberCache, _foreignKeysGroupMemberCache, _indicesGroupMemberCache);
        final TableInfo _existingGroupMemberCache = TableInfo.read(_db, "GroupMemberCache");
        if (! _infoGroupMemberCache.equals(_existingGroupMemberCache)) {
          throw new IllegalStateException("Migration didn't properly handle GroupMemberCache(com.obmerel.ourchat.java.room.GroupMemberCache).\n"
                  + " Expected:\n" + _infoGroupMemberCache + "\n"
                  + " Found:\n" + _existingGroupMemberCache);
        }
        final HashMap<String, TableInfo.Column> _columnsVoiceCallUnreadCache = new HashMap<String, TableInfo.Column>(2);
        _columnsVoiceCallUnreadCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // msg_id is nullable TEXT.
        _columnsVoiceCallUnreadCache.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceCallUnreadCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceCallUnreadCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceCallUnreadCache = new TableInfo("VoiceCallUnreadCache", _columnsVoiceCallUnreadCache, _foreignKeysVoiceCallUnreadCache, _indicesVoiceCallUnreadCache);
        final TableInfo _existingVoiceCallUnreadCache = TableInfo.read(_db, "VoiceCallUnreadCache");
        if (! _infoVoiceCallUnreadCache.equals(_existingVoiceCallUnreadCache)) {
          throw new IllegalStateException("Migration didn't properly handle VoiceCallUnreadCache(com.obmerel.ourchat.java.room.VoiceCallUnreadCache).\n"
                  + " Expected:\n" + _infoVoiceCallUnreadCache + "\n"
                  + " Found:\n" + _existingVoiceCallUnreadCache);
        }
      }
    }, "d6bfd053f393cd2b6c919e30a6d5d23d", "33ec3179890d1237ce60b857a561fef4");
    // The helper configuration takes the file name from the builder's configuration and attaches
    // the callback above, which drives create, open, validation and drop.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held by the configuration builds the actual helper, so the builder decides which
    // SQLite backend is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Room keeps this helper and opens the file through it lazily, when the database is first read
    // or written.
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables listed here can be observed, so a table left out would never report changes
    // to observers.
    return new InvalidationTracker(this, "ContactsCache","DelFriReqCache","FreeUserIdCache","MsgFlagUnreadCache","FreeMsgNumCache","FabuPicLocalCache","FreeGroupIdCache","GroupMemberCache","VoiceCallUnreadCache");
  }

  @Override
  public void clearAllTables() {
    // Room's assertion stops this from running on the main thread where that is not permitted.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can checkpoint
    // and vacuum on the same handle.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes share one transaction: either every table is emptied or, if a statement
      // throws, none are. Rows are deleted but the tables are kept, so AUTOINCREMENT counters are
      // not reset.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ContactsCache`");
      _db.execSQL("DELETE FROM `DelFriReqCache`");
      _db.execSQL("DELETE FROM `FreeUserIdCache`");
      _db.execSQL("DELETE FROM `MsgFlagUnreadCache`");
      _db.execSQL("DELETE FROM `FreeMsgNumCache`");
      _db.execSQL("DELETE FROM `FabuPicLocalCache`");
      _db.execSQL("DELETE FROM `FreeGroupIdCache`");
      _db.execSQL("DELETE FROM `GroupMemberCache`");
      _db.execSQL("DELETE FROM `VoiceCallUnreadCache`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after a failure. The checkpoint then writes the write-ahead log
      // back into the main file before compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactsCacheDao contactsCacheDao() {
    // Creation is double-checked. The fast path skips locking once the field is set, and inside
    // the lock the field is checked again so that two racing threads build only one DAO.
    if (_contactsCacheDao != null) {
      return _contactsCacheDao;
    } else {
      synchronized(this) {
        if(_contactsCacheDao == null) {
          _contactsCacheDao = new ContactsCacheDao_Impl(this);
        }
        return _contactsCacheDao;
      }
    }
  }

  @Override
  public DelFriReqCacheDao delFriReqCacheDao() {
    if (_delFriReqCacheDao != null) {
      return _delFriReqCacheDao;
    } else {
      synchronized(this) {
        if(_delFriReqCacheDao == null) {
          _delFriReqCacheDao = new DelFriReqCacheDao_Impl(this);
        }
        return _delFriReqCacheDao;
      }
    }
  }

  @Override
  public FreeUserIdCacheDao freeUserIdCacheDao() {
    // Same lazy pattern: one DAO instance is built per database and shared by every caller.
    if (_freeUserIdCacheDao != null) {
      return _freeUserIdCacheDao;
    } else {
      synchronized(this) {
        if(_freeUserIdCacheDao == null) {
          _freeUserIdCacheDao = new FreeUserIdCacheDao_Impl(this);
        }
        return _freeUserIdCacheDao;
      }
    }
  }

  @Override
  public MsgFlagUnreadCacheDao msgFlagUnreadCache() {
    // This returns the MsgFlagUnreadCacheDao even though the method name lacks the Dao suffix,
    // because it implements the abstract method under that exact name.
    if (_msgFlagUnreadCacheDao != null) {
      return _msgFlagUnreadCacheDao;
    } else {
      synchronized(this) {
        if(_msgFlagUnreadCacheDao == null) {
          _msgFlagUnreadCacheDao = new MsgFlagUnreadCacheDao_Impl(this);
        }
        return _msgFlagUnreadCacheDao;
      }
    }
  }

  @Override
  public FreeMsgNumCacheDao freeMsgNumCacheDao() {
    if (_freeMsgNumCacheDao != null) {
      return _freeMsgNumCacheDao;
    } else {
      synchronized(this) {
        if(_freeMsgNumCacheDao == null) {
          _freeMsgNumCacheDao = new FreeMsgNumCacheDao_Impl(this);
        }
        return _freeMsgNumCacheDao;
      }
    }
  }

  @Override
  public FabuPicLocalCacheDao fabuPicLocalCacheDao() {
    if (_fabuPicLocalCacheDao != null) {
      return _fabuPicLocalCacheDao;
    } else {
      synchronized(this) {
        if(_fabuPicLocalCacheDao == null) {
          _fabuPicLocalCacheDao = new FabuPicLocalCacheDao_Impl(this);
        }
        return _fabuPicLocalCacheDao;
      }
    }
  }

  @Override
  public FreeGroupIdCacheDao freeGroupIdCacheDao() {
    // Same lazy pattern, guarded by the monitor of this database object.
    if (_freeGroupIdCacheDao != null) {
      return _freeGroupIdCacheDao;
    } else {
      synchronized(this) {
        if(_freeGroupIdCacheDao == null) {
          _freeGroupIdCacheDao = new FreeGroupIdCacheDao_Impl(this);
        }
        return _freeGroupIdCacheDao;
      }
    }
  }

  @Override
  public GroupMemberCacheDao groupMemberCacheDao() {
    if (_groupMemberCacheDao != null) {
      return _groupMemberCacheDao;
    } else {
      synchronized(this) {
        if(_groupMemberCacheDao == null) {
          _groupMemberCacheDao = new GroupMemberCacheDao_Impl(this);
        }
        return _groupMemberCacheDao;
      }
    }
  }

  @Override
  public VoiceCallUnreadCacheDao voiceCallUnreadCacheDao() {
    if (_voiceCallUnreadCacheDao != null) {
      return _voiceCallUnreadCacheDao;
    } else {
      synchronized(this) {
        if(_voiceCallUnreadCacheDao == null) {
          _voiceCallUnreadCacheDao = new VoiceCallUnreadCacheDao_Impl(this);
        }
        // The return stays inside the lock, so it reads the value just stored or the one another
        // thread stored first.
        return _voiceCallUnreadCacheDao;
      }
    }
  }
}
