package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fort.andJni.JniLib1739339886;

/**
 * Room open-helper callbacks for the SubtaskInfo schema; the version given to super decides
 * between creating and migrating the file.
 */
class DownloadDatabase_Impl$1 extends RoomOpenHelper.Delegate {
  final DownloadDatabase_Impl database;

  DownloadDatabase_Impl$1(final DownloadDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    JniLib1739339886.cV(this, _db, 2409);
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Drops the only table, then tells each registered callback about the destructive migration.
    _db.execSQL("DROP TABLE IF EXISTS `SubtaskInfo`");
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).onDestructiveMigration(_db);
      }
    }
  }

  @Override
  protected void onCreate(SupportSQLiteDatabase _db) {
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // The open handle is stored before the invalidation tracker is initialized and before
    // callbacks are notified.
    database.mDatabase  = _db;
    database.internalInitInvalidationTracker(_db);
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).onOpen(_db);
      }
    }
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase _db) {
    // FTS sync triggers are dropped before migrating; onPostMigrate does nothing afterwards.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  @Override
  protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    return (RoomOpenHelper.ValidationResult) JniLib1739339886.cL(this, _db, 2410);
  }
}
