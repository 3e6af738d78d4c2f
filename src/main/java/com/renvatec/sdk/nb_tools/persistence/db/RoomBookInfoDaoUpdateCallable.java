/*
 * Applies the update adapter to one RoomBookInfo inside a database transaction and returns Unit,
 * for callers that run it as a Callable.
 */
package com.renvatec.sdk.nb_tools.persistence.db;


import java.util.concurrent.Callable;

import kotlin.Unit;

class RoomBookInfoDaoUpdateCallable implements Callable<Unit> {
  RoomBookInfoDao_Impl dao;

  RoomBookInfo bookInfo;

  RoomBookInfoDaoUpdateCallable(final RoomBookInfoDao_Impl dao, final RoomBookInfo bookInfo) {
    this.dao = dao;
    this.bookInfo = bookInfo;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the change
      // back.
      dao.__updateAdapterOfRoomBookInfo.handle(bookInfo);
      dao.__db.setTransactionSuccessful();
      // Returning inside try still runs endTransaction in finally. Because success was marked just
      // before, the change commits.
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
