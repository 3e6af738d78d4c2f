/*
 * Stores alarm settings in the alarmInfo table and maps rows to AlarmItem objects. Each method
 * borrows the shared database from DataBaseManager and releases it in a finally block, so the
 * reference count is returned even when a call throws. Booleans are kept as 0/1 integers, and the
 * weeks array is kept as a text column that find splits on commas back into an int array.
 */
package com.evrovo.yyb.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovo.yyb.book.listentext.alarm.AlarmItem;
import com.evrovo.yyb.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:闹铃
 */

public class SQLAlarmInfo {

    public static final String TABLE_NAME = "alarmInfo";

    /**
     * 获取创建数据表SQL语句
     *
     * @return 返回结果
     */
    public static String getCreateTableSQL() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("CREATE table if not exists ").append(TABLE_NAME);
        sqlBuffer.append(" ( id Integer primary key autoincrement");
        sqlBuffer.append(",hour Integer");
        sqlBuffer.append(",minutes Integer");
        sqlBuffer.append(",isEnable Integer");
        sqlBuffer.append(",isVibration Integer");
        sqlBuffer.append(",isRing Integer");
        sqlBuffer.append(",repeatType Integer");
        sqlBuffer.append(",weeks text");
        sqlBuffer.append(")");
        return sqlBuffer.toString();
    }

    /**
     * The context is not used; all access goes through DataBaseManager.
     */
    public SQLAlarmInfo(Context context) {
    }

    /**
     * 添加一条闹铃
     *
     * @param item 闹铃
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
            // A null or empty weeks array is stored as an empty string, which find reads back as
            // null rather than as an empty array.
            if (item.getWeeks() != null && item.getWeeks().length != 0) {
                values.put("weeks", AppUtils.joinWeeks(item.getWeeks()));
            } else {
                values.put("weeks", "");
            }
            // insert returns the autoincrement id of this row, or -1 on failure.
            long insertId = db.insert(TABLE_NAME, null, values);
            // The item itself is given the new id and then returned.
            item.setId((int) insertId);
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
        return item;
    }

    /**
     * 删除信息
     */
    public void delete(int id) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
        try {
            // Deleting an id that has no row changes nothing and raises no error.
            db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新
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
            if (item.getWeeks() != null && item.getWeeks().length != 0) {
                values.put("weeks", AppUtils.joinWeeks(item.getWeeks()));
            } else {
                values.put("weeks", "");
            }
            // Rows are matched by item id, so an item that was never added updates nothing.
            db.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(item.getId())});
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 按条件查询闹铃
     */
    public List<AlarmItem> find(String sql, String[] args) {
        SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
        try {
            // sql is the WHERE clause, with its ? placeholders filled from args; a null sql
            // selects every alarm.
            Cursor cursor = db.query(TABLE_NAME, new String[]{
                            "id", "hour", "minutes", "isEnable", "isVibration", "isRing", "repeatType", "weeks"},
                    sql, args, null, null, null);
            if (cursor != null) {
                List<AlarmItem> itemList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    AlarmItem item = new AlarmItem();
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                    item.setMinutes(cursor.getInt(cursor.getColumnIndex("minutes")));
                    item.setEnable(cursor.getInt(cursor.getColumnIndex("isEnable")) != 0);
                    item.setVibration(cursor.getInt(cursor.getColumnIndex("isVibration")) != 0);
                    item.setRing(cursor.getInt(cursor.getColumnIndex("isRing")) != 0);
                    item.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeatType")));
                    String weeks = cursor.getString(cursor.getColumnIndex("weeks"));
                    int[] weekArray = null;
                    // For example, "1,3,5" gives [1, 3, 5], and an empty segment as in "1,,5"
                    // leaves 0 in that slot. split drops trailing empty strings, so "1,3," gives
                    // [1, 3]. A non-numeric segment makes parseInt throw.
                    if (!TextUtils.isEmpty(weeks)) {
                        String[] strArray = weeks.split(",");
                        weekArray = new int[strArray.length];
                        for (int i = 0; i < weekArray.length; i++) {
                            if (!TextUtils.isEmpty(strArray[i])) {
                                weekArray[i] = Integer.parseInt(strArray[i]);
                            }
                        }
                    }
                    item.setWeeks(weekArray);
                    itemList.add(item);
                }
                cursor.close();
                return itemList;
            }
            // A null cursor yields null, while a query that matches nothing yields an empty list.
            return null;
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }
}
