/*
 * Implements the follow-evaluation DAO over one RoomDatabase. The constructor builds a detail
 * converter, insert, delete and update adapters and a shared delete-by-page statement, all bound
 * to the same database and kept in package-visible fields. Each public method wraps its work in a
 * small Callable that reaches back into these fields and passes it to CoroutinesRoom.execute,
 * which returns the suspend result through the Continuation. The writes pass true for the
 * transaction flag. The two reads first build SQL with one placeholder per requested id, bind
 * every argument, then hand the query and a cancellation signal to a mapping callable.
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

public final class FollowEvaluationDao_Impl implements FollowEvaluationDao {
  /**
   * Shared by both read callables to turn the stored details text into lists.
   */
  DetailConverters __detailConverters;

  RoomDatabase __db;

  EntityInsertionAdapter<RoomTrackFollowEvaluation> __insertionAdapterOfRoomTrackFollowEvaluation;

  EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> __deletionAdapterOfRoomTrackFollowEvaluation;

  EntityDeletionOrUpdateAdapter<RoomTrackFollowEvaluation> __updateAdapterOfRoomTrackFollowEvaluation;

  /**
   * One compiled DELETE reused across calls; callers must acquire it and release it after use.
   */
  SharedSQLiteStatement __preparedStmtOfDelete;

  public FollowEvaluationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Every adapter and the shared statement receive this instance so their callables and bindings
    // can reach the shared converter and database.
    this.__detailConverters = new DetailConverters();
    this.__insertionAdapterOfRoomTrackFollowEvaluation = new FollowEvaluationDaoInsertionAdapter(this, __db);
    this.__deletionAdapterOfRoomTrackFollowEvaluation = new FollowEvaluationDaoDeletionAdapter(this, __db);
    this.__updateAdapterOfRoomTrackFollowEvaluation = new FollowEvaluationDaoUpdateAdapter(this, __db);
    this.__preparedStmtOfDelete = new FollowEvaluationDaoDeleteByPageStatement(this, __db);
  }

  /**
   * No converter classes are declared as required, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final RoomTrackFollowEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    // The true flag marks this as a transactional write; the callable also opens its own
    // transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new FollowEvaluationDaoInsertCallable(this, evaluation), continuation);
  }

  @Override
  public Object delete(final RoomTrackFollowEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new FollowEvaluationDaoDeleteCallable(this, evaluation), continuation);
  }

  @Override
  public Object update(final RoomTrackFollowEvaluation evaluation,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new FollowEvaluationDaoUpdateCallable(this, evaluation), continuation);
  }

  /**
   * Deletes by key values rather than by entity; a null bookId is bound as SQL NULL by the
   * callable.
   */
  @Override
  public Object delete(final String bookId, final long pageId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new FollowEvaluationDaoDeleteByPageCallable(this, bookId, pageId), continuation);
  }

  @Override
  public Object getPageEvaluation(final String userId, final String bookId, final long[] pageIds,
      final Continuation<? super List<? extends TrackEvaluation>> continuation) {
    // The IN list length varies per call, so this SQL is assembled on each call instead of being
    // held as a constant.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_follow_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND pageId IN (");
    // pageIds must not be null because its length is read directly; an empty array produces "IN
    // ()" with only the two leading arguments.
    final int _inputSize = pageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per page id; for pageIds {4, 7} the SQL ends "IN (?,?)" and
    // argCount is 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders are 1-based: userId goes at 1, bookId at 2, and page ids from 3 upward.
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
    // Continuing the example, 4 binds at index 3 and 7 at index 4, after which _argIndex is 5.
    for (long _item : pageIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The signal is passed to execute alongside the callable, while the callable itself queries
    // with no signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction; the callable takes ownership of
    // _statement and releases it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FollowEvaluationDaoGetPageEvaluationCallable(this, _statement), continuation);
  }

  @Override
  public Object getTrackEvaluation(final String userId, final String bookId, final int[] trackIds,
      final Continuation<? super List<? extends TrackEvaluation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from nb_track_follow_evaluation_table WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND trackId IN (");
    // trackIds must be non-null; its length sets how many "?" placeholders follow "trackId IN (".
    final int _inputSize = trackIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For trackIds {1, 2, 3} this yields "IN (?,?,?)" and 5 arguments in total.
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
    // Each int track id is widened to long for bindLong, starting at index 3.
    for (int _item : trackIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Reads run with the transaction flag false; the mapping callable closes the cursor and
    // releases the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FollowEvaluationDaoGetTrackEvaluationCallable(this, _statement), continuation);
  }
}
