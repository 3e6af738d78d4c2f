/*
 * Shortcut accessors that fetch a DAO from the shared NBMagicBookDatabase, which is opened on
 * first call and reused afterwards.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import android.content.Context

object NBMagicBookDB {
    fun getBookInfoDao(context: Context): RoomBookInfoDao =
        NBMagicBookDatabase.getDatabase(context).bookInfoDao()

    fun getFollowDao(context: Context): FollowEvaluationDao =
        NBMagicBookDatabase.getDatabase(context).followEvaluationDao()

    fun getReciteDao(context: Context): ReciteEvaluationDao =
        NBMagicBookDatabase.getDatabase(context).reciteEvaluationDao()

}
