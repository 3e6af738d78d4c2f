package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


/**
 * Statement reused across calls; every acquire must be matched by a release, as $6 does.
 */
class DownloadDao_Impl$3 extends SharedSQLiteStatement {
  final DownloadDao_Impl dao;

  DownloadDao_Impl$3(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM SubtaskInfo WHERE url = ?";
  }
}
