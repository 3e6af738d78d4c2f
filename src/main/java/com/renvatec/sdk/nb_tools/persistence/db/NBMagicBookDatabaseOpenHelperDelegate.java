/*
 * Runs the SQLite lifecycle of the book database for Room's open helper. createAllTables builds
 * two evaluation tables of identical shape, a book info table and Room's master table, and
 * dropAllTables removes the same three data tables. onValidateSchema compares each live table with
 * the expected layout. onCreate, onOpen and dropAllTables each do their own work first and then
 * forward the event to every callback the database holds. The DDL in createAllTables and the
 * TableInfo expectations in onValidateSchema describe the same schema and must change together, or
 * opening an existing database reports a schema mismatch.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import java.util.HashMap;
import androidx.room.util.TableInfo;
import java.util.HashSet;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;


class NBMagicBookDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {

  /**
   * Owns the callback list and the opened-database slot. onOpen writes to it, and every callback
   * loop reads from it.
   */
  final NBMagicBookDatabase_Impl database;

  NBMagicBookDatabaseOpenHelperDelegate(final NBMagicBookDatabase_Impl database, final int version) {
    // The version given to the base delegate is the schema version this helper works against.
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(final SupportSQLiteDatabase _db) {
    // IF NOT EXISTS makes each statement a no-op for a table that is already present. The
    // five-column composite primary key allows one row per user, book, page, track and evaluation.
    // This is the key that the DAO's delete and update statements match on and the conflict target
    // of its INSERT OR REPLACE.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `nb_track_follow_evaluation_table` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `evaluationId` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `batchId` INTEGER NOT NULL DEFAULT 0, `accuracy` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `localAudio` TEXT, `remoteAudio` TEXT, `details` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `trackId`, `evaluationId`))");
    // This table has the same columns, types and key as the follow table and differs only in its
    // name, so a row of either table has the same shape.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `nb_track_recite_evaluation_table` (`userId` TEXT NOT NULL, `bookId` TEXT NOT NULL, `pageId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `evaluationId` INTEGER NOT NULL, `score` INTEGER, `timestamp` INTEGER NOT NULL, `batchId` INTEGER NOT NULL DEFAULT 0, `accuracy` INTEGER, `fluency` INTEGER, `integrity` INTEGER, `localAudio` TEXT, `remoteAudio` TEXT, `details` TEXT, PRIMARY KEY(`userId`, `bookId`, `pageId`, `trackId`, `evaluationId`))");
    // Unlike the evaluation tables, book info rows are keyed by an autoincrementing id alone. No
    // unique constraint on bookId is declared, so two rows may carry the same bookId.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `nb_book_info_table` (`bookId` TEXT NOT NULL, `jsonUrl` TEXT NOT NULL, `icon` TEXT, `publishName` TEXT, `publishId` TEXT, `charge` INTEGER NOT NULL, `isOrdered` INTEGER NOT NULL, `bookVersion` TEXT, `orderState` INTEGER NOT NULL, `downloadState` INTEGER, `bookmarkPageId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // room_master_table is created here but is not dropped by dropAllTables and is not checked by
    // onValidateSchema.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE with a fixed id keeps a single row in room_master_table. Rerunning
    // createAllTables overwrites the stored identity hash instead of adding a second row.
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0c3e7e1c1f4f0a8a9d2e6b7c4d3f21')");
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
    if (database.callbacks() != null) {
      // The size is read once before iterating, so a callback added during the loop is not
      // visited.
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public void onCreate(SupportSQLiteDatabase _db) {
    // onCreate only forwards to callbacks, because the tables themselves come from
    // createAllTables.
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        database.callbacks().get(_i).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // The database is stored and the invalidation tracker set up before user callbacks run, so
    // callbacks already see an initialized database.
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
    // Runs before any migration step touches the schema.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  /**
   * No work runs after the migration steps finish.
   */
  @Override
  public void onPostMigrate(SupportSQLiteDatabase _db) {
  }

  /**
   * Checks the three data tables in order and stops at the first mismatch. It then returns a
   * failed result whose message names the table and prints the expected and found TableInfo. A
   * success result with a null message comes back only when all three tables match.
   */
  @NonNull
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(
      @NonNull final SupportSQLiteDatabase _db) {
    // The capacity of 14 equals the column count. In each Column the boolean is the NOT NULL flag
    // and the integer is the column's position in the primary key, with 0 for non-key columns. For
    // example, userId is 1 and evaluationId is 5, matching PRIMARY KEY(userId, bookId, pageId,
    // trackId, evaluationId) in createAllTables.
    final HashMap<String, TableInfo.Column> _columnsnb_track_follow_evaluation_table = new HashMap<String, TableInfo.Column>(14);
    _columnsnb_track_follow_evaluation_table.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("evaluationId", new TableInfo.Column("evaluationId", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // The default is given as the SQL text "0", matching DEFAULT 0 in the CREATE TABLE statement.
    _columnsnb_track_follow_evaluation_table.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("fluency", new TableInfo.Column("fluency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("integrity", new TableInfo.Column("integrity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("localAudio", new TableInfo.Column("localAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("remoteAudio", new TableInfo.Column("remoteAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_follow_evaluation_table.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // The foreign-key and index sets are empty because the expected table declares neither, as in
    // createAllTables.
    final TableInfo _info_columnsnb_track_follow_evaluation_table = new TableInfo("nb_track_follow_evaluation_table", _columnsnb_track_follow_evaluation_table, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    // TableInfo.read builds the same kind of description from the live database, so equals can
    // compare column names, types, nullability and key positions.
    final TableInfo _existing_columnsnb_track_follow_evaluation_table = TableInfo.read(_db, "nb_track_follow_evaluation_table");
    if (!_info_columnsnb_track_follow_evaluation_table.equals(_existing_columnsnb_track_follow_evaluation_table)) {
      return new RoomOpenHelper.ValidationResult(false, "nb_track_follow_evaluation_table.\n Expected:\n" + _info_columnsnb_track_follow_evaluation_table + "\n Found:\n" + _existing_columnsnb_track_follow_evaluation_table);
    }
    // The expectations match the follow table's, and the two blocks must stay identical for as
    // long as their DDL does.
    final HashMap<String, TableInfo.Column> _columnsnb_track_recite_evaluation_table = new HashMap<String, TableInfo.Column>(14);
    _columnsnb_track_recite_evaluation_table.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("evaluationId", new TableInfo.Column("evaluationId", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("fluency", new TableInfo.Column("fluency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("integrity", new TableInfo.Column("integrity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("localAudio", new TableInfo.Column("localAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("remoteAudio", new TableInfo.Column("remoteAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_track_recite_evaluation_table.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final TableInfo _info_columnsnb_track_recite_evaluation_table = new TableInfo("nb_track_recite_evaluation_table", _columnsnb_track_recite_evaluation_table, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing_columnsnb_track_recite_evaluation_table = TableInfo.read(_db, "nb_track_recite_evaluation_table");
    if (!_info_columnsnb_track_recite_evaluation_table.equals(_existing_columnsnb_track_recite_evaluation_table)) {
      return new RoomOpenHelper.ValidationResult(false, "nb_track_recite_evaluation_table.\n Expected:\n" + _info_columnsnb_track_recite_evaluation_table + "\n Found:\n" + _existing_columnsnb_track_recite_evaluation_table);
    }
    // Twelve columns are expected. Only id carries a key position, and bookId has position 0
    // because it is part of no key.
    final HashMap<String, TableInfo.Column> _columnsnb_book_info_table = new HashMap<String, TableInfo.Column>(12);
    _columnsnb_book_info_table.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("jsonUrl", new TableInfo.Column("jsonUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("publishName", new TableInfo.Column("publishName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("publishId", new TableInfo.Column("publishId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // charge, isOrdered and orderState are NOT NULL integers with no default, so every insert into
    // this table must supply them.
    _columnsnb_book_info_table.put("charge", new TableInfo.Column("charge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("isOrdered", new TableInfo.Column("isOrdered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("bookVersion", new TableInfo.Column("bookVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("orderState", new TableInfo.Column("orderState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("bookmarkPageId", new TableInfo.Column("bookmarkPageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsnb_book_info_table.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    final TableInfo _info_columnsnb_book_info_table = new TableInfo("nb_book_info_table", _columnsnb_book_info_table, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing_columnsnb_book_info_table = TableInfo.read(_db, "nb_book_info_table");
    if (!_info_columnsnb_book_info_table.equals(_existing_columnsnb_book_info_table)) {
      return new RoomOpenHelper.ValidationResult(false, "nb_book_info_table.\n Expected:\n" + _info_columnsnb_book_info_table + "\n Found:\n" + _existing_columnsnb_book_info_table);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
