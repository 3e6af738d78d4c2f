/*
 * Persists cache entries, each a key with a url and a date string, in the cacheInfo table. add,
 * delete, deleteAll and updata each run one statement on the shared connection and release it in a
 * finally block. find converts rows to DataCacheInfo objects and returns an empty list when the
 * query or the row reading throws. UpdateTableSql supplies the statement that adds the url column,
 * which DBOpneHelper runs when upgrading to version 7.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.DataCacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据缓存
 * 
 * 
 */
public class SQLDataCacheInfo {

    /** 表名 */
    public static final String TABLE_NAME = "cacheInfo";

    /**
     * 获取创建表SQL语句
     * 
     * @return
     */
    public static String getCreateTableSQL() {
        String sql = "";
        // The url column is part of this create statement; files that had this table before
        // version 7 receive it through UpdateTableSql instead.
        sql = "CREATE table if not exists " + TABLE_NAME + " ( id Integer primary key autoincrement";
        sql += ",key text";
        sql += ",url text";
        sql += ",date text";
        sql += ")";
        return sql;
    }

    public SQLDataCacheInfo(Context context) {
    }

    public SQLDataCacheInfo() {
    }

    /**
     * 新增缓存记录
     * 
     * @param item 缓存记录
     */
    public DataCacheInfo add(DataCacheInfo item) {
        // The finally releases this get even if the insert throws.
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("key", item.getKey());
            values.put("url", item.getUrl());
            values.put("date", item.getDate());
            long rowId = db.insert(TABLE_NAME, null, values);

            // insert returns the rowid of this row, or -1 on failure, which becomes the id.
            item.setId((int) rowId);
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }

        return item;
    }

    /**
     * 删除缓存记录
     * 
     * @param id 主键编号
     */
    public void delete(int id) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();

        try {
            db.delete(TABLE_NAME, "id=?", new String[] {
                    String.valueOf(id)
            });
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 删除缓存的全部
     * 
     */
    public void deleteAll() {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
        try {
            // An empty where clause makes SQLiteDatabase.delete run without a WHERE, so every
            // cached row is removed.
            db.delete(TABLE_NAME, "", new String[] {
            });
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新缓存记录
     * 
     * @param item 缓存记录
     */
    public void updata(DataCacheInfo item) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("key", item.getKey());
            values.put("url", item.getUrl());
            values.put("date", item.getDate());
            // Every column of the row with this id is overwritten from item.
            db.update(TABLE_NAME, values, "id=?", new String[] {
                    String.valueOf(item.getId())
            });
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 查询缓存列表，查询出错时返回空列表
     * 
     * @param selection 筛选条件
     * @param selectionArgs 筛选条件参数
     * @return
     */
    public List<DataCacheInfo> find(String selection, String[] selectionArgs) {
        SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
        List<DataCacheInfo> list = null;
        Cursor cursor = null;
        try {
            // The early returns inside this block still pass through the outer finally, so the
            // connection is released and, if the query succeeded, the cursor is closed.
            try {
                cursor = db.query(TABLE_NAME, new String[] {
                        "id", "key", "url", "date"
                }, selection, selectionArgs, null, null, null);
            } catch (Exception e) {
                // A failed query, for instance one with a malformed selection, yields an empty
                // list instead of an exception.
                return new ArrayList<DataCacheInfo>();
            }

            if (cursor != null) {
                try {
                    list = new ArrayList<DataCacheInfo>();
                    while (cursor.moveToNext()) {
                        DataCacheInfo item = new DataCacheInfo();
                        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        item.setKey(cursor.getString(cursor.getColumnIndex("key")));
                        item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        item.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        list.add(item);
                    }
                } catch (Exception e) {
                    // If reading any row throws, the rows already read are discarded and an empty
                    // list is returned.
                    return new ArrayList<DataCacheInfo>();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DataBaseManager.getInstance().closeDatabase();
        }

        // list is null only if the query returned a null cursor; otherwise it holds every matching
        // row, possibly none.
        return list;
    }

    public static String UpdateTableSql() {
        String sql = "";
        // Rows already in the table get NULL in the added url column.
        sql = "ALTER TABLE '" + TABLE_NAME + "' ADD  'url' text";

        return sql;
    }
}
