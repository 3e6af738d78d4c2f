/*
 * Runs a prepared page-evaluation query and turns each result row into a TrackEvaluation. The DAO
 * builds and binds the query, then hands it to this callable through the coroutine runner. Column
 * positions are looked up once by name before the row loop. The loop copies nullable text and
 * integer columns as null or value, reads the id, timestamp and batch columns as primitives, and
 * decodes the details text through the DAO's converter. The query object is owned by this callable
 * from construction on, and call releases it.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class FollowEvaluationDaoGetPageEvaluationCallable implements Callable<List<? extends TrackEvaluation>> {
  RoomSQLiteQuery _statement;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoGetPageEvaluationCallable(final FollowEvaluationDao_Impl dao,
      final RoomSQLiteQuery _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public List<? extends TrackEvaluation> call() throws Exception {
    // The false argument asks DBUtil not to copy the cursor into memory first, and the null means
    // no cancellation signal is passed at this level.
    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent from the result, so a schema mismatch fails
      // before any row is read.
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
      // The list is presized to the row count; with no matching rows the loop never runs and an
      // empty list is returned.
      final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackEvaluation _item;
        final String _tmpUserId;
        // Text columns are checked with isNull so a SQL NULL becomes a Java null rather than
        // whatever getString would produce.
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
        // pageId, trackId, evaluationId, timestamp and batchId are read with no null check, so
        // they map to primitive fields.
        final long _tmpPageId;
        _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        final int _tmpEvaluationId;
        _tmpEvaluationId = _cursor.getInt(_cursorIndexOfEvaluationId);
        // score, accuracy, fluency and integrity are boxed Integers so a NULL column stays
        // distinguishable from a zero score.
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
        // The details column is stored as a single text value and held here before conversion.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDetails);
        }
        final List<EvaluationDetail> _tmpDetails;
        // The converter receives the raw text, including null when the column is NULL, and returns
        // the detail list stored on the item.
        _tmpDetails = dao.__detailConverters.toDetailList(_tmp);
        // Arguments follow the constructor's order, not the column-lookup order, so a new column
        // must be added in both places.
        _item = new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrackId,_tmpEvaluationId,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpAccuracy,_tmpFluency,_tmpIntegrity,_tmpLocalAudio,_tmpRemoteAudio,_tmpDetails);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception. The cursor closes and the query is released, so
      // _statement must not be used after call.
      _cursor.close();
      _statement.release();
    }
  }
}
