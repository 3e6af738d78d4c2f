package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


/**
 * Shared statement built from createQuery. It is compiled once and reused between each acquire and
 * release.
 */
class RoomBookInfoDao_Impl$5 extends SharedSQLiteStatement {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDao_Impl$5(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE nb_book_info_table SET downloadState = ? WHERE bookId = ?";
  }
}
