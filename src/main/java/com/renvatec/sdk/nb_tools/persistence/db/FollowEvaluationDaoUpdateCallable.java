/*
 * Updates one evaluation entity through the DAO's update adapter inside a transaction, returning
 * Unit to the suspend update that schedules it.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoUpdateCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation evaluation;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoUpdateCallable(final FollowEvaluationDao_Impl dao,
      final RoomTrackFollowEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__updateAdapterOfRoomTrackFollowEvaluation.handle(evaluation);
      // If handle throws, success is never marked and endTransaction discards the update.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
