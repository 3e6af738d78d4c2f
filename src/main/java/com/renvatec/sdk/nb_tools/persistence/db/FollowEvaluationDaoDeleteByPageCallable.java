/*
 * Deletes the follow-evaluation rows that match one bookId and pageId. It binds both values into
 * the DAO's shared delete statement and runs that statement inside a database transaction,
 * returning Unit to the coroutine-based delete that created it.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoDeleteByPageCallable implements Callable<Unit> {
  String bookId;

  long pageId;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoDeleteByPageCallable(final FollowEvaluationDao_Impl dao, final String bookId,
      final long pageId) {
    this.dao = dao;
    this.bookId = bookId;
    this.pageId = pageId;
  }

  @Override
  public Unit call() throws Exception {
    // The shared statement is borrowed here and handed back in the finally block, so a failed
    // delete still returns it for reuse.
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, pageId);
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfDelete.release(_stmt);
    }
  }
}
