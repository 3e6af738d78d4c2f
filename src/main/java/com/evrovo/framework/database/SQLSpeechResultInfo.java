/*
 * Stores speech evaluation results in the speechResultInfo SQLite table, keeping one logical row
 * per infoId and sentenceId pair, and reads them back as SpeechResultInfo beans. Every operation
 * gets a database from DataBaseManager and calls closeDatabase in a finally block, so each call
 * stands on its own. The only setup needed is that the table exists. getCreateTableSQL supplies
 * the schema, and add and find repeat its column names as literal strings, so a renamed column
 * must be changed in all three places.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 口语评测的sqlite实现类<p><p>
 */
public class SQLSpeechResultInfo{
	
	public static final String TABLE_NAME = "speechResultInfo";

	public SQLSpeechResultInfo(){}

	/**
	 * The Context argument is not kept, so both constructors leave the instance without state.
	 */
	public SQLSpeechResultInfo(Context c){}


	/**
	 * @return 表的创建语句
	 */
	public static String getCreateTableSQL(){
			// id is filled by SQLite; infoId and sentenceId carry no unique constraint, so only
			// the lookup in add keeps each pair to a single row.
			String sql = "CREATE table if not exists "+TABLE_NAME+" ( id Integer primary key autoincrement";
			sql += ",infoId text";
			sql += ",sentenceId text";
			sql += ",evaluationPath text";
			sql += ",resultContent text";
			sql += ",result text";
			sql += ",score Integer";
			sql += ")";
		return sql;
	}

	public void add(SpeechResultInfo speechResultInfo) {
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
		// Looks up rows with the same infoId and sentenceId to choose between update and insert;
		// for example, saving sentence s1 of info a twice updates the first row instead of adding
		// a second one.
		Cursor cursor = cDatabase.query(TABLE_NAME, new String[] { "id", "infoId","sentenceId","evaluationPath","resultContent","result", "score" },
				"infoId = ? and sentenceId = ?",
				new String[]{speechResultInfo.getInfoId(),speechResultInfo.getSentenceId()}, null, null, null);
		boolean hasData = false;
		// Any matching row sets the flag; the loop only records presence and leaves the cursor at
		// its end.
		while (cursor.moveToNext()) {
			hasData = true;
		}
		if(hasData){
			/** 更新 */
			try{
				ContentValues values = new ContentValues();
				values.put("infoId",speechResultInfo.getInfoId());
				values.put("sentenceId",speechResultInfo.getSentenceId());
				values.put("evaluationPath",speechResultInfo.getEvaluationPath());
				values.put("resultContent",speechResultInfo.getResultContent());
				values.put("result",speechResultInfo.getResult());
				values.put("score",speechResultInfo.getScore());

				// Rewrites every column of each matching row from the bean, while the row's id
				// stays as it was.
				cDatabase.update(TABLE_NAME, values, "infoId = ? and sentenceId = ?",
						new String[]{speechResultInfo.getInfoId(),speechResultInfo.getSentenceId()});
			} finally {
				// The lookup cursor is closed in both branches before the database is released.
				cursor.close();
				DataBaseManager.getInstance().closeDatabase();
			}
		}else{
			/** 添加 */
			try{
				ContentValues values = new ContentValues();
				values.put("infoId",speechResultInfo.getInfoId());
				values.put("sentenceId",speechResultInfo.getSentenceId());
				values.put("evaluationPath",speechResultInfo.getEvaluationPath());
				values.put("resultContent",speechResultInfo.getResultContent());
				values.put("result",speechResultInfo.getResult());
				values.put("score",speechResultInfo.getScore());

				cDatabase.insert(TABLE_NAME, null, values);
			} finally {
				cursor.close();
				DataBaseManager.getInstance().closeDatabase();
			}
		}
	}

	public void deleteSentence(String sentenceId){
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
		try{
			cDatabase.delete(TABLE_NAME, "sentenceId=?", new String[]{sentenceId});
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}


	public void delete(String infoId){
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
		try{
			cDatabase.delete(TABLE_NAME, "infoId=?", new String[]{infoId});
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Unlike the other delete methods, this one logs any failure and does not throw it to the
	 * caller.
	 */
	public void delete(String infoId,String sentenceId) {
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
		try{
			cDatabase.delete(TABLE_NAME, "infoId=? and sentenceId=?",new String[]{infoId,sentenceId});
		} catch(Throwable e) {
			LogUtils.e(e);
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * whereClause uses ? placeholders that are filled from whereArgs, and a null clause returns
	 * every row. The result is an empty list when nothing matches and stays null only if the query
	 * yields no cursor.
	 */
	public List<SpeechResultInfo> find(String whereClause, String[] whereArgs) {
		List<SpeechResultInfo> list = null;
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getReadDatabase();
		Cursor cursor = null;
		try{

			cursor = cDatabase.query(TABLE_NAME, new String[]{"id", "infoId","sentenceId","evaluationPath","resultContent","result", "score"} ,whereClause, whereArgs, null, null, null);
			if(cursor != null){
				list = new ArrayList<SpeechResultInfo>();
				while (cursor.moveToNext()) {
					SpeechResultInfo speechResultInfo = new SpeechResultInfo();
					// Columns are looked up by name, so the reads do not depend on the order of
					// the projection above.
					speechResultInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
					speechResultInfo.setInfoId(cursor.getString(cursor.getColumnIndex("infoId")));
					speechResultInfo.setSentenceId(cursor.getString(cursor.getColumnIndex("sentenceId")));
					speechResultInfo.setEvaluationPath(cursor.getString(cursor.getColumnIndex("evaluationPath")));
					speechResultInfo.setResultContent(cursor.getString(cursor.getColumnIndex("resultContent")));
					speechResultInfo.setResult(cursor.getString(cursor.getColumnIndex("result")));
					speechResultInfo.setScore(cursor.getInt(cursor.getColumnIndex("score")));
					list.add(speechResultInfo);
				}
			}

		} finally {
			if(cursor != null)cursor.close();
			DataBaseManager.getInstance().closeDatabase();
		}
		return list;
	}


	public void clearData(){
		SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
		try{
			// Removes every row but keeps the table and its schema.
			cDatabase.execSQL("delete from "+TABLE_NAME);
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}
}
