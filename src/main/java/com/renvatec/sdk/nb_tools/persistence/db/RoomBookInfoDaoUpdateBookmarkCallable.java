/*
 * Writes a new bookmark page id into the row whose bookId matches, using the dao's shared update
 * statement inside a transaction.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoUpdateBookmarkCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  String bookId;

  long pageId;

  RoomBookInfoDaoUpdateBookmarkCallable(final RoomBookInfoDao_Impl dao, final long pageId, final String bookId) {
    this.dao = dao;
    this.pageId = pageId;
    this.bookId = bookId;
  }

  @Override
  public Unit call() throws Exception {
    SupportSQLiteStatement statement = dao.__preparedStmtOfUpdateBookmark.acquire();
    // Binding order follows the SQL: index 1 is the page id for SET and index 2 is the id for
    // WHERE, so swapping them would compare the wrong values.
    statement.bindLong(1, pageId);
    String id = bookId;
    // A null id binds NULL, which matches no row, so the update changes nothing.
    if (id == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, id);
    }
    dao.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfUpdateBookmark.release(statement);
    }
  }
}
