/*
 * Runs an already-bound track query and maps each row to a TrackEvaluation, with the same column
 * handling as the page lookup. Column indices are looked up once before the row loop. Nullable
 * columns stay null, and the details text is decoded by the DAO's converter. The cursor and the
 * pooled query are always released at the end.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ReciteEvaluationDaoGetTrackEvaluationCallable implements Callable<List<? extends TrackEvaluation>> {
  /**
   * The query is bound by the DAO before the callable is built and is released inside call, so
   * each instance can run only once.
   */
  RoomSQLiteQuery statement;

  ReciteEvaluationDao_Impl dao;

  ReciteEvaluationDaoGetTrackEvaluationCallable(final ReciteEvaluationDao_Impl dao,
      final RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  public List<? extends TrackEvaluation> call() throws Exception {
    // Only the arguments already bound to the statement decide which rows the cursor returns.
    final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      // Indices are resolved by name once per call, not once per row. A result lacking any of
      // these columns makes the lookup throw before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfEvaluationId = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluationId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfFluency = CursorUtil.getColumnIndexOrThrow(_cursor, "fluency");
      final int _cursorIndexOfIntegrity = CursorUtil.getColumnIndexOrThrow(_cursor, "integrity");
      final int _cursorIndexOfLocalAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "localAudio");
      final int _cursorIndexOfRemoteAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAudio");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      // The initial capacity is the cursor's row count, and a query with no matching rows returns
      // an empty list.
      final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        // These integer columns are read straight into primitives, with no null test.
        final long _tmpPageId;
        _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        final int _tmpEvaluationId;
        _tmpEvaluationId = _cursor.getInt(_cursorIndexOfEvaluationId);
        // The score and the three sub-scores are boxed Integers, so NULL in the database stays
        // null in the entity.
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpBatchId;
        _tmpBatchId = _cursor.getLong(_cursorIndexOfBatchId);
        final Integer _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getInt(_cursorIndexOfAccuracy);
        }
        final Integer _tmpFluency;
        if (_cursor.isNull(_cursorIndexOfFluency)) {
          _tmpFluency = null;
        } else {
          _tmpFluency = _cursor.getInt(_cursorIndexOfFluency);
        }
        final Integer _tmpIntegrity;
        if (_cursor.isNull(_cursorIndexOfIntegrity)) {
          _tmpIntegrity = null;
        } else {
          _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
        }
        final String _tmpLocalAudio;
        if (_cursor.isNull(_cursorIndexOfLocalAudio)) {
          _tmpLocalAudio = null;
        } else {
          _tmpLocalAudio = _cursor.getString(_cursorIndexOfLocalAudio);
        }
        final String _tmpRemoteAudio;
        if (_cursor.isNull(_cursorIndexOfRemoteAudio)) {
          _tmpRemoteAudio = null;
        } else {
          _tmpRemoteAudio = _cursor.getString(_cursorIndexOfRemoteAudio);
        }
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final List<EvaluationDetail> _tmpDetailList;
        // The nullable details text is decoded into EvaluationDetail objects by the converter held
        // on the DAO.
        _tmpDetailList = dao.__detailConverters.toDetailList(_tmpDetails);
        // The values are passed by position, so this order must match the TrackEvaluation
        // constructor.
        _result.add(new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrackId,_tmpEvaluationId,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpAccuracy,_tmpFluency,_tmpIntegrity,_tmpLocalAudio,_tmpRemoteAudio,_tmpDetailList));
      }
      return _result;
    } finally {
      // The cursor closes and the query goes back to Room's pool even if mapping throws, so the
      // statement cannot be reused afterward.
      _cursor.close();
      statement.release();
    }
  }
}
