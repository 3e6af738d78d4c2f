/*
 * Deletes every SubtaskInfo row whose url matches by binding url into the shared delete statement
 * and running it inside a transaction. The statement goes back to its pool afterward, whether the
 * delete succeeds or throws.
 */
package com.renvatec.sdk.nb_tools.download.database;

import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

import kotlin.Unit;

class DownloadDaoDeleteByUrlCallable implements Callable<Unit> {
  DownloadDao_Impl dao;

  String url;

  DownloadDaoDeleteByUrlCallable(final DownloadDao_Impl dao, final String url) {
    this.dao = dao;
    this.url = url;
  }

  @Override
  public Unit call() throws Exception {
    final SupportSQLiteStatement stmt = dao.__preparedStmtOfDeleteByUrl.acquire();
    // SQLite parameter indexes start at 1, which matches the single placeholder.
    int _argIndex = 1;
    // A null url is bound as NULL, and because url = NULL is never true in SQL, that deletes
    // nothing.
    if (url == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, url);
    }
    dao.__db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfDeleteByUrl.release(stmt);
    }
  }
}
