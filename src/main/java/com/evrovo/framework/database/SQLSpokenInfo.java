/*
 * Keeps SpokenInfo records in the spokenInfo SQLite table and addresses each row by the
 * autoincrement id that add writes back into the bean. A typical flow calls add to obtain the id,
 * then updata or delete with that id, and find to query by any clause. Each method opens the
 * database through DataBaseManager and releases it with closeDatabase in a finally block, even
 * when the statement throws.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.SpokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 口语评测的sqlite实现类<p><p>
 */
public class SQLSpokenInfo {

    public static final String TABLE_NAME = "spokenInfo";

    public SQLSpokenInfo() {
    }

    /**
     * The Context is not stored, so the instance carries no state.
     */
    public SQLSpokenInfo(Context c) {
    }


    /**
     * @return 表的创建语句
     */
    public static String getCreateTableSQL() {
        // These column names must match the literal strings used in add, updata and find.
        String sql = "CREATE table if not exists " + TABLE_NAME + " ( id Integer primary key autoincrement";
        sql += ",did text";
        sql += ",unitId text";
        sql += ",listen Integer";
        sql += ",speak Integer";
        sql += ",score Integer";
        sql += ",result text";
        sql += ",speakFilePath text";
        sql += ")";
        return sql;
    }

    /**
     * Returns the same bean it was given, now carrying the new row's id. Exceptions from insert
     * propagate to the caller after the database is closed.
     */
    public SpokenInfo add(SpokenInfo spokenInfo) {
        SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("did", spokenInfo.getDid());
            values.put("unitId", spokenInfo.getUnitId());
            values.put("listen", spokenInfo.getListen());
            values.put("speak", spokenInfo.getSpeak());
            values.put("score", spokenInfo.getScore());
            values.put("result", spokenInfo.getResult());
            values.put("speakFilePath", spokenInfo.getSpeakFilePath());
            // insert returns the rowid of this row, or -1 on failure.
            int newId = (int) cDatabase.insert(TABLE_NAME, null, values);
            // The long rowid is narrowed to int, so a failed insert leaves id -1 on the bean.
            spokenInfo.setId(newId);
            return spokenInfo;
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    public void delete(int id){
        SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
        try{
            cDatabase.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Matches on spokenInfo.getId() and writes every column from the bean, so the row ends up
     * exactly as the bean holds it. An id with no row changes nothing.
     */
    public void updata(SpokenInfo spokenInfo) {
        SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            // Writing id back with its own value leaves the key unchanged.
            values.put("id", spokenInfo.getId());
            values.put("did", spokenInfo.getDid());
            values.put("unitId", spokenInfo.getUnitId());
            values.put("listen", spokenInfo.getListen());
            values.put("speak", spokenInfo.getSpeak());
            values.put("score", spokenInfo.getScore());
            values.put("result", spokenInfo.getResult());
            values.put("speakFilePath", spokenInfo.getSpeakFilePath());
            cDatabase.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(spokenInfo.getId())});
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Builds one SpokenInfo per row. A null whereClause returns all rows, and no match gives an
     * empty list.
     */
    public List<SpokenInfo> find(String whereClause, String[] whereArgs) {
        List<SpokenInfo> list = null;
        SQLiteDatabase cDatabase = DataBaseManager.getInstance().getReadDatabase();
        Cursor cursor = null;
        try {

            cursor = cDatabase.query(TABLE_NAME, new String[]{"id", "did", "unitId", "listen", "speak", "score", "result", "speakFilePath"}, whereClause, whereArgs, null, null, null);
            if (cursor != null) {
                list = new ArrayList<SpokenInfo>();
                while (cursor.moveToNext()) {
                    SpokenInfo spokenInfo = new SpokenInfo();
                    // Columns are read by name, independent of the projection order.
                    spokenInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    spokenInfo.setDid(cursor.getString(cursor.getColumnIndex("did")));
                    spokenInfo.setUnitId(cursor.getString(cursor.getColumnIndex("unitId")));
                    spokenInfo.setListen(cursor.getInt(cursor.getColumnIndex("listen")));
                    spokenInfo.setSpeak(cursor.getInt(cursor.getColumnIndex("speak")));
                    spokenInfo.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    spokenInfo.setResult(cursor.getString(cursor.getColumnIndex("result")));
                    spokenInfo.setSpeakFilePath(cursor.getString(cursor.getColumnIndex("speakFilePath")));

                    list.add(spokenInfo);
                }
            }

        } finally {
            if (cursor != null) cursor.close();
            DataBaseManager.getInstance().closeDatabase();
        }
        return list;
    }
}
