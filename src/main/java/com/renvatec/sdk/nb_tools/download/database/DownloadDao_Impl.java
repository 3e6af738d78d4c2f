/*
 * Implements DownloadDao by wrapping each operation in a Callable and handing it to
 * CoroutinesRoom.execute with the caller's continuation. The constructor builds the insertion,
 * update and delete helpers once, and the Callables reach them and __db through their dao field.
 * The writes pass true so they run in a transaction context. The query passes false and a
 * cancellation signal.
 */
package com.renvatec.sdk.nb_tools.download.database;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Package-private, not private: the Callable classes read __db and the adapters below through
  // their dao field, so making these private would break them.
  RoomDatabase __db;

  private EntityInsertionAdapter<SubtaskInfo> __insertionAdapterOfSubtaskInfo;

  EntityDeletionOrUpdateAdapter<SubtaskInfo> __updateAdapterOfSubtaskInfo;

   SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  // Accessor for the private insertion adapter, used by the insert callable.
  static EntityInsertionAdapter getInsertionAdapterOfSubtaskInfo(DownloadDao_Impl impl) {
    return impl.__insertionAdapterOfSubtaskInfo;
  }

  // Each helper is created once here and reused by every later call, so they must exist before any
  // DAO method runs.
  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubtaskInfo = new DownloadDaoInsertionAdapter(this, __db);
    this.__updateAdapterOfSubtaskInfo = new DownloadDaoUpdateAdapter(this, __db);
    this.__preparedStmtOfDeleteByUrl = new DownloadDaoDeleteByUrlStatement(this, __db);
  }

  // No converters are needed because each SubtaskInfo column maps directly to a String, long or
  // int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final SubtaskInfo subTaskInfo, final Continuation<? super Long> continuation) {
    // The returned Object is either the result or the coroutine suspension marker, as with any
    // Kotlin suspend function called from Java.
    return CoroutinesRoom.execute(__db, true, new DownloadDaoInsertCallable(this, subTaskInfo), continuation);
  }

  @Override
  public Object update(final SubtaskInfo subTaskInfo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DownloadDaoUpdateCallable(this, subTaskInfo), continuation);
  }

  @Override
  public Object deleteByUrl(final String url, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DownloadDaoDeleteByUrlCallable(this, url), continuation);
  }

  @Override
  public Object queryByTaskUrl(final String url, final Continuation<? super List<SubtaskInfo>> continuation) {
    // The query comes from a shared pool with one argument slot. The callable releases it after
    // running, so it is not released here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SubtaskInfo WHERE url = ?", 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    // The signal lets coroutine cancellation abort a read that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DownloadDaoQueryByTaskUrlCallable(this, _statement), continuation);
  }
}
