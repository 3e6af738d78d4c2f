package com.renvatec.sdk.nb_tools.download.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.fort.andJni.JniLib1739339886;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Package-private, not private: the Callable classes read __db and the adapters below through
  // this$0, so making these private would break them.
  RoomDatabase __db;

  private EntityInsertionAdapter<SubtaskInfo> __insertionAdapterOfSubtaskInfo;

  EntityDeletionOrUpdateAdapter<SubtaskInfo> __updateAdapterOfSubtaskInfo;

   SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

  // Accessor for the private insertion adapter, called by name from native code.
  static EntityInsertionAdapter access$100(DownloadDao_Impl impl) {
    return impl.__insertionAdapterOfSubtaskInfo;
  }

  public DownloadDao_Impl(RoomDatabase __db) {
    JniLib1739339886.cV(this, __db, 2406);
  }

  public static List<Class<?>> getRequiredConverters() {
    return (List<Class<?>>) JniLib1739339886.cL(2407);
  }

  @Override
  public Object insert(final SubtaskInfo subTaskInfo, final Continuation<? super Long> continuation) {
    return JniLib1739339886.cL(this, subTaskInfo, continuation, 2403);
  }

  @Override
  public Object update(final SubtaskInfo subTaskInfo, final Continuation<? super Unit> continuation) {
    return JniLib1739339886.cL(this, subTaskInfo, continuation, 2405);
  }

  @Override
  public Object deleteByUrl(final String url, final Continuation<? super Unit> continuation) {
    return JniLib1739339886.cL(this, url, continuation, 2402);
  }

  @Override
  public Object queryByTaskUrl(final String url, final Continuation<? super List<SubtaskInfo>> continuation) {
    return JniLib1739339886.cL(this, url, continuation, 2404);
  }
}
