/*
 * Backs a database with a single SubtaskInfo table. It hands out one lazily created DownloadDao,
 * wipes the table in clearAllTables, and builds the open helper and invalidation tracker. The
 * package-level accessors at the end let the open-helper delegate reach protected RoomDatabase
 * state. No automatic migrations, migration specs or type converters are declared.
 */
package com.renvatec.sdk.nb_tools.download.database;

import java.util.HashMap;
import java.util.Arrays;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDatabase_Impl extends DownloadDatabase {
  // volatile lets readers outside the lock see the fully built DAO once it has been assigned.
  private volatile DownloadDao downloadDaoInstance;

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  @NonNull
  public DownloadDao downloadDao() {
    // This fast path skips locking once the DAO exists. The second null check inside the lock
    // stops two threads that both saw null from each creating an instance.
    if (downloadDaoInstance != null) {
      return downloadDaoInstance;
    } else {
      synchronized(this) {
        if(downloadDaoInstance == null) {
          downloadDaoInstance = new DownloadDao_Impl(this);
        }
        return downloadDaoInstance;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted rather than the table being dropped, so the schema stays in place.
      _db.execSQL("DELETE FROM `SubtaskInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so the committed delete can be moved out of the
      // write-ahead log. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps declare no shadow tables and no views, so SubtaskInfo is the only table
    // tracked for change notifications.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "SubtaskInfo");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new DownloadDatabaseOpenHelperDelegate(this, 1), "8e2f6a4b9c1d7e3f5a0b2c4d6e8f1a3b", "8e2f6a4b9c1d7e3f5a0b2c4d6e8f1a3b");
    // The database name and the Room open callback come from the configuration, and the configured
    // factory builds the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.<Migration>asList();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The entry is keyed by DAO class, and its empty list matches getRequiredConverters.
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Accessors for the open-helper delegate, which lives in its own class and cannot reach the
  // protected members of RoomDatabase.
  List<? extends RoomDatabase.Callback> callbacks() {
    return mCallbacks;
  }

  void setOpenedDatabase(SupportSQLiteDatabase db) {
    mDatabase = db;
  }

  void initInvalidationTracker(SupportSQLiteDatabase db) {
    internalInitInvalidationTracker(db);
  }
}
