/*
 * Supplies the SQL for the DAO's shared delete-by-page statement. The first placeholder takes
 * bookId and the second pageId, the order in which the delete-by-page callable binds them.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


class ReciteEvaluationDaoDeleteByPageStatement extends SharedSQLiteStatement {
  final ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoDeleteByPageStatement(final ReciteEvaluationDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  public String createQuery() {
    return "DELETE FROM nb_track_recite_evaluation_table WHERE bookId = ? and pageId = ?";
  }
}
