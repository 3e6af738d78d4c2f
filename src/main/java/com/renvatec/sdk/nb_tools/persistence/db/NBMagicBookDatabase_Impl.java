package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fort.andJni.JniLib1739339886;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NBMagicBookDatabase_Impl extends NBMagicBookDatabase {
  private volatile FollowEvaluationDao _followEvaluationDao;

  private volatile ReciteEvaluationDao _reciteEvaluationDao;

  private volatile RoomBookInfoDao _roomBookInfoDao;

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set means none of this database's auto migrations needs an AutoMigrationSpec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public FollowEvaluationDao followEvaluationDao() {
    // Double-checked lazy creation: the volatile field lets the unlocked read skip the lock once a
    // DAO exists. The recheck inside the lock keeps two threads from each building one, so every
    // caller gets the same instance.
    if (_followEvaluationDao != null) {
      return _followEvaluationDao;
    } else {
      synchronized(this) {
        if(_followEvaluationDao == null) {
          _followEvaluationDao = new FollowEvaluationDao_Impl(this);
        }
        return _followEvaluationDao;
      }
    }
  }

  @Override
  public ReciteEvaluationDao reciteEvaluationDao() {
    // Same lazy single-instance pattern as followEvaluationDao.
    if (_reciteEvaluationDao != null) {
      return _reciteEvaluationDao;
    } else {
      synchronized(this) {
        if(_reciteEvaluationDao == null) {
          _reciteEvaluationDao = new ReciteEvaluationDao_Impl(this);
        }
        return _reciteEvaluationDao;
      }
    }
  }

  @Override
  public RoomBookInfoDao bookInfoDao() {
    // Same lazy single-instance pattern as followEvaluationDao.
    if (_roomBookInfoDao != null) {
      return _roomBookInfoDao;
    } else {
      synchronized(this) {
        if(_roomBookInfoDao == null) {
          _roomBookInfoDao = new RoomBookInfoDao_Impl(this);
        }
        return _roomBookInfoDao;
      }
    }
  }

  // The following members are implemented by the native library.
  @Override
  public void clearAllTables() {
    JniLib1739339886.cV(this, 3187);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return (InvalidationTracker) JniLib1739339886.cL(this, 3188);
  }

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    return (SupportSQLiteOpenHelper) JniLib1739339886.cL(this, config, 3189);
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return (List) JniLib1739339886.cL(this, autoMigrationSpecs, 3190);
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return (Map) JniLib1739339886.cL(this, 3191);
  }
}
