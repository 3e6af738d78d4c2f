package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Deletion-or-update adapter. handle() binds the entity through bind and executes the statement
 * built from createQuery.
 */
class RoomBookInfoDao_Impl$2 extends EntityDeletionOrUpdateAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDao_Impl$2(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3228);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    JniLib1739339886.cV(this,stmt,value,3227);
  }
}
