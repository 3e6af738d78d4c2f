/*
 * Updates one evaluation entity through the DAO's update adapter inside a database transaction. An
 * exception skips setTransactionSuccessful, so endTransaction in the finally block undoes the
 * change.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class ReciteEvaluationDaoUpdateCallable implements Callable<Unit> {
  RoomTrackReciteEvaluation evaluation;

  ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoUpdateCallable(final ReciteEvaluationDao_Impl dao,
      final RoomTrackReciteEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__updateAdapterOfRoomTrackReciteEvaluation.handle(evaluation);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
