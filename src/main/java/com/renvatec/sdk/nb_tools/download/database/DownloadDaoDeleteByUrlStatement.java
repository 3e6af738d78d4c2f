package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


/**
 * Statement reused across calls; every acquire must be matched by a release, as DownloadDaoDeleteByUrlCallable does.
 */
class DownloadDaoDeleteByUrlStatement extends SharedSQLiteStatement {
  final DownloadDao_Impl dao;

  DownloadDaoDeleteByUrlStatement(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM SubtaskInfo WHERE url = ?";
  }
}
