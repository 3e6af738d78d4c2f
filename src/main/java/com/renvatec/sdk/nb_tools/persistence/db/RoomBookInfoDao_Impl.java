/*
 * Implements the book DAO by handing each operation to a small Callable that
 * CoroutinesRoom.execute runs while the caller's coroutine suspends. The constructor builds one
 * insertion adapter, one update adapter and four shared statements, and the callables reach them
 * through this instance's package-visible fields. Writes pass true so they run in a transaction
 * context. The two reads pass false plus a cancellation signal and build a new RoomSQLiteQuery on
 * each call.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import java.util.Collections;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import android.os.CancellationSignal;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  /**
   * Shared by every callable and statement; all reads and writes go through this database.
   */
  RoomDatabase __db;

  /**
   * Used by the insert callable to write a whole RoomBookInfo row.
   */
  EntityInsertionAdapter<RoomBookInfo> __insertionAdapterOfRoomBookInfo;

  EntityDeletionOrUpdateAdapter<RoomBookInfo> __updateAdapterOfRoomBookInfo;

  /**
   * Each shared statement is acquired by its callable for one run and released in that callable's
   * finally block, so it can be used again on later calls.
   */
  SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  SharedSQLiteStatement __preparedStmtOfDelete;

  SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

  /**
   * Every helper receives both this instance and the database, so the callables can later reach
   * them through this object.
   */
  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBookInfo = new RoomBookInfoDaoInsertionAdapter(this, __db);
    this.__updateAdapterOfRoomBookInfo = new RoomBookInfoDaoUpdateAdapter(this, __db);
    this.__preparedStmtOfDelete = new RoomBookInfoDaoDeleteStatement(this, __db);
    this.__preparedStmtOfDeleteAllBooks = new RoomBookInfoDaoDeleteAllBooksStatement(this, __db);
    this.__preparedStmtOfUpdateDownloadState = new RoomBookInfoDaoUpdateDownloadStateStatement(this, __db);
    this.__preparedStmtOfUpdateBookmark = new RoomBookInfoDaoUpdateBookmarkStatement(this, __db);
  }

  /**
   * An empty list means no type converters are needed by this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspending method; invoke it from Kotlin with coroutines.
   */
  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoInsertCallable(this, bookInfo), continuation);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the update callable in a transaction context, as
    // with insert.
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoUpdateCallable(this, bookInfo), continuation);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int state,
      final Continuation<? super Unit> continuation) {
    // Arguments reach the callable as state then bookId, the reverse of this method's parameters;
    // the callable binds them in SQL order.
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoUpdateDownloadStateCallable(this, state, bookId), continuation);
  }

  @Override
  public Object updateBookmark(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoUpdateBookmarkCallable(this, pageId, bookId), continuation);
  }

  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoDeleteCallable(this, bookId), continuation);
  }

  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new RoomBookInfoDaoDeleteAllBooksCallable(this), continuation);
  }

  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    // The query has no arguments; the get-all callable releases it after reading the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM nb_book_info_table", 0);
    // Lets coroutine cancellation abort the running SELECT.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new RoomBookInfoDaoGetAllBooksCallable(this, _statement), continuation);
  }

  @Override
  public Object getBookInfo(final String bookId, final Continuation<? super RoomBookInfo> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from nb_book_info_table WHERE bookId = ?", 1);
    // A null bookId is bound as NULL, which the equality test never matches, so no row is
    // selected.
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new RoomBookInfoDaoGetBookInfoCallable(this, _statement), continuation);
  }
}
