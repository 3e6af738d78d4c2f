/*
 * Runs a prepared query over one user, one book and a set of track ids, and maps every returned
 * row to a TrackEvaluation. The DAO's getTrackEvaluation binds the SQL, and the coroutine runner
 * invokes this callable. It resolves all fourteen column indexes by name, walks the cursor and
 * builds one object per row, nullable fields staying null. In the finally block it closes the
 * cursor and releases the query whether mapping succeeds or throws.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class FollowEvaluationDaoGetTrackEvaluationCallable implements Callable<List<? extends TrackEvaluation>> {
  RoomSQLiteQuery _statement;

  FollowEvaluationDao_Impl dao;

  FollowEvaluationDaoGetTrackEvaluationCallable(final FollowEvaluationDao_Impl dao,
      final RoomSQLiteQuery _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public List<? extends TrackEvaluation> call() throws Exception {
    // The database is queried directly through DBUtil; the cursor is not copied, and no
    // cancellation signal is supplied here.
    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
    try {
      // A missing column makes getColumnIndexOrThrow throw immediately, before the loop, and the
      // finally block still cleans up.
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
      // Capacity comes from the cursor's row count; zero matches produce an empty list, not null.
      final List<TrackEvaluation> _result = new ArrayList<TrackEvaluation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackEvaluation _item;
        final String _tmpUserId;
        // userId and bookId may be NULL in storage and are carried through as null strings.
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
        // These five columns are read as primitives without checking for NULL.
        final long _tmpPageId;
        _tmpPageId = _cursor.getLong(_cursorIndexOfPageId);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        final int _tmpEvaluationId;
        _tmpEvaluationId = _cursor.getInt(_cursorIndexOfEvaluationId);
        // Nullable numeric measures are boxed so that an absent value survives as null instead of
        // becoming 0.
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
        // The raw details text, possibly null, is kept for the converter below.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDetails);
        }
        final List<EvaluationDetail> _tmpDetails;
        // Decoding the text into EvaluationDetail objects happens per row through the DAO's shared
        // converter instance.
        _tmpDetails = dao.__detailConverters.toDetailList(_tmp);
        // The constructor takes the fields in this exact order; adding or reordering columns means
        // updating this call and the index lookups together.
        _item = new TrackEvaluation(_tmpUserId,_tmpBookId,_tmpPageId,_tmpTrackId,_tmpEvaluationId,_tmpScore,_tmpTimestamp,_tmpBatchId,_tmpAccuracy,_tmpFluency,_tmpIntegrity,_tmpLocalAudio,_tmpRemoteAudio,_tmpDetails);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the result rows before the query
      // object is given back.
      _cursor.close();
      _statement.release();
    }
  }
}
