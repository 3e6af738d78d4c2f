/*
 * Stores stats path records (page, action, params and session id, plus an insert time) in the
 * STATS_PATH_INFO SQLite table through one shared instance from getInstance. Each operation gets a
 * database from DataBaseManager, runs one insert, delete or query, and calls closeDatabase in a
 * finally block, so no connection is held between calls. Failures are caught and logged, not
 * thrown: add returns its argument, deleteById returns quietly, and the queries return null or the
 * list built so far. Of the data methods, only queryStatsPathInfo is declared synchronized.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.StatsPathInfo;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计路径表操作类
 *
 */
public class SQLStatsPathInfo{
	
	public static final String TABLE_NAME = "STATS_PATH_INFO";
	/**表结构定义**/
	private static final String COLUMN_NAME_ID = "_ID";
	private static final String COLUMN_NAME_PAGE = "PAGE";
	private static final String COLUMN_NAME_ACTION = "ACTION";
	private static final String COLUMN_NAME_PARAMS = "PARAMS";
	private static final String COLUMN_NAME_SESSION_ID = "SESSION_ID";
	/**
	 * DATA holds the value of TimeUtils.currentTimeMillis() taken at insert time, not caller data;
	 * the column is TEXT and is read back with getString, so callers get the number as a string.
	 */
	private static final String COLUMN_NAME_DATA = "DATA";
	//创建表语句
	public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_NAME_PAGE +  " TEXT, "
			+ COLUMN_NAME_ACTION + " TEXT, "
			+ COLUMN_NAME_PARAMS + " TEXT, "
			+ COLUMN_NAME_SESSION_ID + " TEXT, "
			+ COLUMN_NAME_DATA + " TEXT)";
	private static SQLStatsPathInfo sInstance;
	
	private SQLStatsPathInfo(){}
	
	/**
	 * Creates the single instance lazily; the lock is taken only while sInstance is null, and the
	 * second check inside it stops two threads that both saw null from creating two objects.
	 */
	public static SQLStatsPathInfo getInstance(){
		if(sInstance == null){
			synchronized (SQLStatsPathInfo.class) {
				if(sInstance == null){
					sInstance = new SQLStatsPathInfo();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * 新增统计路径数据
	 * @param statsPathInfo
	 * @return
	 */
	public StatsPathInfo add(StatsPathInfo statsPathInfo) {
		// A null record writes nothing and returns null, whereas a failed insert still returns the
		// object passed in.
		if (statsPathInfo == null) {
			return null;
		}
		LogUtils.d("添加统计路径数据:" + statsPathInfo.getSessionId() + ", " + statsPathInfo.getPage() + ", " + statsPathInfo.getAction());
		try{
			ContentValues contentValues = new ContentValues();
			contentValues.put(COLUMN_NAME_PAGE, statsPathInfo.getPage());
			contentValues.put(COLUMN_NAME_ACTION, statsPathInfo.getAction());
			contentValues.put(COLUMN_NAME_PARAMS, statsPathInfo.getParams());
			contentValues.put(COLUMN_NAME_SESSION_ID, statsPathInfo.getSessionId());
			// Any DATA value already on the record is ignored in favour of the insert time. If
			// insert reports failure with -1, that -1 becomes the record's id; a thrown exception
			// leaves the id unchanged.
			contentValues.put(COLUMN_NAME_DATA, TimeUtils.currentTimeMillis());
			//保存数据
			long rowId = DataBaseManager.getInstance().getWriteDatabase().insert(TABLE_NAME, null, contentValues);
			//设置ID
			statsPathInfo.setId(rowId);
		}
		catch(Throwable e){
			LogUtils.e("添加统计路径数据异常:" + e.getMessage());
		}
		finally{
			DataBaseManager.getInstance().closeDatabase();
		}
		return statsPathInfo;
	}
	
	/**
	 * 删除统计路径信息
	 * @param Ids
	 */
	public void deleteById(List<Long> Ids){
		// Lists that TextTools.isEmpty treats as empty return before any database is opened, so
		// closeDatabase is not called for them.
		if (TextTools.isEmpty(Ids)) {
			return;
		}
		try{
			StringBuilder where = null;
			if (!TextTools.isEmpty(Ids)) {
				where = new StringBuilder();
				for (Long id : Ids) {
					// The first id opens the clause and later ids are comma-joined, so ids 3, 7
					// and 9 give " _ID IN(3,7,9)"; the ids go into the SQL text instead of being
					// bound as arguments.
					if(where.length() <= 0){
						where.append(" ");
						where.append(COLUMN_NAME_ID);
						where.append(" IN(");
						where.append(id);
					}
					else{
						where.append(",");
						where.append(id);
					}
				}
				if(where.length() > 0){
					where.append(")");
				}
			}
			DataBaseManager.getInstance().getWriteDatabase().delete(TABLE_NAME, TextTools.toString(where), null);
		}
		catch(Throwable e){
			LogUtils.e("删除统计路径数据异常:" + e.getMessage());
		}
		finally{
			DataBaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * 查询统计路径信息
	 * @param statsPathInfo
	 * @return
	 */
	public List<StatsPathInfo> find(StatsPathInfo statsPathInfo) {
		List<StatsPathInfo> statsPathInfos = null;
		Cursor cursor = null;
		try{
			//查询条件
			StringBuilder selection = null;
			List<String> selectionArgs = null;
			// With no example record the selection stays null and every row is returned; with one,
			// the fixed "1 = 1" lets each filter begin with " AND " whether or not an earlier
			// filter was added.
			if (statsPathInfo != null) {
				selection = new StringBuilder();
				selection.append("1 = 1");
				selectionArgs = new ArrayList<String>();
				// Only an id above 0 and a non-empty session id become filters, so id 0 with
				// session "s1" yields "1 = 1 AND SESSION_ID = ?" with arguments ["s1"].
				if (statsPathInfo.getId() > 0) {
					selection.append(" AND ");
					selection.append(COLUMN_NAME_ID);
					selection.append(" = ?");
					selectionArgs.add(String.valueOf(statsPathInfo.getId()));
				}
				if(!TextUtils.isEmpty(statsPathInfo.getSessionId())){
					selection.append(" AND ");
					selection.append(COLUMN_NAME_SESSION_ID);
					selection.append(" = ?");
					selectionArgs.add(statsPathInfo.getSessionId());
				}
			}
			//查询数据库
			SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
			cursor = database.query(TABLE_NAME, null, selection == null ? null : selection.toString(), TextTools.listToStringArray(selectionArgs), null, null, null);
			if(cursor != null){
				// A non-null cursor with no rows yields an empty list; null comes back only if no
				// cursor was returned or an error was thrown before this point.
				statsPathInfos = new ArrayList<>();
				while (cursor.moveToNext()) {
					StatsPathInfo data = new StatsPathInfo();
					data.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_ID)));
					data.setPage(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PAGE)));
					data.setAction(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ACTION)));
					data.setParams(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARAMS)));
					data.setSessionId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SESSION_ID)));
					data.setData(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DATA)));
					statsPathInfos.add(data);
				}
			}
		}
		catch(Throwable e){
			LogUtils.e("查询统计路径数据异常:" + e.getMessage());
		}
		finally{
			try{
				if(cursor != null){
					cursor.close();
				}
				DataBaseManager.getInstance().closeDatabase();
			}
			catch(Throwable e){}
		}
		return statsPathInfos;
	}
	
	/**
	 * 查询统计信息
	 * @param Count
	 * @return
	 */
	public synchronized List<StatsPathInfo> queryStatsPathInfo(int Count){
		List<StatsPathInfo> statsPathInfos = null;
		//检查参数
		if(Count <= 0 || Count > 50){
			// Counts of 0 or less and counts above 50 both become 50, so 0 and 70 each fetch at
			// most 50 rows while 25 is used as given; it is passed as the LIMIT, with no ORDER BY.
			Count = 50;
		}
		Cursor cursor = null;
		try{
			//要检索的字段
			String[] columns = {COLUMN_NAME_ID, COLUMN_NAME_PAGE, COLUMN_NAME_ACTION, COLUMN_NAME_PARAMS, COLUMN_NAME_SESSION_ID, COLUMN_NAME_DATA};
			//查询数据库
			SQLiteDatabase database = DataBaseManager.getInstance().getReadDatabase();
			cursor = database.query(TABLE_NAME, columns, null, null, null, null, null, String.valueOf(Count));
			// Unlike find, an empty result returns null rather than an empty list.
			if(cursor != null && cursor.getCount() > 0){
				statsPathInfos = new ArrayList<StatsPathInfo>();
				while (cursor.moveToNext()) {
					StatsPathInfo statsPathInfo = new StatsPathInfo();
					statsPathInfo.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_ID)));
					statsPathInfo.setPage(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PAGE)));
					statsPathInfo.setAction(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ACTION)));
					statsPathInfo.setParams(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARAMS)));
					statsPathInfo.setSessionId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SESSION_ID)));
					statsPathInfo.setData(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DATA)));
					statsPathInfos.add(statsPathInfo);
				}
			}
		}
		catch(Throwable e){
			LogUtils.e("查询统计信息异常:" + e.getMessage());
		}
		finally{
			try{
				if(cursor != null){
					cursor.close();
				}
				DataBaseManager.getInstance().closeDatabase();
			}
			catch(Throwable e){}
		}
		return statsPathInfos;
	}

}
