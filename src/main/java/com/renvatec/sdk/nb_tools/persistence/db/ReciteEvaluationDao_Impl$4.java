package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

/**
 * Statement compiled once and shared. Callers must pair each acquire with a release.
 */
class ReciteEvaluationDao_Impl$4 extends SharedSQLiteStatement {
  final ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDao_Impl$4(final ReciteEvaluationDao_Impl dao, RoomDatabase db) {
    super(db);
    this.dao = dao;
  }

  public String createQuery() {
    return (String)JniLib1739339886.cL(this,3199);
  }
}
