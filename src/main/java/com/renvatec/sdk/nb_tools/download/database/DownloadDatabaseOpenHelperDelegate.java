/*
 * Gives Room's open helper the SubtaskInfo schema. It creates or drops the table, passes create,
 * open and destructive-migration events to the database's registered callbacks, and checks an
 * existing file against the expected columns. The open helper decides which hook runs. onOpen
 * stores the handle and starts invalidation tracking before any callback sees the database.
 * onValidateSchema reports a mismatch as a failed result instead of throwing.
 */
package com.renvatec.sdk.nb_tools.download.database;

import java.util.HashMap;
import androidx.room.util.TableInfo;
import java.util.HashSet;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;


/**
 * Room open-helper callbacks for the SubtaskInfo schema; the version given to super decides
 * between creating and migrating the file.
 */
class DownloadDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
  /**
   * The database whose callback list, open-handle setter and invalidation tracker these hooks use.
   */
  final DownloadDatabase_Impl database;

  DownloadDatabaseOpenHelperDelegate(final DownloadDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // Every column is NOT NULL, so SQLite rejects a row with a null url. AUTOINCREMENT on id is
    // what lets an insert that binds NULL for id get a fresh key.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `SubtaskInfo` (`url` TEXT NOT NULL, `startPosition` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // The master table holds the schema identity hash in a single row with a fixed id. INSERT OR
    // REPLACE keeps it at one row if creation runs again.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e2f6a4b9c1d7e3f5a0b2c4d6e8f1a3b')");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Drops the only table, then tells each registered callback about the destructive migration.
    _db.execSQL("DROP TABLE IF EXISTS `SubtaskInfo`");
    // callbacks() may be null, so each loop is guarded; the list size is read once before
    // iterating.
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public void onCreate(SupportSQLiteDatabase _db) {
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // The open handle is stored before the invalidation tracker is initialized and before
    // callbacks are notified.
    database.setOpenedDatabase(_db);
    database.initInvalidationTracker(_db);
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onOpen(_db);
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
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    // Expected columns: each one is not null (true), only id has primary-key position 1, and none
    // has a default value.
    final HashMap<String, TableInfo.Column> _columnsSubtaskInfo = new HashMap<String, TableInfo.Column>(6);
    _columnsSubtaskInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSubtaskInfo.put("startPosition", new TableInfo.Column("startPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSubtaskInfo.put("currentPosition", new TableInfo.Column("currentPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSubtaskInfo.put("endPosition", new TableInfo.Column("endPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSubtaskInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSubtaskInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    // The expected table declares no foreign keys and no indices.
    final TableInfo _info_columnsSubtaskInfo = new TableInfo("SubtaskInfo", _columnsSubtaskInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    // Reads the table description from the file itself and compares it with the expected one built
    // above.
    final TableInfo _existing_columnsSubtaskInfo = TableInfo.read(_db, "SubtaskInfo");
    if (!_info_columnsSubtaskInfo.equals(_existing_columnsSubtaskInfo)) {
      // The message prints the expected description first, then the one found, so a caller can
      // diff the two.
      return new RoomOpenHelper.ValidationResult(false, "SubtaskInfo.\n Expected:\n" + _info_columnsSubtaskInfo + "\n Found:\n" + _existing_columnsSubtaskInfo);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
