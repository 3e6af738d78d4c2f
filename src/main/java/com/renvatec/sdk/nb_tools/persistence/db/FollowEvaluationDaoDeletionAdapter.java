/*
 * Deletes one evaluation row by binding the five key fields of a RoomTrackFollowEvaluation to the
 * WHERE clause. These are the five columns that form the table's primary key, so at most one row
 * is removed per entity.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Delete-or-update adapter. createQuery supplies the statement text, and bind fills its arguments
 * from one entity.
 */
class FollowEvaluationDaoDeletionAdapter extends EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> {
  final FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoDeletionAdapter(final FollowEvaluationDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `nb_track_follow_evaluation_table` WHERE `userId` = ? AND `bookId` = ? AND `pageId` = ? AND `trackId` = ? AND `evaluationId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
    // A null userId or bookId binds NULL. Because NULL = NULL is not true in SQL, such an entity
    // matches no row and deletes nothing.
    if (value.getUserId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUserId());
    }
    if (value.getBookId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getBookId());
    }
    stmt.bindLong(3, value.getPageId());
    stmt.bindLong(4, value.getTrackId());
    stmt.bindLong(5, value.getEvaluationId());
  }
}
