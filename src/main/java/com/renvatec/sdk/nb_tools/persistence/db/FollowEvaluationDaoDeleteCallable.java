package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoDeleteCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation val$evaluation;

  FollowEvaluationDao_Impl this$0;

  FollowEvaluationDaoDeleteCallable(final FollowEvaluationDao_Impl this$0,
      final RoomTrackFollowEvaluation val$evaluation) {
    this.this$0 = this$0;
    this.val$evaluation = val$evaluation;
  }

  @Override
  public Unit call() throws Exception {
    // The delete is wrapped in its own transaction. An exception before setTransactionSuccessful
    // makes endTransaction roll back.
    this$0.__db.beginTransaction();
    try {
      this$0.__deletionAdapterOfRoomTrackFollowEvaluation.handle(val$evaluation);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
