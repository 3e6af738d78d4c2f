package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Delete-or-update adapter. createQuery supplies the statement text, and bind fills its arguments
 * from one entity.
 */
class FollowEvaluationDao_Impl$2 extends EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> {
  final FollowEvaluationDao_Impl this$0;

  FollowEvaluationDao_Impl$2(final FollowEvaluationDao_Impl this$0, RoomDatabase __db) {
    super(__db);
    this.this$0=this$0;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3164);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
    JniLib1739339886.cV(this,stmt,value,3163);
  }
}
