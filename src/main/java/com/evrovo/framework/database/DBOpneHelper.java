/*
 * Creates and migrates the SQLite file behind DataBaseManager. A fresh install runs onCreate,
 * which builds every table at the current schema. An existing file with a lower version runs
 * onUpgrade, which replays one migration step per version between the stored number and VERSION.
 * Three tables are created from literal SQL, and the same text appears in both methods, so a
 * change to one of those tables must be made in both places.
 */
package com.evrovo.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 *
 */
public class DBOpneHelper extends SQLiteOpenHelper {

    /** 数据库版本 */
    private static final int VERSION = 14;
    /** 数据库名称 */
    private static final String DB_NAME = "yyb.db";

    public DBOpneHelper(Context context) {
        // SQLiteOpenHelper opens the file lazily: the first getWritableDatabase or
        // getReadableDatabase call compares the stored version with VERSION and then triggers
        // onCreate or onUpgrade. The null factory selects default cursors.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQLSpokenInfo.getCreateTableSQL());
        db.execSQL(SQLFileUpdateInfo.getCreateTableSQL());
        db.execSQL(SQLAlarmInfo.getCreateTableSQL());
        db.execSQL(SQLVideoCacheInfo.getCreateTableSQL());
        db.execSQL(SQLDataCacheInfo.getCreateTableSQL());
        db.execSQL(SQLSpeechResultInfo.getCreateTableSQL());
        db.execSQL(SQLQuestionFinishInfo.getCreateTableSQL());
        db.execSQL(SQLProvinceInfo.getCreateTableSQL());
        db.execSQL(SQLCityInfo.getCreateTableSQL());
        db.execSQL(SQLCountyInfo.getCreateTableSQL());
        db.execSQL(SQLBookModuleStudyPosition.getCreateTableSQL());
        // IF NOT EXISTS makes each of these three statements do nothing when its table is already
        // present.
        db.execSQL("CREATE TABLE IF NOT EXISTS STATS_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT, DATA TEXT, SAVE_TIME TEXT, BATCH TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS STATS_PATH_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, PAGE TEXT, ACTION TEXT, PARAMS TEXT, SESSION_ID TEXT, DATA TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LIVE_INTERACTIVE_MSG_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, LIVE_ID TEXT, USER_ID TEXT, MSG_USER_ID TEXT, MESSAGE TEXT, SAVE_TIME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // position starts at the stored version and is advanced before the switch, so each case
        // number is the version being reached. For example, oldVersion 9 and newVersion 14 runs
        // cases 10, 11, 12, 13 and 14 in that order and skips cases 2 to 9.
        int position = oldVersion;
        while (position < newVersion) {

            int nowVersion = ++position;

            switch (nowVersion) {
                case 2:
                    db.execSQL(SQLFileUpdateInfo.getCreateTableSQL());
                    break;
                case 3:
                    db.execSQL(SQLAlarmInfo.getCreateTableSQL());
                    break;
                case 4:
                    // Versions 4 and 5 each drop and recreate the video cache table, so any rows
                    // cached in it are lost during those steps.
                    db.execSQL(SQLVideoCacheInfo.getDelTableSQL());
                    db.execSQL(SQLVideoCacheInfo.getCreateTableSQL());
                    break;
                case 5:
                    db.execSQL(SQLVideoCacheInfo.getDelTableSQL());
                    db.execSQL(SQLVideoCacheInfo.getCreateTableSQL());
                    break;
                case 6:
                    db.execSQL(SQLDataCacheInfo.getCreateTableSQL());
                    break;
                case 7:
                    db.execSQL(SQLDataCacheInfo.UpdateTableSql());
                    break;
                case 8:
                    db.execSQL(SQLProvinceInfo.getCreateTableSQL());
                    db.execSQL(SQLCityInfo.getCreateTableSQL());
                    db.execSQL(SQLCountyInfo.getCreateTableSQL());
                    break;
                case 9:
                    db.execSQL(SQLSpeechResultInfo.getCreateTableSQL());
                    db.execSQL(SQLQuestionFinishInfo.getCreateTableSQL());
                    break;
                case 10:
                    db.execSQL(SQLBookModuleStudyPosition.getCreateTableSQL());
                    break;
                case 11:
                    // When the stored version is below 9, case 9 of this same pass has just
                    // created the question finish table from its current create SQL. The version
                    // 11 update is therefore applied only to a table that existed before this
                    // upgrade began.
                    if (oldVersion >= 9) {
                        db.execSQL(SQLQuestionFinishInfo.UpdateTableSql());
                    }
                    break;
                case 12:
                    db.execSQL("CREATE TABLE IF NOT EXISTS STATS_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT, DATA TEXT, SAVE_TIME TEXT, BATCH TEXT)");
                    break;
                case 13:
                    db.execSQL("CREATE TABLE IF NOT EXISTS STATS_PATH_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, PAGE TEXT, ACTION TEXT, PARAMS TEXT, SESSION_ID TEXT, DATA TEXT)");
                    break;
                case 14:
                    db.execSQL("CREATE TABLE IF NOT EXISTS LIVE_INTERACTIVE_MSG_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, LIVE_ID TEXT, USER_ID TEXT, MSG_USER_ID TEXT, MESSAGE TEXT, SAVE_TIME TEXT)");
                    break;
            }
        }
    }
}
