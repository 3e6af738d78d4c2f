/*
 * Moves the schema from version 2 to 3 by adding a batchId column to the follow and recite
 * evaluation tables.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;


class NBMagicBookDatabase_AutoMigration_2_3_Impl extends Migration {
  public NBMagicBookDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // The DEFAULT 0 is what lets SQLite add a NOT NULL column; existing rows get 0.
    db.execSQL("ALTER TABLE `nb_track_follow_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `nb_track_recite_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
  }
}
