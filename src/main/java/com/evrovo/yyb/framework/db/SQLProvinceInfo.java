/*
 * Keeps a two-column province table of code and name, seeds it once with a fixed list and reads it
 * back as RegionItem lists. Constructing the class queries the table, and only when it has zero
 * rows runs addData to insert the list in one transaction. getCreateTableSQL supplies the schema,
 * which must already exist before the constructor runs, since the constructor queries the table.
 * find maps any filtered subset of rows into RegionItem objects ordered by id. Every method takes
 * a database from the DataBaseManager singleton and releases it through closeDatabase in a finally
 * block, so each acquisition is matched by one release even when a query throws.
 */
package com.evrovo.yyb.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.region.RegionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份数据表
 * 
 */
public class SQLProvinceInfo{

	// ==========================================================================
	// 常量
	// ==========================================================================

	/**
	 * 表名常量
	 */
	public static final String TABLE_NAME = "province";

	// ==========================================================================
	// 构造函数
	// ==========================================================================

	public SQLProvinceInfo() {
		// The table is read on every construction, and the row count decides whether seeding is
		// needed, so building another instance after seeding inserts nothing.
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		try {
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);

			// Seeding runs only on an empty table, so 34 existing rows give a nonzero count and
			// addData is skipped. This check is what prevents duplicates, because the schema puts
			// no key on id.
			if (cursor != null && cursor.getCount()==0) {
				// addData acquires and releases its own write database. That happens inside the
				// read acquisition above, which the outer finally releases.
				addData();
			}
			if (cursor != null)
				cursor.close();

		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 创建表
	// ==========================================================================

	/**
	 * 数据表建表语句
	 */
	public static String getCreateTableSQL() {
		// Builds "CREATE table province (id CHAR(50) NOT NULL,name CHAR(100) NOT NULL)". Neither
		// column is a key, so codes stay unique only because seeding happens once.
		String s = "";
		s = "CREATE table " + TABLE_NAME + " ("
				+ "id CHAR(50) NOT NULL";

		s += ",name CHAR(100) NOT NULL";

		s += ")";

		return s;
	}

	// ==========================================================================
	// 插入数据
	// ==========================================================================

	private static void addData(){
		// Holds the 34 fixed insert statements, which run in list order.
		List<String> sqllist = new ArrayList<String>();
		sqllist.add("INSERT INTO province (id, name) VALUES ('110000', '北京市')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('120000', '天津市')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('130000', '河北省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('140000', '山西省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('150000', '内蒙古自治区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('210000', '辽宁省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('220000', '吉林省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('230000', '黑龙江省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('310000', '上海市')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('320000', '江苏省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('330000', '浙江省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('340000', '安徽省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('350000', '福建省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('360000', '江西省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('370000', '山东省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('410000', '河南省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('420000', '湖北省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('430000', '湖南省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('440000', '广东省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('450000', '广西壮族自治区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('460000', '海南省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('500000', '重庆市')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('510000', '四川省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('520000', '贵州省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('530000', '云南省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('540000', '西藏自治区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('610000', '陕西省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('620000', '甘肃省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('630000', '青海省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('640000', '宁夏回族自治区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('650000', '新疆维吾尔自治区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('710000', '台湾省')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('810000', '香港特别行政区')");
		sqllist.add("INSERT INTO province (id, name) VALUES ('820000', '澳门特别行政区')");

		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		// All 34 inserts share one transaction, so either every row is committed or none is.
		db.beginTransaction();
		try {
			for (int i = 0; i < sqllist.size(); i++) {
				db.execSQL(sqllist.get(i));
			}
			// Reached only when every execSQL succeeded. Without this flag, endTransaction rolls
			// the inserts back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			// A failing insert is logged and not rethrown, so the constructor returns normally
			// with the table still empty. The next construction then tries seeding again.
			LogUtils.error(Log.getStackTraceString(e));
		} finally {
			// endTransaction commits or rolls back on the open connection, before closeDatabase
			// releases it.
			db.endTransaction();
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	// ==========================================================================
	// 查询数据
	// ==========================================================================

	/**
	 * 根据条件查找数据
	 */
	public List<RegionItem> find(String selection, String[] selectionArgs) {
		// selection and selectionArgs pass straight to SQLiteDatabase.query, which fills each ? in
		// selection from selectionArgs in order, and a null selection matches every row. Rows come
		// sorted by the text id, e.g. '110000' before '120000'. Returns null only when the cursor
		// is null; otherwise it returns a list, which may be empty.
		List<RegionItem> list = null;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		try {
			Cursor cursor = db.query(TABLE_NAME, new String[] { "id", "name" }, selection, selectionArgs, null, null, "id");
			if (cursor == null)
				return null;
			list = new ArrayList<RegionItem>();
			while (cursor.moveToNext()) {
				RegionItem item = new RegionItem();
				item.setCode(cursor.getString(cursor.getColumnIndex("id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				list.add(item);
			}
			cursor.close();
		} finally {
			DataBaseManager.getInstance().closeDatabase();
		}
		return list;
	}



}
