/*
 * Inserts one evaluation entity through the DAO's insertion adapter inside a database transaction.
 * An exception skips setTransactionSuccessful, and the finally block's endTransaction then rolls
 * the insert back.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class ReciteEvaluationDaoInsertCallable implements Callable<Unit> {
  RoomTrackReciteEvaluation evaluation;

  ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoInsertCallable(final ReciteEvaluationDao_Impl dao,
      final RoomTrackReciteEvaluation evaluation) {
    this.dao = dao;
    this.evaluation = evaluation;
  }

  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfRoomTrackReciteEvaluation.insert(evaluation);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
