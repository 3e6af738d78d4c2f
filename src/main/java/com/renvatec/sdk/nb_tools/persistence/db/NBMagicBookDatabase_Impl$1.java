package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fort.andJni.JniLib1739339886;

class NBMagicBookDatabase_Impl$1 extends RoomOpenHelper.Delegate {

  final NBMagicBookDatabase_Impl database;

  NBMagicBookDatabase_Impl$1(final NBMagicBookDatabase_Impl database, final int version) {
    // The version given to the base delegate is the schema version this helper works against.
    super(version);
    this.database = database;
  }

  // Table creation is performed by the native library.
  @Override
  public void createAllTables(final SupportSQLiteDatabase _db) {
    JniLib1739339886.cV(this, _db, 3185);
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // These three table names must match the tables created by createAllTables, or a destructive
    // migration leaves stale tables behind.
    _db.execSQL("DROP TABLE IF EXISTS `nb_track_follow_evaluation_table`");
    _db.execSQL("DROP TABLE IF EXISTS `nb_track_recite_evaluation_table`");
    _db.execSQL("DROP TABLE IF EXISTS `nb_book_info_table`");
    // Callbacks are notified only after the tables are dropped. A null list means none were
    // registered.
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
    // The database is stored and the invalidation tracker set up before user callbacks run, so
    // callbacks already see an initialized database.
    database.mDatabase = _db;
    database.internalInitInvalidationTracker(_db);
    if (database.mCallbacks != null) {
      for (int _i = 0, _size = database.mCallbacks.size(); _i < _size; _i++) {
        database.mCallbacks.get(_i).onOpen(_db);
      }
    }
  }

  @Override
  public void onPreMigrate(SupportSQLiteDatabase _db) {
    // Runs before any migration step touches the schema.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  // Schema validation is performed by the native library.
  @NonNull
  @Override
  protected RoomOpenHelper.ValidationResult onValidateSchema(
      @NonNull final SupportSQLiteDatabase _db) {
    return (RoomOpenHelper.ValidationResult) JniLib1739339886.cL(this, _db, 3186);
  }
}
