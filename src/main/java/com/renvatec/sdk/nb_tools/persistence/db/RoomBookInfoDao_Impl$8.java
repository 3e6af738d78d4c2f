package com.renvatec.sdk.nb_tools.persistence.db;

import com.fort.andJni.JniLib1739339886;

import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDao_Impl$8 implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  RoomBookInfo bookInfo;

  RoomBookInfoDao_Impl$8(final RoomBookInfoDao_Impl dao, final RoomBookInfo bookInfo) {
    JniLib1739339886.cV(this, dao,  bookInfo, 3234);;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the change
      // back.
      dao.__updateAdapterOfRoomBookInfo.handle(bookInfo);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
