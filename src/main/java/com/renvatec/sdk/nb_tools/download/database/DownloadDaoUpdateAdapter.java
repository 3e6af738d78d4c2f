/*
 * Rewrites all six columns of the one row whose id matches the given SubtaskInfo. An id that
 * matches no row changes nothing and raises no error.
 */
package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Update adapter for SubtaskInfo; handle(), as called in DownloadDaoUpdateCallable, binds the row with
 * bind and runs the createQuery statement.
 */
class DownloadDaoUpdateAdapter extends EntityDeletionOrUpdateAdapter<SubtaskInfo> {
  final DownloadDao_Impl dao;

  DownloadDaoUpdateAdapter(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint failure aborts the statement and throws, so the caller's
    // transaction is never marked successful.
    return "UPDATE OR ABORT `SubtaskInfo` SET `url` = ?,`startPosition` = ?,`currentPosition` = ?,`endPosition` = ?,`status` = ?,`id` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
    if (value.getUrl() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUrl());
    }
    stmt.bindLong(2, value.getStartPosition());
    stmt.bindLong(3, value.getCurrentPosition());
    stmt.bindLong(4, value.getEndPosition());
    stmt.bindLong(5, value.getStatus());
    stmt.bindLong(6, value.getId());
    // The id is bound twice: index 6 writes the column back with its own value, and index 7
    // selects the row in the WHERE clause.
    stmt.bindLong(7, value.getId());
  }
}
