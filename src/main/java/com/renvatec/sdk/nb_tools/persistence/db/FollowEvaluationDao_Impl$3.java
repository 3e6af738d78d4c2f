package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Delete-or-update adapter. handle() reuses its compiled statement, binding each entity through
 * bind.
 */
class FollowEvaluationDao_Impl$3 extends EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> {
  final FollowEvaluationDao_Impl this$0;

  FollowEvaluationDao_Impl$3(final FollowEvaluationDao_Impl this$0, RoomDatabase __db) {
    super(__db);
    this.this$0=this$0;
  }

  @Override
  public String createQuery() {
    return (String) JniLib1739339886.cL(this,3166);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, RoomTrackFollowEvaluation value) {
    JniLib1739339886.cV(this,stmt,value,3165);
  }
}
