package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Insert adapter used by the insert callable. Its SQL text and column binding are both supplied
 * through JniLib1739339886.
 */
class ReciteEvaluationDao_Impl$1 extends EntityInsertionAdapter<RoomTrackReciteEvaluation> {
  final ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDao_Impl$1(final ReciteEvaluationDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  public String createQuery() {
    return (String)JniLib1739339886.cL(this,3194);
  }

  public void bind(SupportSQLiteStatement stmt, RoomTrackReciteEvaluation value) {
    JniLib1739339886.cV(this,stmt,value,3193);
  }
}
