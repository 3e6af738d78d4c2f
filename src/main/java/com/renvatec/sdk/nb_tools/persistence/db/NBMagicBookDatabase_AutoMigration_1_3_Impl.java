package com.renvatec.sdk.nb_tools.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fort.andJni.JniLib1739339886;

/**
 * Single step from schema 1 straight to 3. Room uses it when a version-1 database is opened at
 * version 3.
 */
class NBMagicBookDatabase_AutoMigration_1_3_Impl extends Migration {
    public NBMagicBookDatabase_AutoMigration_1_3_Impl() {
        super(1, 3);
    }

    @Override // androidx.room.migration.Migration
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        JniLib1739339886.cV(this, database, 3183);
    }
}
