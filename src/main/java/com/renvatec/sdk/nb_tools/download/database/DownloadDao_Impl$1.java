package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Insertion adapter for SubtaskInfo; bind must fill every placeholder in the statement that
 * createQuery returns.
 */
class DownloadDao_Impl$1 extends EntityInsertionAdapter<SubtaskInfo> {
  final DownloadDao_Impl dao;

  DownloadDao_Impl$1(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this, 2393);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
    JniLib1739339886.cV(this, stmt, value, 2392);
  }
}
