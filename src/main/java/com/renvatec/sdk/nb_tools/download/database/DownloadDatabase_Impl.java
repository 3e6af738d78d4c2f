package com.renvatec.sdk.nb_tools.download.database;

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
public final class DownloadDatabase_Impl extends DownloadDatabase {
  // volatile so the unsynchronized read in downloadDao sees a fully built DAO that another thread
  // published.
  private volatile DownloadDao downloadDaoInstance;

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required; each call returns a new empty set.
    return new HashSet<>();
  }

  @Override
  @NonNull
  public DownloadDao downloadDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock; the second
    // check stops two threads from each building a DAO.
    if (downloadDaoInstance != null) {
      return downloadDaoInstance;
    } else {
      synchronized(this) {
        if(downloadDaoInstance == null) {
          downloadDaoInstance = new DownloadDao_Impl(this);
        }
        return downloadDaoInstance;
      }
    }
  }

  @Override
  public void clearAllTables() {
    JniLib1739339886.cV(this, 2411);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return (InvalidationTracker) JniLib1739339886.cL(this, 2412);
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    return (SupportSQLiteOpenHelper) JniLib1739339886.cL(this, configuration, 2413);
  }

  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return (List<Migration>) JniLib1739339886.cL(this, autoMigrationSpecsMap, 2414);
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return (Map<Class<?>, List<Class<?>>>) JniLib1739339886.cL(this, 2415);
  }
}
