/*
 * Builds the database settings for the SDK once and reuses them on later calls: the database file
 * lives in the SDK directory and is opened at version 1. Its upgrade callback compares six tables
 * with the classes mapped to them in the db package. Any field that has no column yet is added
 * with ALTER TABLE, and existing columns and data are left as they are.
 */
package com.galveren.flippedjxb.sdk.Config;

import android.content.Context;
import android.database.Cursor;

import com.iss.access.DbUtils;
import com.galveren.flippedjxb.sdk.core.SdkConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static DbUtils.DaoConfig daoConfig;

    /**
     * The first call creates the config and later calls return the same object, so the context
     * passed first is the one the config keeps.
     */
    public static DbUtils.DaoConfig getDaoConfig(Context context) {
        if (daoConfig == null) {
            daoConfig = new DbUtils.DaoConfig(context);
            daoConfig.setDbDir(SdkConfig.getInstance().getSdkDir()); //数据库路径
            daoConfig.setDbName("flippedSDk.db");
            daoConfig.setDbVersion(1);
            daoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {

                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    // Columns are added only on an upgrade to a higher version. A same or lower
                    // version does nothing.
                    if (newVersion > oldVersion) {
                        String packageName = "com.galveren.flippedjxb.sdk.db";

                        // Each table goes through its own updateDb call and try block, so if one
                        // class or table fails, the tables after it are still checked.
                        updateDb(db, packageName, "downloadInfo");
                        updateDb(db, packageName, "FlippedAuthInfo");
                        updateDb(db, packageName, "fileVersionInfo");
                        updateDb(db, packageName, "DownloadInfoByBook");
                        updateDb(db, packageName, "flippedjxbUser");
                        updateDb(db, packageName, "studyHistory");
                    }

                }
            });
        }
        return daoConfig;
    }

    private static void updateDb(DbUtils db, String packageName, String tableName) {
        try {
            // The class name comes from the table name with its first letter upper-cased, e.g.
            // "downloadInfo" becomes com.galveren.flippedjxb.sdk.db.DownloadInfo.
            Class clazz = Class.forName(packageName + "."
                    + Character.toUpperCase(tableName.charAt(0)) + tableName.substring(1));
            if (db.tableIsExist(clazz)) {
                List<String> dbFiled = new ArrayList<>();
                // Only the cursor's column names are read, so this works on an empty table too.
                String sql = "select * from " + tableName;
                Cursor cursor = db.execQuery(sql);
                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    dbFiled.add(cursor.getColumnName(i));
                }
                cursor.close();

                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    String fileName = fields[i].getName();
                    // A field named "handler" never gets a column.
                    if (!fileName.equals("handler")) {
                        // Class.toString gives "class java.lang.String" for reference types and
                        // the bare keyword for primitives. So Strings map to TEXT, and int, long
                        // and boolean map to INTEGER. Boxed or other types get no column.
                        String fieldValue = fields[i].getType().toString();
                        if (!dbFiled.contains(fileName)) {
                            if (fieldValue.equals("class java.lang.String")) {
                                db.execNonQuery("alter table " + tableName + " add " + fileName
                                        + " TEXT ");
                            } else if (fieldValue.equals("int")
                                    || fieldValue.equals("long")
                                    || fieldValue.equals("boolean")) {
                                db.execNonQuery("alter table " + tableName + " add " + fileName
                                        + " INTEGER ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
