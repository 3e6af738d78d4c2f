package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for RoomBookInfo. Every method takes a Kotlin Continuation and returns Object,
 * following the suspend-function calling convention, so call these from coroutines rather than as
 * plain Java methods.
 */
public final class RoomBookInfoDao_Impl implements RoomBookInfoDao {
  RoomDatabase __db;

  EntityInsertionAdapter<RoomBookInfo> __insertionAdapterOfRoomBookInfo;

  EntityDeletionOrUpdateAdapter<RoomBookInfo> __updateAdapterOfRoomBookInfo;

  /**
   * Each shared statement caches one compiled SQL statement. Whoever acquires it must release it,
   * as the Callables do in their finally blocks.
   */
  SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  SharedSQLiteStatement __preparedStmtOfDelete;

  SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

  public RoomBookInfoDao_Impl(RoomDatabase __db) {
    JniLib1739339886.cV(this, __db, 3244);;
  }

  public static List<Class<?>> getRequiredConverters() {
    return (List<Class<?>>) JniLib1739339886.cL(3245);
  }

  /**
   * Suspending method; invoke it from Kotlin with coroutines.
   */
  @Override
  public Object insert(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,bookInfo,continuation,3240);
  }

  @Override
  public Object update(final RoomBookInfo bookInfo, final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,bookInfo,continuation,3241);
  }

  @Override
  public Object updateDownloadState(final String bookId, final int state,
      final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,bookId,state,continuation,3243);
  }

  @Override
  public Object updateBookmark(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,bookId,pageId,continuation,3242);
  }

  /**
   * The Continuation carries Unit, so callers of the delete and update methods never learn how
   * many rows changed.
   */
  @Override
  public Object delete(final String bookId, final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,bookId,continuation,3236);
  }

  @Override
  public Object deleteAllBooks(final Continuation<? super Unit> continuation) {
    return (Object)JniLib1739339886.cL(this,continuation,3237);
  }

  @Override
  public Object getAllBooks(final Continuation<? super List<RoomBookInfo>> continuation) {
    return (Object)JniLib1739339886.cL(this,continuation,3238);
  }

  @Override
  public Object getBookInfo(final String bookId, final Continuation<? super RoomBookInfo> continuation) {
    return (Object)JniLib1739339886.cL(this,bookId,continuation,3239);
  }
}
