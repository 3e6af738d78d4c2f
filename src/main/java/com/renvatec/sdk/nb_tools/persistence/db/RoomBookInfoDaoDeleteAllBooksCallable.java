/*
 * Deletes every row of the book table using the dao's shared statement inside one transaction, and
 * returns Unit so the coroutine executor can run it.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoDeleteAllBooksCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  RoomBookInfoDaoDeleteAllBooksCallable(final RoomBookInfoDao_Impl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() throws Exception {
    SupportSQLiteStatement statement = dao.__preparedStmtOfDeleteAllBooks.acquire();
    dao.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The transaction is ended before the statement is released, and both happen even if the
      // delete throws.
      dao.__db.endTransaction();
      dao.__preparedStmtOfDeleteAllBooks.release(statement);
    }
  }
}
