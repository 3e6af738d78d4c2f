/*
 * Keeps the last studied unit and child unit for each combination of account, mBookId and
 * mModuleId in the bookModuleStudyPosition table. add first queries for that combination, then
 * updates the existing row or inserts a new one, so repeated saves for the same module replace the
 * stored position. find reads rows back as BookModuleStudyPosition objects. Both methods hold the
 * shared connection from DataBaseManager and release it when done.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.BookModuleStudyPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材模块学习位置
 * 
 * 
 */
public class SQLBookModuleStudyPosition {

    /** 表名 */
    public static final String TABLE_NAME = "bookModuleStudyPosition";

    /**
     * 获取创建表SQL语句
     * 
     * @return
     */
    public static String getCreateTableSQL() {
        String sql = "";
        // No unique constraint covers account, mBookId and mModuleId; the lookup in add before
        // writing is what keeps one row per combination.
        sql = "CREATE table if not exists " + TABLE_NAME + " ( id Integer primary key autoincrement";
        sql += ",account text";
        sql += ",unitId text";
        sql += ",mModuleId text";
        sql += ",childUnitId text";
        sql += ",mBookId text";
        sql += ")";
        return sql;
    }

    public SQLBookModuleStudyPosition(Context context) {
    }

    public SQLBookModuleStudyPosition() {
    }

    /**
     * 新增学习位置记录，已存在时更新
     * 
     * @param position 学习位置
     */
    public void add(BookModuleStudyPosition position) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
        // The selected columns are never read; the query only tells whether a matching row exists.
        Cursor c = db.query(TABLE_NAME,
                new String[] {
                        "account", "unitId", "mModuleId", "childUnitId", "mBookId"
                },
                "account = ? and mBookId = ? and mModuleId = ? ", new String[] {
                        position.getAccount(), position.getmBookId(), position.getmModuleId()
                },
                null,
                null, null);
        boolean isExit = false;
        // Any number of matching rows sets isExit, so a single row is enough to choose the update
        // branch.
        while (c.moveToNext()) {

            isExit = true;
        }

        ContentValues values = new ContentValues();
        values.put("account", position.getAccount());
        values.put("unitId", position.getUnitId());
        values.put("mModuleId", position.getmModuleId());
        values.put("childUnitId", position.getChildUnitId());
        values.put("mBookId", position.getmBookId());

        if (isExit) {
            try {
                // For example, saving unit U1 and then unit U2 for the same account, book and
                // module leaves one row whose unitId is U2. The update rewrites every row that
                // matches.
                db.update(TABLE_NAME, values, "account = ? and mBookId = ? and mModuleId = ? ", new String[] {
                        position.getAccount(), position.getmBookId(), position.getmModuleId()
                });
            } finally {
                // Both branches close the cursor from the existence check and release the
                // connection, so each add call balances its single getWriteDatabase call.
                c.close();
                DataBaseManager.getInstance().closeDatabase();
            }
        } else {
            try {
                db.insert(TABLE_NAME, null, values);
            } finally {
                c.close();
                DataBaseManager.getInstance().closeDatabase();
            }
        }

    }

    /**
     * 查询学习位置列表
     * 
     * @param selection 筛选条件
     * @param selectionArgs 筛选条件参数
     * @return
     */
    public List<BookModuleStudyPosition> find(String selection, String[] selectionArgs) {
        SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
        List<BookModuleStudyPosition> list = null;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[] {
                    "id", "account", "unitId", "mModuleId", "childUnitId", "mBookId"
            }, selection, selectionArgs, null, null, null);

            // When nothing matches, an empty list is returned rather than null. A null selection
            // returns every stored position.
            if (cursor != null) {
                list = new ArrayList<BookModuleStudyPosition>();
                while (cursor.moveToNext()) {
                    BookModuleStudyPosition item = new BookModuleStudyPosition();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    item.setUnitId(cursor.getString(cursor.getColumnIndex("unitId")));
                    item.setChildUnitId(cursor.getString(cursor.getColumnIndex("childUnitId")));
                    item.setmBookId(cursor.getString(cursor.getColumnIndex("mBookId")));
                    item.setmModuleId(cursor.getString(cursor.getColumnIndex("mModuleId")));
                    list.add(item);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DataBaseManager.getInstance().closeDatabase();
        }

        return list;
    }
}
