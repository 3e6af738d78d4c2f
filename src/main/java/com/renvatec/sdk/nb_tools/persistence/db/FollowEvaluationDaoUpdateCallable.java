package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoUpdateCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation val$evaluation;

  FollowEvaluationDao_Impl this$0;

  FollowEvaluationDaoUpdateCallable(final FollowEvaluationDao_Impl this$0,
      final RoomTrackFollowEvaluation val$evaluation) {
    this.this$0 = this$0;
    this.val$evaluation = val$evaluation;
  }

  @Override
  public Unit call() throws Exception {
    // The update commits only when handle returns normally. The finally block always ends the
    // transaction, even on failure.
    this$0.__db.beginTransaction();
    try {
      this$0.__updateAdapterOfRoomTrackFollowEvaluation.handle(val$evaluation);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
