/*
 * Binds one SubtaskInfo into a Room insert that replaces any row with the same primary key.
 * DownloadDaoInsertCallable runs this insert inside a transaction and returns the new row id.
 */
package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Insertion adapter for SubtaskInfo; bind must fill every placeholder in the statement that
 * createQuery returns.
 */
class DownloadDaoInsertionAdapter extends EntityInsertionAdapter<SubtaskInfo> {
  final DownloadDao_Impl dao;

  DownloadDaoInsertionAdapter(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh autoincrement id. For
    // example, id 0 inserts a new row, while id 7 replaces row 7.
    return "INSERT OR REPLACE INTO `SubtaskInfo` (`url`,`startPosition`,`currentPosition`,`endPosition`,`status`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
    // url is the only field bound with a null check. The positions, status and id are primitives
    // and are bound directly.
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
  }
}
