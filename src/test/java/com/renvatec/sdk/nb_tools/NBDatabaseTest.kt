/*
 * Checks that rows written through the SDK's Room DAOs read back as written. Each test builds its
 * own in-memory database, so no rows carry over between tests, and closes it at the end. Book
 * info, follow evaluations with their nested detail list, and download ranges each go through
 * insert, query, update and delete. A final lookup must then come back null or empty. runBlocking
 * lets a plain JUnit method call the DAO methods, including any that suspend.
 */
package com.renvatec.sdk.nb_tools

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.renvatec.sdk.nb_tools.download.database.DownloadDatabase
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDatabase
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK's Room databases: rows written through the DAOs read back the same.
 */
@RunWith(RobolectricTestRunner::class)
class NBDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bookInfoRoundTrip() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, NBMagicBookDatabase::class.java).build()
        val dao = db.bookInfoDao()
        // The arguments are positional. bookmarkPageId reads back as -1 although no -1 is passed,
        // so that value comes from a default.
        dao.insert(RoomBookInfo("b1", "http://host/b1.json", null, "pub", null, true, false, "v1", 1, 0))
        val read = dao.getBookInfo("b1")!!
        assertEquals("http://host/b1.json", read.jsonUrl)
        assertEquals(-1L, read.bookmarkPageId)
        assertTrue(read.charge)
        // A download state of 1 shows up as isDownloaded being true on the next read.
        dao.updateDownloadState("b1", 1)
        dao.updateBookmark("b1", 7L)
        // single() also proves the two updates changed the one row and added none.
        val updated = dao.getAllBooks()!!.single()
        assertTrue(updated.isDownloaded)
        assertEquals(7L, updated.bookmarkPageId)
        dao.delete("b1")
        assertNull(dao.getBookInfo("b1"))
        db.close()
    }

    @Test
    fun followEvaluationKeepsDetails() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, NBMagicBookDatabase::class.java).build()
        val dao = db.followEvaluationDao()
        // score and details are set after construction. details is a list, so reading back one
        // entry shows the list is stored and restored whole.
        val evaluation = RoomTrackFollowEvaluation("u", "b", 3L, 5, 1).apply {
            score = 88
            details = listOf(EvaluationDetail(char = "a", score = 90))
        }
        dao.insert(evaluation)
        // The last argument is a set of ids. 5 matches the row and 6 matches nothing, so exactly
        // one row comes back.
        val rows = dao.getTrackEvaluation("u", "b", intArrayOf(5, 6))
        assertEquals(1, rows.size)
        assertEquals(88, rows[0].score)
        assertEquals(1, rows[0].details!!.size)
        // Deleting by book "b" and page 3 removes the row; the page query for user "u" confirms
        // nothing is left.
        dao.delete("b", 3L)
        assertTrue(dao.getPageEvaluation("u", "b", longArrayOf(3L)).isEmpty())
        db.close()
    }

    @Test
    fun downloadRangesByUrl() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, DownloadDatabase::class.java).build()
        val dao = db.downloadDao()
        // insert returns the generated row id. The update passes that id as the last argument, so
        // it rewrites the same row. There the third value moves from 0 to 99, equal to the fourth,
        // and taskComplete then reports true.
        val id = dao.insert(SubtaskInfo("http://host/a.zip", 0L, 0L, 99L, 1000))
        assertTrue(id > 0)
        dao.update(SubtaskInfo("http://host/a.zip", 0L, 99L, 99L, 1001, id))
        val ranges = dao.queryByTaskUrl("http://host/a.zip")
        assertTrue(ranges.single().taskComplete())
        dao.deleteByUrl("http://host/a.zip")
        assertTrue(dao.queryByTaskUrl("http://host/a.zip").isEmpty())
        db.close()
    }
}
