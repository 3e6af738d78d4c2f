package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Insertion adapter. createQuery supplies the INSERT text, and bind fills that statement from one
 * RoomTrackFollowEvaluation.
 */
class FollowEvaluationDao_Impl$1 extends EntityInsertionAdapter<RoomTrackFollowEvaluation> {
  final FollowEvaluationDao_Impl this$0;

  FollowEvaluationDao_Impl$1(final FollowEvaluationDao_Impl this$0, RoomDatabase __db) {
    super(__db);
    this.this$0=this$0;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3162);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
    JniLib1739339886.cV(this,stmt,value,3161);
  }
}
