package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoDeleteByPageCallable implements Callable<Unit> {
  String val$bookId;

  long val$pageId;

  FollowEvaluationDao_Impl this$0;

  FollowEvaluationDaoDeleteByPageCallable(final FollowEvaluationDao_Impl this$0, final String val$bookId,
      final long val$pageId) {
    this.this$0 = this$0;
    this.val$bookId = val$bookId;
    this.val$pageId = val$pageId;
  }

  @Override
  public Unit call() throws Exception {
    // Arguments are bound before the transaction opens. A null bookId is bound as NULL rather than
    // skipped.
    final SupportSQLiteStatement _stmt = this$0.__preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (val$bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, val$bookId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, val$pageId);
    this$0.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement returns for
      // reuse even when the delete throws.
      this$0.__preparedStmtOfDelete.release(_stmt);
    }
  }
}
