/*
 * Inserts one RoomBookInfo through the dao's insertion adapter inside a transaction. If the insert
 * throws, the transaction ends without being marked successful and is rolled back.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoInsertCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  RoomBookInfo bookInfo;

  RoomBookInfoDaoInsertCallable(final RoomBookInfoDao_Impl dao, final RoomBookInfo bookInfo) {
    this.dao = dao;
    this.bookInfo = bookInfo;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfRoomBookInfo.insert(bookInfo);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
