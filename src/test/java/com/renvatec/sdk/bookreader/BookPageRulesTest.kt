package com.renvatec.sdk.bookreader

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.repository.BookDataRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reader's page and track lookup as BookDataRepository.prepareBook lays a book out: which list position a page
 * takes (fillers at the spread ends), the order in which tracks are read on, and which catalogue entry a page
 * belongs to.
 */
@RunWith(RobolectricTestRunner::class)
class BookPageRulesTest {

    private fun track(id: Int, continueId: Int? = null) =
        TrackInfo(track_id = id, track_continue_play_id = continueId, sameContinueIdTrackInfo = null)

    private fun page(id: Long, no: Int, vararg tracks: TrackInfo) =
        BookPage(page_id = id, page_no = no, page_no_v2 = no.toString(), track_info = tracks.toMutableList())

    private fun book(pages: List<BookPage>, audio: List<BookAudio> = listOf(BookAudio(page_id = pages[0].page_id))) =
        MagicBook(bookpage = pages.toMutableList(), bookaudio_v2 = audio.toMutableList(), bookinfo = BookInfo(_bookid = "b"))
            .also { BookDataRepository().prepareBook(it) }

    @Test
    fun pagesTakeTheirPlaceInPortraitAndInSpreads() {
        // Page 1 opens the book: a filler goes in front so that page 1 is the right half of the first spread.
        val odd = book(listOf(page(1, 1), page(2, 2), page(3, 3)))
        val list = odd.bookpage!!
        assertEquals(4, list.size)
        assertEquals(FillPageType.START, list[0].fillPageType)
        assertTrue(list[0].isEmptyPage())
        assertEquals(listOf("1", "2", "3"), odd.verticalBookPage.map { it.getPageNo() })
        assertEquals(listOf(0, 1, 2), odd.verticalBookPage.map { it.verticalPageIndex })
        // spreads start at the even positions: the filler (with page 1) and page 2 (with page 3)
        assertEquals(listOf(list[0], list[2]), odd.horizontalBookPage)

        // Page 2 opens the book: no filler in front, but an odd count gets one at the end.
        val even = book(listOf(page(2, 2), page(3, 3), page(4, 4)))
        assertEquals(4, even.bookpage!!.size)
        assertEquals(FillPageType.END, even.bookpage!!.last().fillPageType)
        assertEquals(listOf("2", "3", "4"), even.verticalBookPage.map { it.getPageNo() })
        assertFalse(even.bookpage!![0].isEmptyPage())
    }

    @Test
    fun tracksAreReadOnInPageOrderAndPartsOfOneSentenceTogether() {
        val a = track(1)
        val b = track(2, continueId = 7)
        val c = track(3, continueId = 7)
        val d = track(4)
        val made = book(listOf(page(1, 1, a, b), page(2, 2, c, d)))
        // b and c (same continue id, one across the page end) are one sentence: each knows the other
        assertEquals(listOf(1, 2, 3, 4), made.allTrackInfoList.map { it.track_id })
        assertSame(c, b.sameContinueIdTrackInfo)
        assertSame(b, c.sameContinueIdTrackInfo)
        assertNull(a.sameContinueIdTrackInfo)
        assertNull(d.sameContinueIdTrackInfo)
        // each track belongs to its page
        assertEquals(2L, c.bookPage?.page_id)
    }

    @Test
    fun aSentenceInThreePartsIsReadWhole() {
        // three parts with one continue id: the third is read on too
        val made = book(listOf(page(1, 1, track(1, 7), track(2, 7), track(3, 7))))
        assertEquals(listOf(1, 2, 3), made.allTrackInfoList.map { it.track_id })
    }

    @Test
    fun eachPageBelongsToTheCatalogueEntryItFollows() {
        val unit1 = BookAudio(audio_id = 1, unit = "Unit 1", page_id = 2, chapter_id_3rd = "u1")
        val unit2 = BookAudio(audio_id = 2, unit = "Unit 2", page_id = 4, chapter_id_3rd = "u2")
        val pages = listOf(page(1, 1), page(2, 2), page(3, 3), page(4, 4), page(5, 5))
        book(pages, listOf(unit1, unit2))
        // pages before the first entry's own page go to the first entry
        assertEquals(listOf(1L, 2L, 3L), unit1.containsPageIds)
        assertEquals(listOf(4L, 5L), unit2.containsPageIds)
        assertTrue(unit2.isContainPage(pages[4]))
        assertFalse(unit2.isContainPage(pages[2]))
        assertFalse(unit1.isContainPage(null))
    }
}
