/*
 * Deletes the book row whose bookId matches. It binds the id into the shared delete statement and
 * runs it in a transaction that is marked successful only if the delete completes.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoDeleteCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  String bookId;

  RoomBookInfoDaoDeleteCallable(final RoomBookInfoDao_Impl dao, final String bookId) {
    this.dao = dao;
    this.bookId = bookId;
  }

  @Override
  public Unit call() throws Exception {
    SupportSQLiteStatement statement = dao.__preparedStmtOfDelete.acquire();
    String id = bookId;
    // A null id is bound as SQL NULL, and since bookId = NULL is never true, nothing is deleted.
    if (id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, id);
    }
    dao.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfDelete.release(statement);
    }
  }
}
