package com.renvatec.sdk.nb_tools.download.database;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class DownloadDaoDeleteByUrlCallable implements Callable<Unit> {
  DownloadDao_Impl this$0;

  String val$url;

  DownloadDaoDeleteByUrlCallable(final DownloadDao_Impl dao, final String url) {
    this.this$0 = dao;
    this.val$url = url;
  }

  @Override
  public Unit call() throws Exception {
    final SupportSQLiteStatement stmt = this$0.__preparedStmtOfDeleteByUrl.acquire();
    // SQLite parameter indexes start at 1; a null url binds SQL NULL instead of calling
    // bindString.
    int _argIndex = 1;
    if (val$url == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, val$url);
    }
    this$0.__db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement goes back
      // even if the delete throws.
      this$0.__preparedStmtOfDeleteByUrl.release(stmt);
    }
  }
}
