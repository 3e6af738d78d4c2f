/*
 * Deletes one evaluation entity through the DAO's deletion adapter inside a database transaction.
 * If the adapter throws, setTransactionSuccessful is skipped and the finally block's
 * endTransaction rolls the change back.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class ReciteEvaluationDaoDeleteCallable implements Callable<Unit> {
  RoomTrackReciteEvaluation evaluation;

  ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoDeleteCallable(final ReciteEvaluationDao_Impl dao,
      final RoomTrackReciteEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__deletionAdapterOfRoomTrackReciteEvaluation.handle(evaluation);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
