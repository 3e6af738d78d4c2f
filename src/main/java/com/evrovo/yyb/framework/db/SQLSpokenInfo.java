/*
 * Stores spoken-evaluation records in a table with an autoincrement integer id and maps them to
 * and from SpokenInfo objects. getCreateTableSQL gives the schema. add inserts a record and writes
 * the generated id back into the same object; updata and delete later use that id as their key.
 * find reads matching rows back into new objects. Each operation takes a database from the
 * DataBaseManager singleton and returns it through closeDatabase in a finally block, and the
 * constructor does nothing with its Context.
 */
package com.evrovo.yyb.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.yyb.framework.db.entity.SpokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语测评数据表
 * 
 */
public class SQLSpokenInfo {

	// ==========================================================================
	// 常量
	// ==========================================================================

	/**
	 * 表名常量
	 */
	public static final String TABLE_NAME = "spokenInfo";

	// ==========================================================================
	// 构造函数
	// ==========================================================================

	public SQLSpokenInfo(Context context) {

	}

	// ==========================================================================
	// 创建表
	// ==========================================================================

	/**
	 * 数据表建表语句
	 */
	public static String getCreateTableSQL() {
		String s = "";
		// id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and does not
		// reuse the value of a deleted row. The statement has no "if not exists" clause.
		s = "CREATE table " + TABLE_NAME + " ("
				+ " id Integer primary key autoincrement";

		s += ",did text";
		s += ",unitId text";
		s += ",listen Integer";
		s += ",speak Integer";
		s += ",score Integer";
		s += ",result text";
		s += ",speakFilePath text";

		s += ")";

		return s;
	}

	// ==========================================================================
	// 添加数据
	// ==========================================================================

	/**
	 * 添加口语评测数据、返回的bean带有id，是数据库的索引id
	 */
	public SpokenInfo add(SpokenInfo entity) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			// id is left out here so that SQLite generates it.
			ContentValues cv = new ContentValues();
			cv.put("did", entity.getDid());
			cv.put("unitId", entity.getUnitId());
			cv.put("listen", entity.getListen());
			cv.put("speak", entity.getSpeak());
			cv.put("score", entity.getScore());
			cv.put("result", entity.getResult());
			cv.put("speakFilePath", entity.getSpeakFilePath());

			db.insert(TABLE_NAME, null, cv);

			// last_insert_rowid() returns the rowid of the latest insert on this connection.
			// Selecting it FROM the table yields one identical row per table row, so reading only
			// the first row is enough.
			String sql = "select last_insert_rowid() from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);

			// Stays -1 when the cursor has no rows.
			int myid = -1;
			if (cursor.moveToFirst()) {
				myid = cursor.getInt(0);
			}
			cursor.close();

			// The caller's own object is changed and returned. For example, the first record added
			// to a fresh table comes back with id 1.
			entity.setId(myid);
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
			// Deletes by primary key. An id with no matching row deletes nothing and raises no
			// error.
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
	public void updata(SpokenInfo entity) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		try {
			ContentValues values = new ContentValues();
			// id is written back with the same value it is matched on, so the key is unchanged
			// while every other column takes the entity's current values.
			values.put("id", entity.getId());
			values.put("did", entity.getDid());
			values.put("unitId", entity.getUnitId());
			values.put("listen", entity.getListen());
			values.put("speak", entity.getSpeak());
			values.put("score", entity.getScore());
			values.put("result", entity.getResult());
			values.put("speakFilePath", entity.getSpeakFilePath());

			// The entity's id must come from add or find. An id that matches no row leaves the
			// table unchanged.
			db.update(TABLE_NAME, values, "id=?", new String[] { String.valueOf(entity.getId()) });

		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 查询数据
	// ==========================================================================

	/**
	 * 根据条件查询口语测评数据
	 */
	public List<SpokenInfo> find(String selection, String[] selectionArgs) {
		// orderBy is null, so rows come in SQLite's default order. Returns null only when the
		// cursor is null; otherwise it returns a possibly empty list.
		List<SpokenInfo> list = null;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		try {
			Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "did", "unitId", "listen", "speak", "score", "result", "speakFilePath" }, selection, selectionArgs, null, null, null);
			if (cursor == null)
				return null;
			list = new ArrayList<SpokenInfo>();
			while (cursor.moveToNext()) {
				SpokenInfo item = new SpokenInfo();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setDid(cursor.getString(cursor.getColumnIndex("did")));
				item.setUnitId(cursor.getString(cursor.getColumnIndex("unitId")));
				item.setListen(cursor.getInt(cursor.getColumnIndex("listen")));
				item.setSpeak(cursor.getInt(cursor.getColumnIndex("speak")));
				item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
				item.setResult(cursor.getString(cursor.getColumnIndex("result")));
				item.setSpeakFilePath(cursor.getString(cursor.getColumnIndex("speakFilePath")));
				list.add(item);
			}
			cursor.close();

		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return list;
	}

}
