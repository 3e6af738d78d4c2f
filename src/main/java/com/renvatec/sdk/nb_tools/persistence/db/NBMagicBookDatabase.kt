/*
 * Room database holding the follow, recite and book info tables at schema version 3, with
 * DetailConverters applied to every entity. getDatabase opens it once per process and returns that
 * same instance afterwards.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * A device on schema 1 or 2 is upgraded straight to 3 by Room's auto migration.
 */
@Database(
    entities = [RoomTrackFollowEvaluation::class, RoomTrackReciteEvaluation::class, RoomBookInfo::class],
    autoMigrations = [
        AutoMigration (from = 1, to = 3),
        AutoMigration (from = 2, to = 3)
    ],
    version = 3
)
@TypeConverters(DetailConverters::class)
abstract class NBMagicBookDatabase : RoomDatabase() {
    abstract fun followEvaluationDao(): FollowEvaluationDao
    abstract fun reciteEvaluationDao(): ReciteEvaluationDao
    abstract fun bookInfoDao(): RoomBookInfoDao

    companion object {
        private const val DB_NAME = "nb_magic_book_database"

        @Volatile
        private var Instance: NBMagicBookDatabase? = null
        fun getDatabase(context: Context): NBMagicBookDatabase {
            // if the Instance is not null, return it, otherwise create a new database instance
            return Instance ?: synchronized(this) {
                // Checked again under the lock so that a thread which waited does not build a
                // second database.
                Instance?.let { return it }
                val dbBuilder = Room.databaseBuilder(context, NBMagicBookDatabase::class.java, DB_NAME)

                dbBuilder
                    .build()
                    .also { Instance = it }
            }
        }
    }
}
