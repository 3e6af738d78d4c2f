package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Insertion adapter for RoomBookInfo. The base class compiles createQuery once and calls bind for
 * each entity before executing it.
 */
class RoomBookInfoDao_Impl$1 extends EntityInsertionAdapter<RoomBookInfo> {
  final RoomBookInfoDao_Impl dao;

  RoomBookInfoDao_Impl$1(final RoomBookInfoDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3226);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomBookInfo value) {
    JniLib1739339886.cV(this,stmt,value,3225);
  }
}
