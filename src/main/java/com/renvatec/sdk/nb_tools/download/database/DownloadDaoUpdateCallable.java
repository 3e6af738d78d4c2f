package com.renvatec.sdk.nb_tools.download.database;


import java.util.concurrent.Callable;

import kotlin.Unit;

class DownloadDaoUpdateCallable implements Callable<Unit> {
  DownloadDao_Impl this$0;

  SubtaskInfo val$subTaskInfo;

  DownloadDaoUpdateCallable(final DownloadDao_Impl dao, final SubtaskInfo subTaskInfo) {
    this.this$0 = dao;
    this.val$subTaskInfo = subTaskInfo;
  }

  @Override
  public Unit call() throws Exception {
    // The update runs inside a transaction; endTransaction in finally rolls it back unless
    // setTransactionSuccessful was reached, such as when handle throws.
    this$0.__db.beginTransaction();
    try {
      this$0.__updateAdapterOfSubtaskInfo.handle(val$subTaskInfo);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
