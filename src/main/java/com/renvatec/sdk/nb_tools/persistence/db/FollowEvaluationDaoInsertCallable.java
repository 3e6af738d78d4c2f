package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoInsertCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation val$evaluation;

  FollowEvaluationDao_Impl this$0;

  FollowEvaluationDaoInsertCallable(final FollowEvaluationDao_Impl this$0,
      final RoomTrackFollowEvaluation val$evaluation) {
    this.this$0 = this$0;
    this.val$evaluation = val$evaluation;
  }

  @Override
  public Unit call() throws Exception {
    // Commit happens only if setTransactionSuccessful runs. Any exception from insert skips it, so
    // endTransaction rolls back.
    this$0.__db.beginTransaction();
    try {
      this$0.__insertionAdapterOfRoomTrackFollowEvaluation.insert(val$evaluation);
      this$0.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this$0.__db.endTransaction();
    }
  }
}
