/*
 * Persists video download records in a table keyed by an autoincrement id, converting between
 * VideoCacheInfo objects and rows. getCreateTableSQL and getDelTableSQL create and drop the table.
 * add inserts a record and stores the generated id on the entity, which updata and delete(int)
 * then use as their key, while delete(String) removes the state 1 rows of one directory. find
 * returns full records ordered by sort, and videoCacheDirGroup collapses state 1 rows into one
 * entry per directory with a row count. Every method pairs a DataBaseManager database acquisition
 * with closeDatabase in a finally block.
 */
package com.evrovo.yyb.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.yyb.framework.db.entity.VideoCacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载数据表
 * 
 */
public class SQLVideoCacheInfo {

	// ==========================================================================
	// 常量
	// ==========================================================================

	/**
	 * 表名常量
	 */
	public static final String TABLE_NAME = "videoCacheInfo";

	// ==========================================================================
	// 构造函数
	// ==========================================================================

	public SQLVideoCacheInfo() {

	}

	// ==========================================================================
	// 创建、删除表
	// ==========================================================================

	/**
	 * 数据表建表语句
	 */
	public static String getCreateTableSQL() {
		String s = "";
		// "if not exists" makes this statement a no-op when the table is already present. Together
		// with getDelTableSQL it lets the table be rebuilt by dropping and then creating it.
		s = "CREATE table if not exists " + TABLE_NAME + " ("
				+ " id Integer primary key autoincrement";

		s += ",type text";
		s += ",fileId text";
		s += ",name text";
		s += ",size Integer";
		s += ",dPath text";
		s += ",path text";
		s += ",thumbnail text";
		s += ",remark text";
		s += ",dirId text";
		s += ",dirName text";
		s += ",dirRemark text";
		s += ",dirThumbnail text";
		s += ",state Integer";
		s += ",sort Integer";
		// fileTime and downloadTime are INTEGER columns that find reads with getLong, so values
		// beyond int range come back intact.
		s += ",fileTime Integer";
		s += ",downloadTime Integer";

		s += ")";
		return s;
	}

	/**
	 * 删除表sql
	 */
	public static String getDelTableSQL() {
		// Removes the table together with all its rows. "IF EXISTS" makes this harmless when the
		// table is absent.
		String s = "DROP TABLE IF EXISTS " + TABLE_NAME;
		return s;
	}

	// ==========================================================================
	// 添加数据
	// ==========================================================================

	/**
	 * 添加视频缓存数据、返回的bean带有id，是数据库的索引id
	 */
	public VideoCacheInfo add(VideoCacheInfo entity) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			// id is left out so that SQLite assigns it.
			ContentValues cv = new ContentValues();
			cv.put("type", entity.getType());
			cv.put("fileId", entity.getFileId());
			cv.put("name", entity.getName());
			cv.put("size", entity.getSize());
			cv.put("dPath", entity.getdPath());
			cv.put("path", entity.getPath());
			cv.put("thumbnail", entity.getThumbnail());
			cv.put("remark", entity.getRemark());
			cv.put("dirId", entity.getDirId());
			cv.put("dirName", entity.getDirName());
			cv.put("dirRemark", entity.getDirRemark());
			cv.put("dirThumbnail", entity.getDirThumbnail());
			cv.put("state", entity.getState());
			cv.put("sort", entity.getSort());
			cv.put("fileTime", entity.getFileTime());
			cv.put("downloadTime", entity.getDownloadTime());

			// insert returns the rowid of this row, or -1 on failure.
			long myid = db.insert(TABLE_NAME, null, cv);
			// Narrowing to int keeps -1 as -1 and is exact for rowids up to Integer.MAX_VALUE.
			entity.setId((int) myid);
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return entity;
	}

	// ==========================================================================
	// 删除数据
	// ==========================================================================

	/**
	 * 删除记录
	 */
	public void delete(int id) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			db.delete(TABLE_NAME, "id=?", new String[] { String.valueOf(id) });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 更新数据
	// ==========================================================================

	/**
	 * 更新数据
	 */
	public void updata(VideoCacheInfo entity) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			// Every column except id is rewritten, so the row takes all of the entity's current
			// values, including state and sort.
			ContentValues values = new ContentValues();
			values.put("type", entity.getType());
			values.put("fileId", entity.getFileId());
			values.put("name", entity.getName());
			values.put("size", entity.getSize());
			values.put("dPath", entity.getdPath());
			values.put("path", entity.getPath());
			values.put("thumbnail", entity.getThumbnail());
			values.put("remark", entity.getRemark());
			values.put("dirId", entity.getDirId());
			values.put("dirName", entity.getDirName());
			values.put("dirRemark", entity.getDirRemark());
			values.put("dirThumbnail", entity.getDirThumbnail());
			values.put("state", entity.getState());
			values.put("sort", entity.getSort());
			values.put("fileTime", entity.getFileTime());
			values.put("downloadTime", entity.getDownloadTime());
			// The row is matched on entity.getId(). An id that matches no row leaves the table
			// unchanged.
			db.update(TABLE_NAME, values, "id=?",
					new String[] { String.valueOf(entity.getId()) });

		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 查询数据
	// ==========================================================================

	/**
	 * 根据条件查询视频缓存数据
	 */
	public List<VideoCacheInfo> find(String selection, String[] selectionArgs) {
		// Rows are ordered by sort ascending. Returns null only when the cursor is null; otherwise
		// it returns a possibly empty list of full records.
		List<VideoCacheInfo> list = null;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		try {
			Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"fileId", "name", "size", "dPath", "path", "thumbnail",
					"remark", "dirId", "dirName", "dirRemark", "dirThumbnail",
					"state", "sort", "fileTime", "downloadTime" }, selection,
					selectionArgs, null, null, "sort");
			if (cursor == null)
				return null;
			list = new ArrayList<VideoCacheInfo>();
			while (cursor.moveToNext()) {
				VideoCacheInfo item = new VideoCacheInfo();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setType(cursor.getString(cursor.getColumnIndex("type")));
				item.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setSize(cursor.getInt(cursor.getColumnIndex("size")));
				item.setdPath(cursor.getString(cursor.getColumnIndex("dPath")));
				item.setPath(cursor.getString(cursor.getColumnIndex("path")));
				item.setThumbnail(cursor.getString(cursor
						.getColumnIndex("thumbnail")));
				item.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				item.setDirId(cursor.getString(cursor.getColumnIndex("dirId")));
				item.setDirName(cursor.getString(cursor
						.getColumnIndex("dirName")));
				item.setDirRemark(cursor.getString(cursor
						.getColumnIndex("dirRemark")));
				item.setDirThumbnail(cursor.getString(cursor
						.getColumnIndex("dirThumbnail")));
				item.setState(cursor.getInt(cursor.getColumnIndex("state")));
				item.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
				// Both time columns are read as long, matching the getLong use that keeps large
				// timestamps exact.
				item.setFileTime(cursor.getLong(cursor
						.getColumnIndex("fileTime")));
				item.setDownloadTime(cursor.getLong(cursor
						.getColumnIndex("downloadTime")));
				list.add(item);
			}
			cursor.close();

		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return list;
	}

	// 按目录删除 state=1 的记录
	public void delete(String dirId) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			// Only rows that have this dirId and state 1 are removed; rows of the same directory
			// in any other state stay. String.valueOf turns a null dirId into the text "null", so
			// a null argument is matched against that literal rather than against SQL NULL.
			db.delete(TABLE_NAME, "dirId=? and state=1",
					new String[] { String.valueOf(dirId) });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 视频分组查询
	// ==========================================================================

	/**
	 * 视频分组list.
	 */
	public List<VideoCacheInfo> videoCacheDirGroup() {
		List<VideoCacheInfo> list = null;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		try {
			// Groups state 1 rows by all five directory columns, so rows that share a dirId but
			// differ in dirName form separate groups. num counts the rows in each group; for
			// example, three state 1 rows with identical values in all five columns give a single
			// item with num 3.
			String sql = "select type,dirId,dirName,dirRemark,dirThumbnail,count(*) as 'num' from "
					+ TABLE_NAME
					+ " where state = 1 group by type,dirId,dirName,dirRemark,dirThumbnail";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				list = new ArrayList<VideoCacheInfo>();
				while (!cursor.isClosed() && cursor.moveToNext()) {
					// Each group item carries only the five grouped columns and num. id, fileId,
					// paths, state, sort and times are not set here.
					VideoCacheInfo item = new VideoCacheInfo();
					item.setType(cursor.getString(cursor.getColumnIndex("type")));
					item.setDirId(cursor.getString(cursor.getColumnIndex("dirId")));
					item.setDirName(cursor.getString(cursor.getColumnIndex("dirName")));
					item.setDirRemark(cursor.getString(cursor.getColumnIndex("dirRemark")));
					item.setDirThumbnail(cursor.getString(cursor.getColumnIndex("dirThumbnail")));
					item.setNum(cursor.getInt(cursor.getColumnIndex("num")));
					list.add(item);
				}
				cursor.close();
			}
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		// Returns null only when rawQuery gave no cursor; otherwise it returns a possibly empty
		// list. The query has no ORDER BY, so group order is whatever SQLite produces.
		return list;
	}

}
