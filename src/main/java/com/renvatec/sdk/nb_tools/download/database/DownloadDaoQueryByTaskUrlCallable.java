/*
 * Runs an already bound SELECT and turns each cursor row into a SubtaskInfo. Columns are read by
 * index, and each index is looked up by name once before the loop. The finally block closes the
 * cursor and releases the query on success and on any exception, including a missing column.
 */
package com.renvatec.sdk.nb_tools.download.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DownloadDaoQueryByTaskUrlCallable implements Callable<List<SubtaskInfo>> {
  DownloadDao_Impl dao;

  RoomSQLiteQuery _statement;

  DownloadDaoQueryByTaskUrlCallable(final DownloadDao_Impl dao, final RoomSQLiteQuery statement) {
    this.dao = dao;
    this._statement = statement;
  }

  @Override
  public List<SubtaskInfo> call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a named column is absent from the result, so a schema
      // mismatch fails before any row is read.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "startPosition");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfEndPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "endPosition");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<SubtaskInfo> _result = new ArrayList<SubtaskInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubtaskInfo _item;
        final String _tmpUrl;
        // url is the only column checked for NULL, so it is the only field that can come back
        // null.
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpStartPosition;
        _tmpStartPosition = _cursor.getLong(_cursorIndexOfStartPosition);
        final long _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getLong(_cursorIndexOfCurrentPosition);
        final long _tmpEndPosition;
        _tmpEndPosition = _cursor.getLong(_cursorIndexOfEndPosition);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        // The argument order must stay url, startPosition, currentPosition, endPosition, status,
        // id. Swapping two of the long values would still compile but would store them in the
        // wrong fields.
        _item = new SubtaskInfo(_tmpUrl,_tmpStartPosition,_tmpCurrentPosition,_tmpEndPosition,_tmpStatus,_tmp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the query back to Room's shared pool; _statement must not be used after
      // call returns.
      _statement.release();
    }
  }
}
