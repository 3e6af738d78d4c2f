/*
 * Supplies the delete-by-page SQL; bookId fills placeholder 1 and pageId fills placeholder 2,
 * matching the order its callable binds them.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


class FollowEvaluationDaoDeleteByPageStatement extends SharedSQLiteStatement {
  final FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoDeleteByPageStatement(final FollowEvaluationDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM nb_track_follow_evaluation_table WHERE bookId = ? and pageId = ?";
  }
}
