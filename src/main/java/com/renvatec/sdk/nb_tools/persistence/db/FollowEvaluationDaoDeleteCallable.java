/*
 * Deletes one evaluation entity through the DAO's deletion adapter inside a transaction, returning
 * Unit so it can serve as the body of a suspend delete.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class FollowEvaluationDaoDeleteCallable implements Callable<Unit> {
  RoomTrackFollowEvaluation evaluation;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoDeleteCallable(final FollowEvaluationDao_Impl dao,
      final RoomTrackFollowEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__deletionAdapterOfRoomTrackFollowEvaluation.handle(evaluation);
      // Unless the transaction is marked successful before endTransaction, the delete is rolled
      // back.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
