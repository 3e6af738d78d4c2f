/*
 * Room database at version 1 that holds the SubtaskInfo table, stored in the file named
 * download_database. One lazily built instance is shared across the process, and callers reach the
 * DAO through getDatabase(context).downloadDao().
 */
package com.renvatec.sdk.nb_tools.download.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [SubtaskInfo::class], version = 1)
abstract class DownloadDatabase : RoomDatabase() {

    abstract fun downloadDao(): DownloadDao

    companion object {

        /**
         * Volatile so that a thread which skips the lock still sees an instance that another
         * thread has fully published.
         */
        @Volatile
        private var Instance: DownloadDatabase? = null

        fun getDatabase(context: Context): DownloadDatabase {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from building two databases.
            return Instance ?: synchronized(this) {
                Instance ?: Room
                    .databaseBuilder(context, DownloadDatabase::class.java, "download_database")
                    .build()
                    .also { Instance = it }
            }
        }
    }

}
