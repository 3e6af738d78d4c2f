/*
 * Implements the recite-evaluation DAO on Room for Kotlin coroutine callers. Each public method
 * takes a Continuation and hands a small Callable to CoroutinesRoom.execute, returning its result
 * as Object. Writes go through entity adapters or one shared DELETE statement. The two lookups
 * build an IN query sized to their id arrays. The callables reach the database, adapters,
 * converter and shared statement through this object's package-private fields, which the
 * constructor sets up once.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import java.util.Collections;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;


import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ReciteEvaluationDao_Impl implements ReciteEvaluationDao {
  /**
   * This is the database every callable uses for transactions and queries.
   */
  RoomDatabase __db;

  /**
   * The insert, delete and update adapters each act on one RoomTrackReciteEvaluation per call.
   */
  EntityInsertionAdapter<RoomTrackReciteEvaluation> __insertionAdapterOfRoomTrackReciteEvaluation;

  /**
   * A single converter instance is shared by both query callables to decode the details column.
   */
  DetailConverters __detailConverters;

  EntityDeletionOrUpdateAdapter<RoomTrackReciteEvaluation> __deletionAdapterOfRoomTrackReciteEvaluation;

  EntityDeletionOrUpdateAdapter<RoomTrackReciteEvaluation> __updateAdapterOfRoomTrackReciteEvaluation;

  /**
   * This compiled DELETE is acquired and released around each delete-by-page call, so that
   * callable must release it after use.
   */
  SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * An empty list means this DAO declares no converter classes that Room must supply from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * All helpers are created here and receive this DAO and the database. None are replaced later.
   */
  public ReciteEvaluationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__detailConverters = new DetailConverters();
    this.__insertionAdapterOfRoomTrackReciteEvaluation = new ReciteEvaluationDaoInsertionAdapter(this, __db);
    this.__deletionAdapterOfRoomTrackReciteEvaluation = new ReciteEvaluationDaoDeletionAdapter(this, __db);
    this.__updateAdapterOfRoomTrackReciteEvaluation = new ReciteEvaluationDaoUpdateAdapter(this, __db);
    this.__preparedStmtOfDelete = new ReciteEvaluationDaoDeleteByPageStatement(this, __db);
  }

  /**
   * Deletes one entity by its primary key, in its own transaction.
   */
  public Object delete(final RoomTrackReciteEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    // The true flag is Room's inTransaction argument for write operations. The callable also opens
    // its own transaction.
    return CoroutinesRoom.execute(__db, true, new ReciteEvaluationDaoDeleteCallable(this, evaluation), continuation);
  }

  /**
   * Deletes by book and page rather than by entity.
   */
  public Object delete(final String bookId, final long pageId,
      final Continuation<? super Unit> continuation) {
    // bookId and pageId are copied into the callable, and the shared statement is bound only when
    // the callable runs.
    return CoroutinesRoom.execute(__db, true, new ReciteEvaluationDaoDeleteByPageCallable(this, bookId, pageId), continuation);
  }

  /**
   * Selects one user's evaluations in a book for any of the given pages. The SQL text depends on
   * how many page ids are passed.
   */
  public Object getPageEvaluation(final String userId, final String bookId, final long[] pageIds,
      final Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_recite_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pageId IN (");
    // For pageIds {4, 5, 7}, three placeholders give "pageId IN (?,?,?)" and _argCount is 2 + 3 =
    // 5.
    final int _inputSize = pageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind positions start at 1: userId takes 1 and bookId takes 2. A null userId or bookId binds
    // NULL, which matches no row under `=`.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Page ids fill positions 3 onward in array order. In the example above they take 3, 4 and 5,
    // the last of the 5 slots.
    _argIndex = 3;
    for (long _item : pageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction. The callable then owns _statement and
    // releases it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ReciteEvaluationDaoGetPageEvaluationCallable(this, _statement), continuation);
  }

  /**
   * Works like getPageEvaluation, but filters on trackId instead of pageId.
   */
  public Object getTrackEvaluation(final String userId, final String bookId,
      final int[] trackIds,
      final Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_recite_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND trackId IN (");
    // For trackIds {1, 2}, the SQL ends "trackId IN (?,?)" and _argCount is 4.
    final int _inputSize = trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 3;
    for (int _item : trackIds) {
      // Each int track id is widened to long, because SQLite binds integers as 64-bit values.
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ReciteEvaluationDaoGetTrackEvaluationCallable(this, _statement), continuation);
  }

  public Object insert(final RoomTrackReciteEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    // The entity is handed to the insert callable, which runs it through the insertion adapter.
    return CoroutinesRoom.execute(__db, true, new ReciteEvaluationDaoInsertCallable(this, evaluation), continuation);
  }

  public Object update(final RoomTrackReciteEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    // As with insert and delete, this write goes through CoroutinesRoom with inTransaction set to
    // true.
    return CoroutinesRoom.execute(__db, true, new ReciteEvaluationDaoUpdateCallable(this, evaluation), continuation);
  }
}
