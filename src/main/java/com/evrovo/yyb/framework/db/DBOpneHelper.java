/*
 * Opens the app's SQLite database and keeps its schema in step with VERSION. A fresh install runs
 * onCreate, which builds all eight tables at once. An existing database runs onUpgrade instead,
 * which replays each version step after the stored one. Both paths must end at the same schema, so
 * a new table goes into onCreate and into a new upgrade case, together with a raised VERSION.
 */
package com.evrovo.yyb.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description:数据库版本管理
 */
public class DBOpneHelper extends SQLiteOpenHelper {
    /**
     * 数据库名称
     */
    private static final String DB_NAME = "yyb.db";

    /**
     * 数据库版本号
     */
    private static final int VERSION = 8;


    public DBOpneHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //口语测评数据表
        db.execSQL(SQLSpokenInfo.getCreateTableSQL());
        //下载语音文件信息表
        db.execSQL(SQLFileUpdateInfo.getCreateTableSQL());
        //闹铃
        db.execSQL(SQLAlarmInfo.getCreateTableSQL());
        //视频课程缓存表
        db.execSQL(SQLVideoCacheInfo.getCreateTableSQL());
        //数据下载缓存表
        db.execSQL(SQLDataCacheInfo.getCreateTableSQL());
        //省份表
        db.execSQL(SQLProvinceInfo.getCreateTableSQL());
        //城市表
        db.execSQL(SQLCityInfo.getCreateTableSQL());
        //区县表
        db.execSQL(SQLCountyInfo.getCreateTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies every step from the one after oldVersion up to newVersion, in order; for
        // example, upgrading from 5 to 8 runs cases 6, 7 and 8. Numbers with no case do nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    db.execSQL(SQLFileUpdateInfo.getCreateTableSQL());
                    break;
                case 3:
                    db.execSQL(SQLAlarmInfo.getCreateTableSQL());
                    break;
                case 4:
                    // Versions 4 and 5 both drop and recreate the video cache table, so its rows
                    // are lost on those upgrades.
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
            }
        }
    }
}
