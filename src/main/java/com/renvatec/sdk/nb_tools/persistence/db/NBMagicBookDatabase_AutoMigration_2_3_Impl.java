package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fort.andJni.JniLib1739339886;

class NBMagicBookDatabase_AutoMigration_2_3_Impl extends Migration {
  public NBMagicBookDatabase_AutoMigration_2_3_Impl() {
    // Room runs this migration only when a stored database at version 2 is opened by code
    // expecting version 3.
    super(2, 3);
  }

  // The migration statements are executed by the native library.
  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    JniLib1739339886.cV(this, db, 3184);
  }
}
