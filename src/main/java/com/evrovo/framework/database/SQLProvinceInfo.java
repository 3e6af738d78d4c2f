/*
 * Holds a fixed list of province-level regions, each a six-digit code and a name, in an SQLite
 * table and reads them back as RegionItem objects. Constructing the class checks whether the table
 * is empty and, if it is, seeds it with 34 rows in one transaction. After that, find queries the
 * table with caller-supplied conditions. Every database access takes a connection from
 * DataBaseManager and releases it in a finally block.
 */
package com.evrovo.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrovo.framework.region.RegionItem;
import com.evrovo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存省级单位
 *
 */
public class SQLProvinceInfo {

	public final static String TABLE_NAME = "province";

	public static String getCreateTableSQL() {
		String sql;
		// There is no IF NOT EXISTS here, so SQLite raises an error if this runs when the table
		// already exists; it must run only where the table is absent.
		sql = "CREATE table " + TABLE_NAME + " (" + "id CHAR(50) NOT NULL";
		sql += "," + "name CHAR(100) NOT NULL";
		sql += ")";
		return sql;
	}

	private static void addData() {
		List<String> sqls = new ArrayList<String>();
		sqls.add("INSERT INTO province (id, name) VALUES ('110000', '北京市')");
		sqls.add("INSERT INTO province (id, name) VALUES ('120000', '天津市')");
		sqls.add("INSERT INTO province (id, name) VALUES ('130000', '河北省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('140000', '山西省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('150000', '内蒙古自治区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('210000', '辽宁省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('220000', '吉林省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('230000', '黑龙江省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('310000', '上海市')");
		sqls.add("INSERT INTO province (id, name) VALUES ('320000', '江苏省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('330000', '浙江省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('340000', '安徽省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('350000', '福建省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('360000', '江西省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('370000', '山东省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('410000', '河南省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('420000', '湖北省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('430000', '湖南省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('440000', '广东省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('450000', '广西壮族自治区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('460000', '海南省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('500000', '重庆市')");
		sqls.add("INSERT INTO province (id, name) VALUES ('510000', '四川省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('520000', '贵州省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('530000', '云南省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('540000', '西藏自治区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('610000', '陕西省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('620000', '甘肃省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('630000', '青海省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('640000', '宁夏回族自治区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('650000', '新疆维吾尔自治区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('710000', '台湾省')");
		sqls.add("INSERT INTO province (id, name) VALUES ('810000', '香港特别行政区')");
		sqls.add("INSERT INTO province (id, name) VALUES ('820000', '澳门特别行政区')");
		// All 34 inserts share one transaction. If any execSQL throws, the exception is logged,
		// setTransactionSuccessful is skipped and endTransaction rolls back every insert, which
		// leaves the table empty so the next construction tries again.
		SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < sqls.size(); i++) {
				db.execSQL(sqls.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.e(Log.getStackTraceString(e));
		} finally {
			db.endTransaction();
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	public SQLProvinceInfo() {
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from " + TABLE_NAME, null);
			// Seeding happens only on an empty table, so building this class repeatedly does not
			// duplicate rows. addData opens and closes its own write connection while this read
			// connection is still held.
			if (c != null && c.getCount() == 0) {
				addData();
			}
		} finally {
			if (c != null) {
				c.close();
			}
			DataBaseManager.getInstance().closeDatabase();
		}
	}

	public List<RegionItem> find(String selection, String[] selectionArgs) {
		SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
		Cursor c = null;
		List<RegionItem> sList = null;
		try {
			// Rows come back ordered by id. The codes are stored as text, but all have six digits,
			// so text order matches numeric order; for example, 110000 sorts before 820000. A null
			// selection returns all rows.
			c = db.query(TABLE_NAME, new String[] { "id", "name" }, selection,
					selectionArgs, null, null, ("id"));
			// The list is null only if no cursor is returned; a query with no match gives an empty
			// list.
			if (c != null) {
				sList = new ArrayList<RegionItem>();
				while (c.moveToNext()) {
					RegionItem regionItem = new RegionItem();
					regionItem.setCode(c.getString(c.getColumnIndex("id")));
					regionItem.setName(c.getString(c.getColumnIndex("name")));
					sList.add(regionItem);
				}
			}
		} finally {
			if (c != null)
				c.close();
			DataBaseManager.getInstance().closeDatabase();
		}
		return sList;
	}
}
