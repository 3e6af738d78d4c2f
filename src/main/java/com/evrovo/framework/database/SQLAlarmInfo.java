/*
 * Stores alarm settings in the alarmInfo table and maps its rows to AlarmItem objects. Each method
 * borrows the shared connection from DataBaseManager, runs one statement, and releases the
 * connection in a finally block, so the open count stays balanced even when the statement throws.
 * Booleans are stored as 1 or 0 and read back as nonzero; the weekday list is stored as text that
 * find splits on commas.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.AlarmItem;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟信息
 * 
 * 
 */
public class SQLAlarmInfo {

    /** 表名 */
    public static final String TABLE_NAME = "alarmInfo";

    /**
     * 获取创建表SQL语句
     * 
     * @return
     */
    public static String getCreateTableSQL() {
        String sql = "";
        // SQLite fills in id on insert. add and updata write the other columns, and the weeks
        // column holds the day list as text.
        sql = "CREATE table if not exists " + TABLE_NAME + " ( id Integer primary key autoincrement";
        sql += ",hour Integer";
        sql += ",minutes Integer";
        sql += ",isEnable Integer";
        sql += ",isVibration Integer";
        sql += ",isRing Integer";
        sql += ",repeatType Integer";
        sql += ",weeks text";
        sql += ")";
        return sql;
    }

    /**
     * Neither constructor keeps any state, so instances are interchangeable and every method goes
     * through DataBaseManager.
     */
    public SQLAlarmInfo(Context context) {
    }

    public SQLAlarmInfo() {
    }

    /**
     * 新增闹钟记录
     * 
     * @param item 闹钟记录
     */
    public AlarmItem add(AlarmItem item) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hour", item.getHour());
            values.put("minutes", item.getMinutes());
            values.put("isEnable", item.isEnable() ? 1 : 0);
            values.put("isVibration", item.isVibration() ? 1 : 0);
            values.put("isRing", item.isRing() ? 1 : 0);
            values.put("repeatType", item.getRepeatType());

            // A null or empty weeks array is stored as an empty string, which find turns back into
            // null rather than an empty array.
            if (item.getWeeks() == null || item.getWeeks().length == 0) {
                values.put("weeks", "");
            } else {
                // find parses this text by splitting on commas and reading each piece as an int,
                // so the format written here must match that parsing.
                values.put("weeks", Utils.converToString(item.getWeeks()));
            }
            long rowId = db.insert(TABLE_NAME, null, values);

            // insert returns the rowid of this row, or -1 on failure, which becomes the id.
            item.setId((int) rowId);
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }

        return item;
    }

    /**
     * 删除闹钟记录
     * 
     * @param id 主键编号
     */
    public void delete(int id) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();

        try {
            // The id is bound as a string argument; an id with no matching row deletes nothing and
            // raises no error.
            db.delete(TABLE_NAME, "id=?", new String[] {
                String.valueOf(id)
            });
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新闹钟记录
     * 
     * @param item 闹钟记录
     */
    public void updata(AlarmItem item) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("hour", item.getHour());
            values.put("minutes", item.getMinutes());
            values.put("isEnable", item.isEnable() ? 1 : 0);
            values.put("isVibration", item.isVibration() ? 1 : 0);
            values.put("isRing", item.isRing() ? 1 : 0);
            values.put("repeatType", item.getRepeatType());

            if (item.getWeeks() == null || item.getWeeks().length == 0) {
                values.put("weeks", "");
            } else {
                values.put("weeks", Utils.converToString(item.getWeeks()));
            }
            // Rows are matched by id, so the item must carry the id set by add or read by find.
            // Every column is overwritten, not only the ones that changed.
            db.update(TABLE_NAME, values, "id=?", new String[] {
                String.valueOf(item.getId())
            });
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }


    /**
     * 查询闹钟列表
     * 
     * @param selection 筛选条件
     * @param selectionArgs 筛选条件参数
     * @return
     */
    public List<AlarmItem> find(String selection, String[] selectionArgs) {
        SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
        List<AlarmItem> list = null;
        Cursor cursor = null;
        try {
            // A null selection returns every alarm, and no sort order is given.
            cursor = db.query(TABLE_NAME, new String[] {
                    "id", "hour", "minutes", "isEnable", "isVibration", "isRing", "repeatType","weeks"
            }, selection, selectionArgs, null, null, null);

            // When no rows match, the result is an empty list.
            if (cursor != null) {
                list = new ArrayList<AlarmItem>();
                while (cursor.moveToNext()) {
                    AlarmItem item = new AlarmItem();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                    item.setMinutes(cursor.getInt(cursor.getColumnIndex("minutes")));
                    item.setEnable(cursor.getInt(cursor.getColumnIndex("isEnable")) != 0);
                    item.setVibration(cursor.getInt(cursor.getColumnIndex("isVibration")) != 0);
                    item.setRing(cursor.getInt(cursor.getColumnIndex("isRing")) != 0);
                    item.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
                    String strValueTmp = cursor.getString(cursor.getColumnIndex("weeks"));
                    int[] weeks = null;
                    // For "1,3,5" this yields {1, 3, 5}. An empty piece, such as the middle of
                    // "1,,5", leaves its slot at 0. A non-numeric piece throws
                    // NumberFormatException, after which the finally block still closes the cursor
                    // and releases the connection.
                    if(!TextUtils.isEmpty(strValueTmp)){
                        String[] values = strValueTmp.split(",");
                        weeks = new int[values.length];
                        for (int i = 0, j = values.length; i < j; i++) {
                            if(!TextUtils.isEmpty(values[i])){
                                weeks[i] = Integer.parseInt(values[i]);
                            }                            
                        }
                    }                    
                    item.setWeeks(weeks);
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
