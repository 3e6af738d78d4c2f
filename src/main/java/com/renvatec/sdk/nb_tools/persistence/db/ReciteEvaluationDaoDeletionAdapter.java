/*
 * Deletes one evaluation row by matching all five of its key columns: userId, bookId, pageId,
 * trackId and evaluationId. The base adapter's handle compiles the text from createQuery, calls
 * bind with the entity and executes the statement. The delete callable wraps that call in a
 * transaction.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Delete-or-update adapter. handle() binds the entity and runs whatever statement createQuery
 * returns.
 */
class ReciteEvaluationDaoDeletionAdapter extends EntityDeletionOrUpdateAdapter<RoomTrackReciteEvaluation> {
  final ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoDeletionAdapter(final ReciteEvaluationDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  public String createQuery() {
    return "DELETE FROM `nb_track_recite_evaluation_table` WHERE `userId` = ? AND `bookId` = ? AND `pageId` = ? AND `trackId` = ? AND `evaluationId` = ?";
  }

  public void bind(SupportSQLiteStatement stmt, RoomTrackReciteEvaluation value) {
    // A missing userId or bookId binds as SQL NULL. In SQL, `userId = NULL` is never true, so this
    // delete does not match a row whose key is stored as NULL.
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
    // The numeric keys are primitives, so they bind with no null branch. Parameters 1 to 5 follow
    // the order of the ? marks in the WHERE clause.
    stmt.bindLong(3, value.getPageId());
    stmt.bindLong(4, value.getTrackId());
    stmt.bindLong(5, value.getEvaluationId());
  }
}
