/*
 * Upgrades the schema directly from version 1 to version 3. It adds a non-null batchId column to
 * both evaluation tables and creates the book-info table if it is absent.
 */
package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;


class NBMagicBookDatabase_AutoMigration_1_3_Impl extends Migration {
    public NBMagicBookDatabase_AutoMigration_1_3_Impl() {
        super(1, 3);
    }

    @Override // androidx.room.migration.Migration
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // SQLite requires a default when adding a NOT NULL column, so existing rows receive
        // batchId 0.
        database.execSQL("ALTER TABLE `nb_track_follow_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `nb_track_recite_evaluation_table` ADD COLUMN `batchId` INTEGER NOT NULL DEFAULT 0");
        // IF NOT EXISTS keeps this statement from failing when the table is already present; id is
        // the autoincrement primary key, and bookId and jsonUrl are mandatory.
        database.execSQL("CREATE TABLE IF NOT EXISTS `nb_book_info_table` (`bookId` TEXT NOT NULL, `jsonUrl` TEXT NOT NULL, `icon` TEXT, `publishName` TEXT, `publishId` TEXT, `charge` INTEGER NOT NULL, `isOrdered` INTEGER NOT NULL, `bookVersion` TEXT, `orderState` INTEGER NOT NULL, `downloadState` INTEGER, `bookmarkPageId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    }
}
