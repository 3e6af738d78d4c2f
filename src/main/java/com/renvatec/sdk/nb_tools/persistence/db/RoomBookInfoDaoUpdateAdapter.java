/*
 * Updates a stored RoomBookInfo row from an entity, matching the row by its id. The DAO
 * implementation owns this adapter. handle in the base class binds and runs the statement built
 * here, so bind must fill all thirteen placeholders in createQuery's order.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Deletion-or-update adapter. handle() binds the entity through bind and executes the statement
 * built from createQuery.
 */
class RoomBookInfoDaoUpdateAdapter extends EntityDeletionOrUpdateAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDaoUpdateAdapter(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint clash aborts this statement with an error, which the update
    // callable's transaction then rolls back. Unlike the insert, an id of 0 is not turned into
    // NULL here.
    return "UPDATE OR ABORT `nb_book_info_table` SET `bookId` = ?,`jsonUrl` = ?,`icon` = ?,`publishName` = ?,`publishId` = ?,`charge` = ?,`isOrdered` = ?,`bookVersion` = ?,`orderState` = ?,`downloadState` = ?,`bookmarkPageId` = ?,`id` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    // Placeholders 1 to 12 are the SET values, in the same order as the insert adapter binds them.
    if (value.getBookId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getBookId());
    }
    if (value.getJsonUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getJsonUrl());
    }
    if (value.getIcon() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getIcon());
    }
    if (value.getPublishName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getPublishName());
    }
    if (value.getPublishId() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getPublishId());
    }
    stmt.bindLong(6, value.getCharge() ? 1 : 0);
    stmt.bindLong(7, value.isOrdered() ? 1 : 0);
    if (value.getBookVersion() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getBookVersion());
    }
    stmt.bindLong(9, value.getOrderState());
    if (value.getDownloadState() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, value.getDownloadState());
    }
    if (value.getBookmarkPageId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, value.getBookmarkPageId());
    }
    stmt.bindLong(12, value.getId());
    // Placeholder 13 is the WHERE id. Both 12 and 13 take the same id, so the row keeps its id.
    // For example, an entity with id 5 updates only the row with id 5, and changes nothing if no
    // such row exists.
    stmt.bindLong(13, value.getId());
  }
}
