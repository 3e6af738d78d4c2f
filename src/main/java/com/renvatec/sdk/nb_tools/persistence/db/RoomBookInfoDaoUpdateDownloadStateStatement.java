/*
 * Holds the SQL that sets downloadState for one book; placeholder 1 takes the state and
 * placeholder 2 the bookId, matching the callable's binding order.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


class RoomBookInfoDaoUpdateDownloadStateStatement extends SharedSQLiteStatement {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDaoUpdateDownloadStateStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE nb_book_info_table SET downloadState = ? WHERE bookId = ?";
  }
}
