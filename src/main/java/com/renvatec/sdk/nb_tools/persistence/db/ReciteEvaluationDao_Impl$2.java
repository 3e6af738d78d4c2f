package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Delete-or-update adapter. handle() binds the entity and runs whatever statement createQuery
 * returns.
 */
class ReciteEvaluationDao_Impl$2 extends EntityDeletionOrUpdateAdapter<RoomTrackReciteEvaluation> {
  final ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDao_Impl$2(final ReciteEvaluationDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  public String createQuery() {
    return (String)JniLib1739339886.cL(this,3196);
  }

  public void bind(SupportSQLiteStatement stmt, RoomTrackReciteEvaluation value) {
    JniLib1739339886.cV(this,stmt,value,3195);
  }
}
