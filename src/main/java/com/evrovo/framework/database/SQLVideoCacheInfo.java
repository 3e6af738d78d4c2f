/*
 * Maps VideoCacheInfo objects to rows of the videoCacheInfo SQLite table and back, and supplies
 * the SQL to create and drop that table. Each instance method gets a database from
 * DataBaseManager, runs one insert, update, delete or query, closes the handle on success and
 * calls closeDatabase in a finally block. No exception is caught, so database errors reach the
 * caller after that finally step. Single files are addressed by the autoincrement id, while
 * folder-level work goes through dirId and the state column: the folder delete and the folder
 * summary act only on rows whose state is 1.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.VideoCacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存文件表操作类
 */
public class SQLVideoCacheInfo {

    /**
     * getCreateTableSQL, getDelTableSQL and every query in this class refer to the table through
     * this constant.
     */
    public static final String TABLE_NAME = "videoCacheInfo";
    /*
    	表字段名
    */
    static class TableColumns {
        /**
         * Autoincrement key that add fills from the insert result and that update and delete(int)
         * match on.
         */
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_FILEID = "fileId";//文件id
        public static final String COLUMN_NAME_NAME = "name";//文件名字
        public static final String COLUMN_NAME_SIZE = "size";//文件大小
        public static final String COLUMN_NAME_DPATH = "dPath";
        public static final String COLUMN_NAME_PATH = "path";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_REMARK = "remark";
        public static final String COLUMN_NAME_DIRID = "dirId";//文件夹id
        public static final String COLUMN_NAME_DIRNAME = "dirName";//文件夹名字
        public static final String COLUMN_NAME_DIRREMARK = "dirRemark";
        public static final String COLUMN_NAME_DIRTHUMBNAIL = "dirThumbnail";
        /**
         * Only rows whose state is 1 are removed by delete(String) and counted by
         * videoCacheDirGroup.
         */
        public static final String COLUMN_NAME_STATE = "state";
        /**
         * find orders by the literal name "sort", so renaming this column also requires changing
         * that query.
         */
        public static final String COLUMN_NAME_SORT = "sort";//顺序
        public static final String COLUMN_NAME_FILETIME = "fileTime";
        public static final String COLUMN_NAME_DOWNLOADTIME = "downloadTime";//下载时间
    };

    /**
     * 创建表sql
     *
     * @return
     */
    public static String getCreateTableSQL() {
        // IF NOT EXISTS makes the statement do nothing when the table is already there; size,
        // state, sort, fileTime and downloadTime get Integer affinity and the other columns text.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE table if not exists ").append(TABLE_NAME).append(" ( ").
                append(TableColumns.COLUMN_NAME_ID).append(" Integer primary key autoincrement").
                append(",").append(TableColumns.COLUMN_NAME_TYPE).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_FILEID).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_NAME).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_SIZE).append(" Integer").
                append(",").append(TableColumns.COLUMN_NAME_DPATH).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_PATH).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_THUMBNAIL).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_REMARK).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_DIRID).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_DIRNAME).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_DIRREMARK).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_DIRTHUMBNAIL).append(" text").
                append(",").append(TableColumns.COLUMN_NAME_STATE).append(" Integer").
                append(",").append(TableColumns.COLUMN_NAME_SORT).append(" Integer").
                append(",").append(TableColumns.COLUMN_NAME_FILETIME).append(" Integer").
                append(",").append(TableColumns.COLUMN_NAME_DOWNLOADTIME).append(" Integer").
                append(")");
        return sb.toString();
    }

    /**
     * 添加
     *
     * @param cacheInfo
     * @return
     */
    public VideoCacheInfo add(VideoCacheInfo cacheInfo) {
        // Writes every field except id, which SQLite assigns; the same object is returned with
        // that id set. A null argument throws a NullPointerException after the database has been
        // fetched, and closeDatabase still runs.
        SQLiteDatabase database = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(TableColumns.COLUMN_NAME_TYPE, cacheInfo.getType());
            contentValues.put(TableColumns.COLUMN_NAME_FILEID, cacheInfo.getFileId());
            contentValues.put(TableColumns.COLUMN_NAME_NAME, cacheInfo.getName());
            contentValues.put(TableColumns.COLUMN_NAME_SIZE, cacheInfo.getSize());
            contentValues.put(TableColumns.COLUMN_NAME_DPATH, cacheInfo.getdPath());
            contentValues.put(TableColumns.COLUMN_NAME_PATH, cacheInfo.getPath());
            contentValues.put(TableColumns.COLUMN_NAME_THUMBNAIL, cacheInfo.getThumbnail());
            contentValues.put(TableColumns.COLUMN_NAME_REMARK, cacheInfo.getRemark());
            contentValues.put(TableColumns.COLUMN_NAME_DIRID, cacheInfo.getDirId());
            contentValues.put(TableColumns.COLUMN_NAME_DIRNAME, cacheInfo.getDirName());
            contentValues.put(TableColumns.COLUMN_NAME_DIRREMARK, cacheInfo.getDirRemark());
            contentValues.put(TableColumns.COLUMN_NAME_DIRTHUMBNAIL, cacheInfo.getDirThumbnail());
            contentValues.put(TableColumns.COLUMN_NAME_STATE, cacheInfo.getState());
            contentValues.put(TableColumns.COLUMN_NAME_SORT, cacheInfo.getSort());
            contentValues.put(TableColumns.COLUMN_NAME_FILETIME, cacheInfo.getFileTime());
            contentValues.put(TableColumns.COLUMN_NAME_DOWNLOADTIME, cacheInfo.getDownloadTime());

            //保存数据
            // insert returns the rowid of this row, or -1 on failure, which becomes the id.
            long id = database.insert(TABLE_NAME, null, contentValues);
            // The cast keeps the row id as an int, the same type find reads back with getInt.
            cacheInfo.setId((int) id);

            // On success the handle is closed here; the finally step then calls closeDatabase on
            // both the success and the failure path.
            database.close();
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }

        return cacheInfo;
    }

    //删除缓存文件信息
    public void delete(int id) {
        SQLiteDatabase database = DataBaseManager.getInstance().getWriteDatabase();
        try {
            // The id is bound as an argument and is the primary key, so at most one row goes; an
            // id with no row deletes nothing and raises no error.
            database.delete(TABLE_NAME, TableColumns.COLUMN_NAME_ID + "=?", new String[]{String.valueOf(id)});

            database.close();
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    //修改缓存文件信息
    public void updata(VideoCacheInfo cacheInfo) {
        // Overwrites every column of the row whose id equals cacheInfo.getId() with the object's
        // current values, so fields never filled in on the object replace the stored ones too; an
        // unknown id changes nothing and inserts no row.
        SQLiteDatabase database = DataBaseManager.getInstance().getWriteDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(TableColumns.COLUMN_NAME_TYPE, cacheInfo.getType());
            contentValues.put(TableColumns.COLUMN_NAME_FILEID, cacheInfo.getFileId());
            contentValues.put(TableColumns.COLUMN_NAME_NAME, cacheInfo.getName());
            contentValues.put(TableColumns.COLUMN_NAME_SIZE, cacheInfo.getSize());
            contentValues.put(TableColumns.COLUMN_NAME_DPATH, cacheInfo.getdPath());
            contentValues.put(TableColumns.COLUMN_NAME_PATH, cacheInfo.getPath());
            contentValues.put(TableColumns.COLUMN_NAME_THUMBNAIL, cacheInfo.getThumbnail());
            contentValues.put(TableColumns.COLUMN_NAME_REMARK, cacheInfo.getRemark());
            contentValues.put(TableColumns.COLUMN_NAME_DIRID, cacheInfo.getDirId());
            contentValues.put(TableColumns.COLUMN_NAME_DIRNAME, cacheInfo.getDirName());
            contentValues.put(TableColumns.COLUMN_NAME_DIRREMARK, cacheInfo.getDirRemark());
            contentValues.put(TableColumns.COLUMN_NAME_DIRTHUMBNAIL, cacheInfo.getDirThumbnail());
            contentValues.put(TableColumns.COLUMN_NAME_STATE, cacheInfo.getState());
            contentValues.put(TableColumns.COLUMN_NAME_SORT, cacheInfo.getSort());
            contentValues.put(TableColumns.COLUMN_NAME_FILETIME, cacheInfo.getFileTime());
            contentValues.put(TableColumns.COLUMN_NAME_DOWNLOADTIME, cacheInfo.getDownloadTime());
            database.update(TABLE_NAME, contentValues, TableColumns.COLUMN_NAME_ID + "=?", new String[]{String.valueOf(cacheInfo.getId())});

            database.close();
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    //查询缓存文件信息(按顺序查找)
    public List<VideoCacheInfo> find(String selection, String[] selectionArgs) {
        // selection and selectionArgs go to SQLite unchanged, so a null selection returns every
        // row; for example "dirId=? and state=?" with arguments ["d1", "1"] returns the rows of
        // folder d1 with state 1.
        SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
        List<VideoCacheInfo> cacheInfos = null;
        Cursor cursor = null;
        try {
            //指定返回的字段
            String[] columns = {TableColumns.COLUMN_NAME_ID, TableColumns.COLUMN_NAME_TYPE, TableColumns.COLUMN_NAME_FILEID, TableColumns.COLUMN_NAME_NAME, TableColumns.COLUMN_NAME_SIZE, TableColumns.COLUMN_NAME_DPATH,
                    TableColumns.COLUMN_NAME_PATH, TableColumns.COLUMN_NAME_THUMBNAIL, TableColumns.COLUMN_NAME_REMARK, TableColumns.COLUMN_NAME_DIRID, TableColumns.COLUMN_NAME_DIRNAME, TableColumns.COLUMN_NAME_DIRREMARK,
                    TableColumns.COLUMN_NAME_DIRTHUMBNAIL, TableColumns.COLUMN_NAME_STATE, TableColumns.COLUMN_NAME_SORT, TableColumns.COLUMN_NAME_FILETIME, TableColumns.COLUMN_NAME_DOWNLOADTIME};

            // Rows come back ascending by sort; rows with equal sort values have no fixed order
            // among them.
            cursor = database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, "sort");
            if (cursor != null) {
                // A cursor with no rows gives an empty list; null is returned only when no cursor
                // is produced.
                cacheInfos = new ArrayList<VideoCacheInfo>();
                while (cursor.moveToNext()) {
                    VideoCacheInfo cacheInfo = new VideoCacheInfo();
                    // id, size, state and sort are read with getInt, while fileTime and
                    // downloadTime use getLong.
                    cacheInfo.setId(cursor.getInt(cursor.getColumnIndex(TableColumns.COLUMN_NAME_ID)));
                    cacheInfo.setType(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_TYPE)));
                    cacheInfo.setFileId(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_FILEID)));
                    cacheInfo.setName(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_NAME)));
                    cacheInfo.setSize(cursor.getInt(cursor.getColumnIndex(TableColumns.COLUMN_NAME_SIZE)));
                    cacheInfo.setdPath(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DPATH)));
                    cacheInfo.setPath(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_PATH)));
                    cacheInfo.setThumbnail(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_THUMBNAIL)));
                    cacheInfo.setRemark(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_REMARK)));
                    cacheInfo.setDirId(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRID)));
                    cacheInfo.setDirName(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRNAME)));
                    cacheInfo.setDirRemark(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRREMARK)));
                    cacheInfo.setDirThumbnail(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRTHUMBNAIL)));
                    cacheInfo.setState(cursor.getInt(cursor.getColumnIndex(TableColumns.COLUMN_NAME_STATE)));
                    cacheInfo.setSort(cursor.getInt(cursor.getColumnIndex(TableColumns.COLUMN_NAME_SORT)));
                    cacheInfo.setFileTime(cursor.getLong(cursor.getColumnIndex(TableColumns.COLUMN_NAME_FILETIME)));
                    cacheInfo.setDownloadTime(cursor.getLong(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DOWNLOADTIME)));
                    cacheInfos.add(cacheInfo);
                }
            }

            database.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DataBaseManager.getInstance().closeDatabase();
        }
        return cacheInfos;
    }

    //删除缓存文件夹信息
    public void delete(String dirId) {
        SQLiteDatabase database = DataBaseManager.getInstance().getWriteDatabase();
        try {
            // Removes every row of the given folder whose state is 1 and keeps that folder's rows
            // in other states; dirId is bound as an argument while the state test is written into
            // the SQL.
            database.delete(TABLE_NAME, TableColumns.COLUMN_NAME_DIRID + "=? and " + TableColumns.COLUMN_NAME_STATE + "=1", new String[]{String.valueOf(dirId)});
            database.close();
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
    }

    //按文件夹分组统计state为1的缓存文件数量
    public List<VideoCacheInfo> videoCacheDirGroup() {
        SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
        List<VideoCacheInfo> cacheInfos = null;
        Cursor cursor = null;
        try {
            // Grouping uses all five folder columns, so three state-1 rows in folder d1 sharing
            // type, name, remark and thumbnail give one entry with num 3, but a d1 row with a
            // different dirName forms its own entry; rows with any other state are not counted.
            cursor = database.rawQuery("select " + TableColumns.COLUMN_NAME_TYPE + "," + TableColumns.COLUMN_NAME_DIRID + "," +
                    TableColumns.COLUMN_NAME_DIRNAME + "," + TableColumns.COLUMN_NAME_DIRREMARK + "," + TableColumns.COLUMN_NAME_DIRTHUMBNAIL + "," +
                    "count(*) as 'num' from " + TABLE_NAME + " where " + TableColumns.COLUMN_NAME_STATE + " = 1 group by " + TableColumns.COLUMN_NAME_TYPE + "," +
                    TableColumns.COLUMN_NAME_DIRID + "," + TableColumns.COLUMN_NAME_DIRNAME + "," + TableColumns.COLUMN_NAME_DIRREMARK + "," +
                    TableColumns.COLUMN_NAME_DIRTHUMBNAIL, null);
            if (cursor != null) {
                cacheInfos = new ArrayList<VideoCacheInfo>();
                // Besides running out of rows, the loop also stops if the cursor has been closed
                // meanwhile.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    // Only the grouped folder columns and num are filled in; id, file name, paths
                    // and the other per-file fields stay unset on these summary objects.
                    VideoCacheInfo cacheInfo = new VideoCacheInfo();
                    cacheInfo.setType(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_TYPE)));
                    cacheInfo.setDirId(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRID)));
                    cacheInfo.setDirName(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRNAME)));
                    cacheInfo.setDirRemark(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRREMARK)));
                    cacheInfo.setDirThumbnail(cursor.getString(cursor.getColumnIndex(TableColumns.COLUMN_NAME_DIRTHUMBNAIL)));
                    // "num" is the alias given to count(*) in the query above, so the two names
                    // must match.
                    cacheInfo.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    cacheInfos.add(cacheInfo);
                }
            }

            database.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DataBaseManager.getInstance().closeDatabase();
        }
        return cacheInfos;
    }
    /**
     * 删除表
     *
     * @return
     */
    public static String getDelTableSQL(){
        // IF EXISTS lets the drop succeed without error when the table does not exist.
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        return sb.toString();
    }
}
