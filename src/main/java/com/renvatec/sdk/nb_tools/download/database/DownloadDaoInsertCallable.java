/*
 * Inserts one SubtaskInfo row inside a transaction and returns the row id that the insertion
 * adapter reports.
 */
package com.renvatec.sdk.nb_tools.download.database;


import java.util.concurrent.Callable;

class DownloadDaoInsertCallable implements Callable<Long> {
  DownloadDao_Impl dao;

  SubtaskInfo subTaskInfo;

  DownloadDaoInsertCallable(final DownloadDao_Impl dao, final SubtaskInfo subTaskInfo) {
    this.dao = dao;
    this.subTaskInfo = subTaskInfo;
  }

  @Override
  public Long call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
      // back.
      final Long _result = DownloadDao_Impl.getInsertionAdapterOfSubtaskInfo(dao).insertAndReturnId(subTaskInfo);
      dao.__db.setTransactionSuccessful();
      return _result;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
