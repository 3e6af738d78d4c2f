/*
 * Stores file update records (group id, file id, update time) in an SQLite table and maps rows to
 * and from FileUpdateInfo beans. getCreateTableSQL supplies the schema for whoever builds the
 * database. add, updata, the delete methods and find each take a connection from DataBaseManager
 * and hand it back with closeDatabase in a finally block, so the connection is released even when
 * the statement throws. Rows are addressed by the autoincrement id that add writes back into the
 * bean.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.FileUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class SQLFileUpdateInfo {

	public final static String TABLE_NAME = "fileUpdateInfo";

	public static String getCreateTableSQL() {
		String sql;
		// IF NOT EXISTS makes the statement harmless to run again, and id is assigned by SQLite,
		// so callers never supply it.
		sql = "CREATE table if not exists " + TABLE_NAME + " (" + " id Integer primary key autoincrement";
		sql += "," + "groupId text";
		sql += "," + "fileId text";
		sql += "," + "updateTime text";
		sql += ")";
		return sql;
	}

	/**
	 * The context is not used, and neither constructor sets any state.
	 */
	public SQLFileUpdateInfo(Context context) {

	}

	public SQLFileUpdateInfo() {
	}

	// 添加
	public FileUpdateInfo add(FileUpdateInfo info) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("groupId", info.groupId);
			values.put("fileId", info.fileId);
			values.put("updateTime", info.updateTime);
			// insert returns the rowid of this row, or -1 on failure, which becomes the id.
			info.id = (int) db.insert(TABLE_NAME, null, values);
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return info;
	}

	// 删除
	public void delete(int id) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			db.delete(TABLE_NAME, "id=?", new String[] { String.valueOf(id) });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	public void deleteTable() {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			// An empty where clause makes SQLiteDatabase.delete remove every row while keeping the
			// table itself.
			db.delete(TABLE_NAME, "", new String[] {});
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	public void deleteByFileId(String fileId) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			db.delete(TABLE_NAME, "fileId=?", new String[] { fileId });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// 更新
	public void updata(FileUpdateInfo info) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("groupId", info.groupId);
			values.put("fileId", info.fileId);
			values.put("updateTime", info.updateTime);
			// Matches on info.id, so the bean must carry the id set by add or read by find; an id
			// that matches no row changes nothing.
			db.update(TABLE_NAME, values, "id=?",
					new String[] { String.valueOf(info.id) });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// 查询
	public List<FileUpdateInfo> find(String selection, String[] selectionArgs) {
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		Cursor c = null;
		List<FileUpdateInfo> iList = null;
		try {
			// A null selection returns every row, and selectionArgs fill the ? marks in selection
			// in order.
			c = db.query(TABLE_NAME, new String[] { "id", "groupId", "fileId",
					"updateTime" }, selection, selectionArgs, null, null, null);
			// The list stays null only when no cursor comes back; a query with no matches yields
			// an empty list.
			if (c != null) {
				iList = new ArrayList<FileUpdateInfo>();
				while (c.moveToNext()) {
					FileUpdateInfo info = new FileUpdateInfo();
					info.id = c.getInt(c.getColumnIndex("id"));
					info.groupId = c.getString(c.getColumnIndex("groupId"));
					info.fileId = c.getString(c.getColumnIndex("fileId"));
					info.updateTime = c.getString(c.getColumnIndex("updateTime"));
					iList.add(info); // 将数据读取到list中
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			DataBaseManager.getInstance().closeDatabase();
		}
		return iList;
	}
}
