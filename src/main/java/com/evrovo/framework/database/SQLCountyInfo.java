package com.evrovo.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.region.RegionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县表：区县id、名称和所属城市的id(cityId)。表中没有内置数据
 */
public class SQLCountyInfo {

    public static final String TABLE_NAME = "county";

    public static String getCreateTableSQL() {
        String sql = "CREATE table if not exists " + TABLE_NAME + " (";
        // 城市ID
        sql += "cityId CHAR(50) NOT NULL";
        // 区县ID
        sql += ",id CHAR(50) NOT NULL";
        // 区县名称
        sql += ",name CHAR(100) NOT NULL";
        sql += ")";
        return sql;
    }

    /**
     * 按条件(不含WHERE，参数用?)查询区县，按cityId排序；游标为空时返回null
     */
    public List<RegionItem> find(String selection, String[] selectionArgs) {
        List<RegionItem> countyList = null;
        SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, new String[]{"cityId", "id", "name"}, selection, selectionArgs, null,
                    null, "cityId");
            if (cursor != null) {
                countyList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    RegionItem region = new RegionItem();
                    region.setParentId(cursor.getString(cursor.getColumnIndex("cityId")));
                    region.setCode(cursor.getString(cursor.getColumnIndex("id")));
                    region.setName(cursor.getString(cursor.getColumnIndex("name")));
                    countyList.add(region);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DataBaseManager.getInstance().closeDatabase();
        }
        return countyList;
    }
}
