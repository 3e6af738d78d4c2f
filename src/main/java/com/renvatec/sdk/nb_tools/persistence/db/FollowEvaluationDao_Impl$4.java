package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Statement compiled once and reused. Each acquire must be paired with a release, as the
 * delete-by-page callable does.
 */
class FollowEvaluationDao_Impl$4 extends SharedSQLiteStatement {
  final FollowEvaluationDao_Impl this$0;

  FollowEvaluationDao_Impl$4(final FollowEvaluationDao_Impl this$0, RoomDatabase __db) {
    super(__db);
    this.this$0=this$0;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3167);
  }
}
