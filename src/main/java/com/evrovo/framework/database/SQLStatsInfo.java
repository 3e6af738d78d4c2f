/*
 * Buffers statistics records in the STATS_INFO table and hands them out in batches for upload. add
 * stores KEY, DATA and SAVE_TIME and leaves BATCH null. queryStatsInfo claims up to 50 unbatched
 * rows by writing one timestamp string into BATCH and returns them keyed by that string, while
 * queryUploadFailInfo returns every row that still carries a batch, grouped by batch. delete and
 * find build the same optional filter on id, key and batch, so a caller can drop one batch by
 * passing a bean with only the batch filled in and an id not above zero. Each method that reaches
 * the database closes it in finally and logs failures instead of throwing.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.StatsInfo;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计信息的数据库操作类
 */

public class SQLStatsInfo {

	public static final String TABLE_NAME = "STATS_INFO";
	
    /**
     * Column names shared by the create statement, the filters and the cursor reads.
     */
    private static final String COLUMN_NAME_ID = "_ID";
    private static final String COLUMN_NAME_KEY = "KEY";
    private static final String COLUMN_NAME_DATA = "DATA";
    private static final String COLUMN_NAME_SAVE_TIME = "SAVE_TIME";
	private static final String COLUMN_NAME_BATCH = "BATCH";

	
	/**
	 * Created lazily by getInstance; the class holds no other state.
	 */
	private static SQLStatsInfo sInstance;
	
	private SQLStatsInfo() {
	}

	/**
	 * 单例
	 */
	public static SQLStatsInfo getInstance() {
		
		// The lock is taken only while the instance is still null, and the second check stops two
		// threads that both passed the first check from creating two instances.
		if (sInstance == null) {
			synchronized (SQLStatsInfo.class) {
				if (sInstance == null) {
					sInstance = new SQLStatsInfo();
				}
			}
		}
		
		return sInstance;
	}

	/**
	 * BATCH stays NULL until queryStatsInfo claims the row, which is what separates pending rows
	 * from rows already handed out.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
			COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
			", " + COLUMN_NAME_KEY + " TEXT" +
			", " + COLUMN_NAME_DATA + " TEXT" +
			", " +COLUMN_NAME_SAVE_TIME + " TEXT" +
			", " +COLUMN_NAME_BATCH + " TEXT" +
			")";
	/**
	 * 添加数据
	 */
	public StatsInfo add(StatsInfo statsInfo) {
		// A null bean returns null without touching the database.
		if (statsInfo == null) {
			return null;
		}
		try {
			final SQLiteDatabase cDatabase = DataBaseManager.getInstance().getWriteDatabase();
			final ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_KEY, statsInfo.getKey());
			values.put(COLUMN_NAME_DATA, statsInfo.getData());
			// SAVE_TIME is set here instead of being taken from the bean, and the query methods
			// read it back with getLong.
			values.put(COLUMN_NAME_SAVE_TIME, TimeUtils.currentTimeMillis());
			final long id = cDatabase.insert(TABLE_NAME, null, values);
			// A failed insert gives -1, so the bean's id becomes -1. If an exception is thrown
			// instead, the bean is returned with its id unchanged.
			statsInfo.setId((int) id);
		} catch (Throwable e) {
			LogUtils.e("添加统计数据异常:"+e.getMessage());
		}finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return statsInfo;
	}

	/**
	 * 删除数据
	 */
	public void delete(StatsInfo statsInfo) {
		try{
			StringBuilder where = null;
			List<String> argList = null;
			// Starting from 1 = 1 lets each filter be appended with AND. For id 7 and key a, the
			// clause becomes 1 = 1 AND _ID = ? AND KEY = ? with the args 7 and a. A bean with no
			// filter set gives just 1 = 1, which deletes every row.
			if (statsInfo != null) {
				where = new StringBuilder("1 = 1");
				argList = new ArrayList<String>();
				if (statsInfo.getId() > 0) {
					where.append(" AND ").append(COLUMN_NAME_ID).append(" = ?");
					argList.add(String.valueOf(statsInfo.getId()));
				}
				if (!TextUtils.isEmpty(statsInfo.getKey())) {
					where.append(" AND ").append(COLUMN_NAME_KEY).append(" = ?");
					argList.add(statsInfo.getKey());
				}
				if (!TextUtils.isEmpty(statsInfo.getBatch())) {
					where.append(" AND ").append(COLUMN_NAME_BATCH).append(" = ?");
					argList.add(statsInfo.getBatch());
				}
			}
			DataBaseManager.getInstance().getWriteDatabase().delete(TABLE_NAME, TextTools.toString(where), TextTools.listToStringArray(argList));
		} catch (Throwable e) {
				LogUtils.e("删除统计数据异常:"+e.getMessage());
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * 更新数据
	 */
	public void updata(List<String> ids, StatsInfo statsInfo) {
		// An empty id list returns before the database is opened.
		if (TextTools.isEmpty(ids)) {
			return;
		}
		try{
			final ContentValues values = new ContentValues();
			// Only non-empty fields are written, so null or empty values do not overwrite stored
			// ones. If no field is set, SQLiteDatabase.update rejects the empty values and the
			// error is logged.
			if (!TextUtils.isEmpty(statsInfo.getKey())) {
				values.put(COLUMN_NAME_KEY, statsInfo.getKey());
			}
			if (!TextUtils.isEmpty(statsInfo.getData())) {
				values.put(COLUMN_NAME_DATA, statsInfo.getData());
			}
			if (!TextUtils.isEmpty(statsInfo.getBatch())) {
				values.put(COLUMN_NAME_BATCH, statsInfo.getBatch());
			}
			// The ids are joined into the statement as given, so [3, 5] becomes _ID IN (3, 5) and
			// no whereArgs are passed.
			final StringBuilder where = new StringBuilder(COLUMN_NAME_ID + " IN (");
			for (int i = 0; i < ids.size(); i++) {
				if (i > 0) {
					where.append(", ");
				}
				where.append(ids.get(i));
			}
			where.append(")");
			DataBaseManager.getInstance().getWriteDatabase().update(TABLE_NAME, values, where.toString(), null);
		} catch (Throwable e) {
				LogUtils.e("更新统计数据异常:"+e.getMessage());
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * 查询数据
	 */
	public List<StatsInfo> find(StatsInfo statsInfo) {
		// Returns null when the query fails or yields no cursor; otherwise it returns a list that
		// may be empty.
		List<StatsInfo> statsInfos = null;
		Cursor cursor = null;
		try{
			StringBuilder where = null;
			List<String> argList = null;
			if (statsInfo != null) {
				where = new StringBuilder("1 = 1");
				argList = new ArrayList<String>();
				if (statsInfo.getId() > 0) {
					where.append(" AND ").append(COLUMN_NAME_ID).append(" = ?");
					argList.add(String.valueOf(statsInfo.getId()));
				}
				if (!TextUtils.isEmpty(statsInfo.getKey())) {
					where.append(" AND ").append(COLUMN_NAME_KEY).append(" = ?");
					argList.add(statsInfo.getKey());
				}
				if (!TextUtils.isEmpty(statsInfo.getBatch())) {
					where.append(" AND ").append(COLUMN_NAME_BATCH).append(" = ?");
					argList.add(statsInfo.getBatch());
				}
			}
			// A null projection selects all columns, which the reads below pick out by name.
			cursor = DataBaseManager.getInstance().getReadDatabase().query(TABLE_NAME, null, TextTools.toString(where), TextTools.listToStringArray(argList), null, null, null);
			if (cursor != null) {
				statsInfos = new ArrayList<StatsInfo>();
				while (cursor.moveToNext()) {
					StatsInfo tempInfo = new StatsInfo();
					tempInfo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
					tempInfo.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_KEY)));
					tempInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DATA)));
					tempInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_SAVE_TIME)));
					tempInfo.setBatch(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BATCH)));
					statsInfos.add(tempInfo);
				}
			}
		} catch (Throwable e) {
				LogUtils.e("查询统计数据异常:"+e.getMessage());
		} finally {
			// Cleanup failures are swallowed, so a failing close does not throw out of find.
			try {
				if (cursor != null) {
					cursor.close();
				}
				DataBaseManager.getInstance().closeDatabase();
			} catch (Throwable e) {
			}			
		}
		return statsInfos;
	}

	/**
	 * 查询未上传的数据
	 */
	public synchronized Map<String, List<StatsInfo>> queryStatsInfo(int requestNum) {
		// The current time in milliseconds becomes the batch tag for this call. The method is
		// synchronized, so concurrent callers on this instance claim and read their batches one
		// after another.
		final String BATCH = String.valueOf(System.currentTimeMillis());
		// The batch size is kept between 1 and 50: 0 or 80 become 50, while 20 stays 20.
		if (requestNum <= 0 || requestNum > 50) {
			requestNum = 50;
		}
		Map<String, List<StatsInfo>> models = null;
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
			// Claims pending rows first by tagging up to requestNum rows whose BATCH is null, then
			// reads back exactly the rows that carry this tag. The tag is written as a bare
			// number, and the column's TEXT type stores it as its digit string, which the string
			// argument below matches.
			db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_NAME_BATCH + " = " + BATCH + " WHERE " + COLUMN_NAME_ID + " IN " +
					"(SELECT " + COLUMN_NAME_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_BATCH + " IS NULL LIMIT 0, " + requestNum +
					")");
			cursor = DataBaseManager.getInstance().getReadDatabase().query(TABLE_NAME, null, " " + COLUMN_NAME_BATCH + " = ?", new String[] { BATCH }, null, null, null);
			// With no pending rows, nothing is tagged and null is returned. Otherwise the map
			// holds one entry, keyed by the batch tag.
			if (cursor != null && cursor.getCount() > 0) {
				models = new HashMap<String, List<StatsInfo>>();
				final List<StatsInfo> statsInfos = new ArrayList<StatsInfo>();
				while (cursor.moveToNext()) {
					StatsInfo tempInfo = new StatsInfo();
					tempInfo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
					tempInfo.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_KEY)));
					tempInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DATA)));
					tempInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_SAVE_TIME)));
					tempInfo.setBatch(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BATCH)));
					statsInfos.add(tempInfo);
				}
				models.put(BATCH, statsInfos);
			}
		} catch (Throwable e) {
				LogUtils.e("查询统计信息异常:"+e.getMessage());
		}finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DataBaseManager.getInstance().closeDatabase();
			} catch (Throwable e) {
			}
		}
		return models;
	}
	
	/**
	 * 查询上传失败的统计数据
	 * @return 上传失败的统计数据
	 */
	public Map<String, List<StatsInfo>> queryUploadFailInfo() {
		Map<String, List<StatsInfo>> models = null;
		Cursor cursor = null;
		try {
			// Selects every row that has been handed out and is still in the table, whatever its
			// batch.
			cursor = DataBaseManager.getInstance().getReadDatabase().query(TABLE_NAME, null, " " + COLUMN_NAME_BATCH + " IS NOT NULL", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				models = new HashMap<String, List<StatsInfo>>();
				while (cursor.moveToNext()) {
					StatsInfo tempInfo = new StatsInfo();
					tempInfo.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
					tempInfo.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_KEY)));
					tempInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DATA)));
					tempInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_SAVE_TIME)));
					tempInfo.setBatch(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BATCH)));
					// An empty-string batch passes IS NOT NULL but is skipped here, so it never
					// becomes a map key.
					if (TextUtils.isEmpty(tempInfo.getBatch())) {
						continue;
					}
					// Rows are grouped by batch: the first row of a batch creates its list, and
					// later rows append to it.
					List<StatsInfo> statsInfos = models.get(tempInfo.getBatch());
					if (statsInfos == null) {
						statsInfos = new ArrayList<StatsInfo>();
					}
					statsInfos.add(tempInfo);
					models.put(tempInfo.getBatch(), statsInfos);
				}
			}
		} catch (Throwable e) {
			LogUtils.e(e.getMessage());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DataBaseManager.getInstance().closeDatabase();
			} catch (Throwable e) {
			}			
		}
		return models;		
	}
}
