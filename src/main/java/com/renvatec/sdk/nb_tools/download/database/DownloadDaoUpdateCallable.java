/*
 * Applies the update adapter to one SubtaskInfo inside a transaction and commits only if handle
 * returns without throwing. The Unit result carries no data.
 */
package com.renvatec.sdk.nb_tools.download.database;


import java.util.concurrent.Callable;

import kotlin.Unit;

class DownloadDaoUpdateCallable implements Callable<Unit> {
  DownloadDao_Impl dao;

  SubtaskInfo subTaskInfo;

  DownloadDaoUpdateCallable(final DownloadDao_Impl dao, final SubtaskInfo subTaskInfo) {
    this.dao = dao;
    this.subTaskInfo = subTaskInfo;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__updateAdapterOfSubtaskInfo.handle(subTaskInfo);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
