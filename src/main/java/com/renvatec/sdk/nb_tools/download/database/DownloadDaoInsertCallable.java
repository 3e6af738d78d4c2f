package com.renvatec.sdk.nb_tools.download.database;


import java.util.concurrent.Callable;

/**
 * Callable for insert, holding the DAO and the row to insert; call yields the boxed Long result.
 */
class DownloadDaoInsertCallable implements Callable<Long> {
  DownloadDao_Impl this$0;

  SubtaskInfo val$subTaskInfo;

  DownloadDaoInsertCallable(final DownloadDao_Impl dao, final SubtaskInfo subTaskInfo) {
    this.this$0 = dao;
    this.val$subTaskInfo = subTaskInfo;
  }

  @Override
  public Long call() throws Exception {
    this$0.__db.beginTransaction();
    try {
      final Long _result = DownloadDao_Impl.access$100(this$0).insertAndReturnId(val$subTaskInfo);
      this$0.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
