package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.RoomSQLiteQuery;

import com.fort.andJni.JniLib1739339886;

import java.util.concurrent.Callable;

/**
 * Callable yielding a single RoomBookInfo, typed to match the continuation of getBookInfo.
 */
class RoomBookInfoDao_Impl$14 implements Callable<RoomBookInfo> {
  RoomBookInfoDao_Impl dao;

  RoomSQLiteQuery query;

  RoomBookInfoDao_Impl$14(final RoomBookInfoDao_Impl dao, final RoomSQLiteQuery query) {
    JniLib1739339886.cV(this, dao,  query, 3224);;
  }

  @Override
  public RoomBookInfo call() throws Exception {
    return (RoomBookInfo) JniLib1739339886.cL(this,3223);
  }
}
