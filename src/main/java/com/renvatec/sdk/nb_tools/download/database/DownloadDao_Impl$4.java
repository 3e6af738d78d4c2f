package com.renvatec.sdk.nb_tools.download.database;

import com.fort.andJni.JniLib1739339886;

import java.util.concurrent.Callable;

/**
 * Callable for insert, holding the DAO and the row to insert; call yields the boxed Long result.
 */
class DownloadDao_Impl$4 implements Callable<Long> {
  // Field names are set by name from native code.
  DownloadDao_Impl this$0;

  SubtaskInfo val$subTaskInfo;

  DownloadDao_Impl$4(final DownloadDao_Impl dao, final SubtaskInfo subTaskInfo) {
    JniLib1739339886.cV(this, dao, subTaskInfo, 2398);
  }

  @Override
  public Long call() throws Exception {
    return (Long) JniLib1739339886.cL(this, 2397);
  }
}
