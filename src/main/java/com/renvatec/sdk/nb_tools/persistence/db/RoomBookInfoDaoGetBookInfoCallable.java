/*
 * Runs a single-row Room query for a RoomBookInfo on the database held by the DAO implementation
 * and maps the first row by column position. The caller supplies the query, and call() both closes
 * the cursor and releases the query, so an instance serves a single call.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.util.DBUtil;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;


import java.util.concurrent.Callable;

/**
 * Callable yielding a single RoomBookInfo, typed to match the continuation of getBookInfo.
 */
class RoomBookInfoDaoGetBookInfoCallable implements Callable<RoomBookInfo> {
  RoomBookInfoDao_Impl dao;

  RoomSQLiteQuery query;

  RoomBookInfoDaoGetBookInfoCallable(final RoomBookInfoDao_Impl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public RoomBookInfo call() throws Exception {
    // Same positional mapping as the list query; no row gives null.
    Cursor cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      // Indices assume the row's columns arrive in the order the RoomBookInfo constructor takes
      // them. Columns 5 and 6 become booleans by comparing with 0, columns 9 and 10 stay null for
      // SQL NULL, and columns 8 and 11 are read as plain ints.
      return new RoomBookInfo(cursor.isNull(0) ? null : cursor.getString(0),
          cursor.isNull(1) ? null : cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.isNull(3) ? null : cursor.getString(3),
          cursor.isNull(4) ? null : cursor.getString(4),
          cursor.getInt(5) != 0,
          cursor.getInt(6) != 0,
          cursor.isNull(7) ? null : cursor.getString(7),
          cursor.getInt(8),
          cursor.isNull(9) ? null : Integer.valueOf(cursor.getInt(9)),
          cursor.isNull(10) ? null : Long.valueOf(cursor.getLong(10)),
          cursor.getInt(11));
    } finally {
      cursor.close();
      // Releasing hands the query back to Room's shared pool of query objects, so it must not be
      // used after this.
      query.release();
    }
  }
}
