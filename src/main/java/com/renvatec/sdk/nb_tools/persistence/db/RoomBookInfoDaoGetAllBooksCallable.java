/*
 * Runs a prepared SELECT on the dao's database and builds one RoomBookInfo per cursor row,
 * returning them in cursor order. Because columns are read by fixed index, the query must return
 * exactly these twelve columns in constructor order. The cursor is closed and the query released
 * in the finally block, even if reading a row throws.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class RoomBookInfoDaoGetAllBooksCallable implements Callable<List<RoomBookInfo>> {
  RoomBookInfoDao_Impl dao;

  RoomSQLiteQuery query;

  RoomBookInfoDaoGetAllBooksCallable(final RoomBookInfoDao_Impl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<RoomBookInfo> call() throws Exception {
    // False skips copying the cursor, and null passes no cancellation signal.
    Cursor cursor = DBUtil.query(dao.__db, query, false, null);
    List<RoomBookInfo> list;
    try {
      // The list is sized from the row count, so an empty table gives an empty list rather than
      // null.
      list = new ArrayList<>(cursor.getCount());
      // Columns are read by position in the order of the RoomBookInfo constructor
      while (cursor.moveToNext()) {
        String column0 = cursor.isNull(0) ? null : cursor.getString(0);
        String column1 = cursor.isNull(1) ? null : cursor.getString(1);
        String column2 = cursor.isNull(2) ? null : cursor.getString(2);
        String column3 = cursor.isNull(3) ? null : cursor.getString(3);
        String column4 = cursor.isNull(4) ? null : cursor.getString(4);
        // Booleans are stored as integers, so 0 reads as false and any nonzero value, such as 1 or
        // 2, reads as true.
        boolean column5 = cursor.getInt(5) != 0;
        boolean column6 = cursor.getInt(6) != 0;
        String column7 = cursor.isNull(7) ? null : cursor.getString(7);
        int column8 = cursor.getInt(8);
        // Nullable columns map to boxed types so that SQL NULL stays null instead of becoming 0;
        // columns 8 and 11 are primitives and are read directly.
        Integer column9 = cursor.isNull(9) ? null : Integer.valueOf(cursor.getInt(9));
        Long column10 = cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10));
        int column11 = cursor.getInt(11);
        list.add(new RoomBookInfo(column0, column1, column2, column3, column4, column5, column6,
            column7, column8, column9, column10, column11));
      }
    } finally {
      cursor.close();
      query.release();
    }
    return list;
  }
}
