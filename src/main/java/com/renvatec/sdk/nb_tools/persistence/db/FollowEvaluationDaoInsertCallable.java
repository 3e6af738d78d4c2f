/*
 * Inserts one evaluation entity through the DAO's insertion adapter inside a transaction,
 * committing only if the insert returns without throwing.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoInsertCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation evaluation;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoInsertCallable(final FollowEvaluationDao_Impl dao,
      final RoomTrackFollowEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfRoomTrackFollowEvaluation.insert(evaluation);
      // Without this call, endTransaction in the finally block rolls the insert back.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
