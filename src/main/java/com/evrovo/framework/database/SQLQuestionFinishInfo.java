/*
 * Saves per-question completion results in an SQLite table looked up by hid, storing answers,
 * rates, audio URLs and four integer fields, and reads them back as QuestionFinishInfo beans. add
 * works as an upsert: it queries for the hid first, then updates or inserts. getCreateTableSQL
 * gives the current schema, and UpdateTableSql gives the statement that adds the tfRates column to
 * a table created without it. Every method that opens the database returns early, without calling
 * closeDatabase, when DataBaseManager yields null.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.QuestionFinishInfo;

import java.util.ArrayList;
import java.util.List;

public class SQLQuestionFinishInfo {

	public final static String TABLE_NAME = "questionFinishInfo";

	public static String getCreateTableSQL() {
		String sql;
		// hid has no UNIQUE constraint; one row per hid is kept only by add choosing update over
		// insert.
		sql = "CREATE table if not exists " + TABLE_NAME + " (" + " id Integer primary key autoincrement";
		sql += "," + "hid text";
		sql += "," + "results text";
		sql += "," + "sysResults text";
		sql += "," + "tfs text";
		sql += "," + "tfRates text";
		sql += "," + "everyCostSecond text";
		sql += "," + "mp3Urls text";
		sql += "," + "uploadType text";
		sql += "," + "finish Integer";
		sql += "," + "completeVideo Integer";
		sql += "," + "useTime Integer";
		sql += "," + "listenTime Integer";
		sql += ")";
		return sql;
	}

	public SQLQuestionFinishInfo() {

	}

	public SQLQuestionFinishInfo(Context context) {

	}

	public void add(QuestionFinishInfo info) {
		Cursor c = null;
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		if(db == null){
			return;
		}
		// Only whether a row exists matters here; the selected columns are never read.
		c = db.query(TABLE_NAME, new String[] { "hid", "results", "sysResults", "tfs", "tfRates", "everyCostSecond", "mp3Urls", "uploadType", "finish", "completeVideo", "useTime", "listenTime" }, "hid = ?", new String[] { info.getHid() }, null, null, null);

		// 判断记录是否已存在
		boolean isExist = false;
		while (c.moveToNext()) {
			isExist = true;
		}
		ContentValues values = new ContentValues();
		values.put("hid", info.getHid());
		values.put("results", info.getResults());
		values.put("sysResults", info.getSysResults());
		values.put("tfs", info.getTfs());
		values.put("tfRates", info.getTfRates());
		values.put("everyCostSecond", info.getEveryCostSecond());
		values.put("mp3Urls", info.getMp3Urls());
		values.put("uploadType", info.getUploadType());
		values.put("finish", info.getFinish());
		values.put("completeVideo", info.getCompleteVideo());
		values.put("useTime", info.getUseTime());
		values.put("listenTime", info.getListenTime());
		// If the hid exists, every row with that hid is overwritten; otherwise a new row gets the
		// next id. Either branch closes the existence cursor together with the connection.
		if (isExist) {
			try {
				db.update(TABLE_NAME, values, "hid = ? ", new String[] { info.getHid() });
			} finally {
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

	public void delete(String hid) {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		if(db == null){
			return;
		}
		try {
			db.delete(TABLE_NAME, "hid=?", new String[] { hid });
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	public List<QuestionFinishInfo> find(String selection, String[] selectionArgs) {
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		if(db == null){
			return null;
		}
		Cursor c = null;
		List<QuestionFinishInfo> sList = null;
		try {
			// id comes from the autoincrement key, since add never writes it.
			c = db.query(TABLE_NAME, new String[] { "id", "hid", "results", "sysResults", "tfs", "tfRates", "everyCostSecond", "mp3Urls", "uploadType", "finish", "completeVideo", "useTime", "listenTime" }, selection, selectionArgs, null, null, null);
			// A null selection returns every row, and the list is null only when no cursor comes
			// back.
			if (c != null) {
				sList = new ArrayList<QuestionFinishInfo>();
				while (c.moveToNext()) {
					QuestionFinishInfo info = new QuestionFinishInfo();
					info.setId(c.getInt(c.getColumnIndex("id")));
					info.setHid(c.getString(c.getColumnIndex("hid")));
					info.setResults(c.getString(c.getColumnIndex("results")));
					info.setSysResults(c.getString(c.getColumnIndex("sysResults")));
					info.setTfs(c.getString(c.getColumnIndex("tfs")));
					info.setTfRates(c.getString(c.getColumnIndex("tfRates")));
					info.setEveryCostSecond(c.getString(c.getColumnIndex("everyCostSecond")));
					info.setMp3Urls(c.getString(c.getColumnIndex("mp3Urls")));
					info.setUploadType(c.getString(c.getColumnIndex("uploadType")));
					info.setFinish(c.getInt(c.getColumnIndex("finish")));
					info.setCompleteVideo(c.getInt(c.getColumnIndex("completeVideo")));
					info.setUseTime(c.getInt(c.getColumnIndex("useTime")));
					info.setListenTime(c.getInt(c.getColumnIndex("listenTime")));
					sList.add(info);
				}
			}
		} finally {
			if (c != null)
				c.close();
			DataBaseManager.getInstance().closeDatabase();
		}
		return sList;
	}

	public void clearData() {
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		if(db == null){
			return;
		}
		try {
			// Removes all rows but keeps the table; the literal name matches TABLE_NAME.
			db.execSQL("delete from questionFinishInfo");
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Running this on a table created by getCreateTableSQL, which already has tfRates, makes
	 * SQLite report a duplicate column, so it applies only to tables that lack that column.
	 */
	public static String UpdateTableSql() {
		// 为数据表添加tfRates字段
		String SqlUpdateVideoProgress = "ALTER TABLE '" + TABLE_NAME + "' ADD  'tfRates' text";
		return SqlUpdateVideoProgress;
	}

}
