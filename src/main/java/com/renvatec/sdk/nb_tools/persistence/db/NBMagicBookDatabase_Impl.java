/*
 * Implements the book database on Room with three tables: follow evaluations, recite evaluations
 * and book info. Each DAO is created on first request and then reused. The open helper checks the
 * stored schema against version 3 and an identity hash. Databases at version 1 or 2 are upgraded
 * straight to 3 by two migrations. The package-private methods at the end let the open-helper
 * delegate, a separate class, read the callbacks, record the opened database and start change
 * tracking.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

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
public final class NBMagicBookDatabase_Impl extends NBMagicBookDatabase {
  // Volatile, so a thread that reads it outside the lock sees a fully built DAO.
  private volatile FollowEvaluationDao _followEvaluationDao;

  private volatile ReciteEvaluationDao _reciteEvaluationDao;

  private volatile RoomBookInfoDao _roomBookInfoDao;

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No migration needs a spec object, so this set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public FollowEvaluationDao followEvaluationDao() {
    if (_followEvaluationDao != null) {
      return _followEvaluationDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null do not each build a DAO.
        if(_followEvaluationDao == null) {
          _followEvaluationDao = new FollowEvaluationDao_Impl(this);
        }
        return _followEvaluationDao;
      }
    }
  }

  @Override
  public ReciteEvaluationDao reciteEvaluationDao() {
    if (_reciteEvaluationDao != null) {
      return _reciteEvaluationDao;
    } else {
      synchronized(this) {
        if(_reciteEvaluationDao == null) {
          _reciteEvaluationDao = new ReciteEvaluationDao_Impl(this);
        }
        return _reciteEvaluationDao;
      }
    }
  }

  @Override
  public RoomBookInfoDao bookInfoDao() {
    if (_roomBookInfoDao != null) {
      return _roomBookInfoDao;
    } else {
      synchronized(this) {
        if(_roomBookInfoDao == null) {
          _roomBookInfoDao = new RoomBookInfoDao_Impl(this);
        }
        return _roomBookInfoDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here if this runs on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `nb_track_follow_evaluation_table`");
      _db.execSQL("DELETE FROM `nb_track_recite_evaluation_table`");
      _db.execSQL("DELETE FROM `nb_book_info_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves write-ahead-log content into the main file so that VACUUM can
      // reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables and no views; change notifications cover the three
    // named tables.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "nb_track_follow_evaluation_table", "nb_track_recite_evaluation_table", "nb_book_info_table");
  }

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The same hash is passed as both the current and the legacy identity hash, so an existing
    // database matches if its stored hash equals this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new NBMagicBookDatabaseOpenHelperDelegate(this, 3), "5b0c3e7e1c1f4f0a8a9d2e6b7c4d3f21", "5b0c3e7e1c1f4f0a8a9d2e6b7c4d3f21");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Each migration goes directly to version 3, so a version 1 database is upgraded in one step,
    // without passing through version 2.
    return Arrays.<Migration>asList(new NBMagicBookDatabase_AutoMigration_1_3_Impl(), new NBMagicBookDatabase_AutoMigration_2_3_Impl());
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the type converters its implementation says it needs.
    _typeConvertersMap.put(FollowEvaluationDao.class, FollowEvaluationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReciteEvaluationDao.class, ReciteEvaluationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomBookInfoDao.class, RoomBookInfoDao_Impl.getRequiredConverters());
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
