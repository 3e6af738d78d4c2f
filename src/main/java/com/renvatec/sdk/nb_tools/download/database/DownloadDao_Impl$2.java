package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Update adapter for SubtaskInfo; handle(), as called in DownloadDao_Impl$5, binds the row with
 * bind and runs the createQuery statement.
 */
class DownloadDao_Impl$2 extends EntityDeletionOrUpdateAdapter<SubtaskInfo> {
  final DownloadDao_Impl dao;

  DownloadDao_Impl$2(final DownloadDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this, 2395);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SubtaskInfo value) {
    JniLib1739339886.cV(this, stmt, value, 2394);
  }
}
