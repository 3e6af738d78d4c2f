/*
 * Sets downloadState on the row whose bookId matches, through the dao's shared update statement
 * inside a transaction that commits only if the update completes.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoUpdateDownloadStateCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  int state;

  String bookId;

  RoomBookInfoDaoUpdateDownloadStateCallable(final RoomBookInfoDao_Impl dao, final int state, final String bookId) {
    this.dao = dao;
    this.state = state;
    this.bookId = bookId;
  }

  @Override
  public Unit call() throws Exception {
    SupportSQLiteStatement statement = dao.__preparedStmtOfUpdateDownloadState.acquire();
    // The int state widens to the long binding, so state 3 is stored as the integer 3.
    statement.bindLong(1, state);
    String id = bookId;
    // A null id binds NULL, which matches no row, so no state changes.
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
      // The statement is released after the transaction ends, so it can be reused even when the
      // update fails.
      dao.__db.endTransaction();
      dao.__preparedStmtOfUpdateDownloadState.release(statement);
    }
  }
}
