/*
 * Rewrites an existing row from one RoomTrackFollowEvaluation, with placeholders 1 to 14 carrying
 * every column for SET and 15 to 19 repeating the five key fields for WHERE. Both come from the
 * same entity, so the key columns are written back with the values they were matched on and the
 * row never moves to a new key. An entity whose key matches no row changes nothing.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Delete-or-update adapter. handle() reuses its compiled statement, binding each entity through
 * bind.
 */
class FollowEvaluationDaoUpdateAdapter extends EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> {
  final FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoUpdateAdapter(final FollowEvaluationDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint violation undoes this statement's changes and raises an error.
    return "UPDATE OR ABORT `nb_track_follow_evaluation_table` SET `userId` = ?,`bookId` = ?,`pageId` = ?,`trackId` = ?,`evaluationId` = ?,`score` = ?,`timestamp` = ?,`batchId` = ?,`accuracy` = ?,`fluency` = ?,`integrity` = ?,`localAudio` = ?,`remoteAudio` = ?,`details` = ? WHERE `userId` = ? AND `bookId` = ? AND `pageId` = ? AND `trackId` = ? AND `evaluationId` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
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
    // Nullable scores bind NULL when absent, which overwrites any stored value with NULL.
    if (value.getScore() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getScore());
    }
    stmt.bindLong(7, value.getTimestamp());
    stmt.bindLong(8, value.getBatchId());
    if (value.getAccuracy() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.getAccuracy());
    }
    if (value.getFluency() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.getFluency());
    }
    if (value.getIntegrity() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getIntegrity());
    }
    if (value.getLocalAudio() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getLocalAudio());
    }
    if (value.getRemoteAudio() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.getRemoteAudio());
    }
    // A null details list, or a null result from fromDetailList, sets the column to NULL.
    final String _tmp = value.getDetails() == null ? null : dao.__detailConverters.fromDetailList(value.getDetails());
    if (_tmp == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _tmp);
    }
    // From here the binds fill the WHERE clause in its order: userId, bookId, pageId, trackId,
    // evaluationId. A null userId or bookId matches no row.
    if (value.getUserId() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.getUserId());
    }
    if (value.getBookId() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getBookId());
    }
    stmt.bindLong(17, value.getPageId());
    stmt.bindLong(18, value.getTrackId());
    stmt.bindLong(19, value.getEvaluationId());
  }
}
