/*
 * Holds the bookmark update SQL; its two placeholders are the new bookmarkPageId and then the
 * bookId of the row to change.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


class RoomBookInfoDaoUpdateBookmarkStatement extends SharedSQLiteStatement {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDaoUpdateBookmarkStatement(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "UPDATE nb_book_info_table SET bookmarkPageId = ? WHERE bookId = ?";
  }
}
