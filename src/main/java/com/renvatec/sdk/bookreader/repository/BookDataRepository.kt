/*
 * Loads a book's JSON description, records the book locally and reshapes the decoded MagicBook in
 * place for the reader. It also builds EvaluationData from tracks, sentences and stored scores,
 * and saves follow and recite results. getBookData stores the BookInitRepository in bookInitRepo,
 * and the later steps read their settings from that field. Each downloaded book passes through
 * GetBookDataFlowCollector, which calls saveBookInfo and then prepareBook before the caller sees
 * it. getPageTrackEvaluationFromDBScope and getTrackEvaluationFromDBScope send stored rows back
 * through the two converters.
 */
package com.renvatec.sdk.bookreader.repository

import android.util.Log
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.isEven
import com.renvatec.sdk.nb_tools.isOdd
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackReciteEvaluation
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.data.Detail
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class BookDataRepository {
    private val TAG = "BookDataRepository"

    /**
     * Null until getBookData runs. While it is null, hiding extension pages, showing word lists
     * and the AI-dub filter all read as off, and the evaluation text type treats the subject as
     * English.
     */
    var bookInitRepo: BookInitRepository? = null

    /**
     * 开始加载书本信息
     * @return Flow<RequestMagicBookResult>
     */
    suspend fun getBookData(
        initRepo: BookInitRepository
    ): Flow<RequestMagicBookResult> {
        this.bookInitRepo = initRepo
        val bookId = initRepo.bookId
        val jsonUrl = initRepo.jsonUrl
        // Needs a non-null bookId and a non-blank jsonUrl; otherwise the flow emits one error
        // result and completes without downloading.
        return if (bookId != null && !jsonUrl.isNullOrBlank()) {
            // Cold: nothing is requested until the caller collects, and each collection starts a
            // new download.
            GetBookDataFlow(getBookDataByJsonUrl(bookId, jsonUrl), this, bookId)
        } else {
            flow {
                emitMissingBookParam()
            }
        }
    }

    /**
     * 保存书本信息
     * @param magicBook MagicBook
     * @param bookId String
     * @return Unit
     */
    suspend fun saveBookInfo(magicBook: MagicBook, bookId: String) {
        val engineInfo = bookInitRepo?.bookInitializeBean?.engine_info
        BookInfoHelper.insertBook(
            PdpSDKManager.application,
            bookId,
            engineInfo,
            magicBook.bookinfo?.getBookName(),
            magicBook.bookinfo?.getBookCover()
        )
    }

    /**
     * 准备书本，书本的二次加工
     * @param book MagicBook?
     * @return MagicBook?
     */
    fun prepareBook(book: MagicBook?): MagicBook? {
        // The steps below rely on their order. Extension pages are dropped before padding, and
        // padding comes before handleHorizontalPageList splits pages by even index. flatBookAudio
        // reads book.experiencePageIds before handleHorizontalPageList adds to it.
        if (book == null) {
            return null
        }

        // 展开书本音频目录
        flatBookAudio(book)

        // 处理书本扩展页
        handleBookExtendPage(book)

        // 处理填充空页
        handleFillEmptyPage(book)

        // 处理音轨关联页码
        handleAudioContainsPageId(book)

        // 处理横向页面数据
        handleHorizontalPageList(book)

        // 处理音轨连读ID
        handleAllTrackContinueId(book)

        return book
    }

    /**
     * 展开书本音频目录
     * @param book MagicBook?
     */
    private fun flatBookAudio(book: MagicBook?) {
        val bookAudioList = ArrayList<BookAudio>()
        // A non-empty v3 catalogue is flattened depth-first into bookaudio_v3_flat, and
        // bookaudio_v2_flat is left as it was. Otherwise bookaudio_v2_flat gets the v2 result, or
        // an empty list when there is no v2.
        if (book != null && !book.bookaudio_v3.isNullOrEmpty()) {
            book.bookaudio_v3?.forEach { bookAudio ->
                convertBookAudioV3(bookAudio, 1, bookAudioList, book)
            }
            book.bookaudio_v3_flat = bookAudioList
            return
        } else if (book != null) {
            book.bookaudio_v2?.let { it ->
                var lastAudio: BookAudio? = null
                // Each v2 entry becomes a level-2 leaf, and a level-1 copy titled with the unit
                // goes before the first entry of each run of one unit. Units A, A, B give [A
                // header, a1, a2, B header, b1], and a unit that comes back after another unit
                // gets a second header.
                it.forEach { audio ->
                    audio.level = 2
                    audio.hasChild = false
                    // isExpPage is set to true when none of the entry's containsPageIds is among
                    // the ids in book.experiencePageIds, and it is never set back to false here.
                    if (!audio.containsPageIds.any { pageId ->
                            pageId in book.experiencePageIds.map { page -> page.page_id }
                        }) {
                        audio.isExpPage = true
                    }
                    if (lastAudio == null || lastAudio!!.unit != audio.unit) {
                        val firstLevel = audio.copy().also {
                            it.level = 1
                            it.hasChild = true
                            it.title = audio.unit
                        }
                        bookAudioList.add(firstLevel)
                        lastAudio = audio
                    }
                    bookAudioList.add(audio)
                }
            }
        }
        book?.bookaudio_v2_flat = bookAudioList
    }

    /**
     * Adds a copy of catalog with its children cleared, then recurses into the original's children
     * at level + 1, so each node comes right before its subtree. hasChild is read from the
     * original because the copy's children are nulled. The isExpPage flag is set on the copy only.
     */
    private fun convertBookAudioV3(
        catalog: BookAudio,
        level: Int,
        catalogs: MutableList<BookAudio>,
        book: MagicBook
    ) {
        catalog.copy().also {
            it.children = null
            it.level = level
            it.hasChild = !catalog.children.isNullOrEmpty()
        }.let {
            catalogs.add(it)
            if (!it.containsPageIds.any { pageId ->
                    pageId in book.experiencePageIds.map { page -> page.page_id }
                }) {
                it.isExpPage = true
            }
            if (!catalog.children.isNullOrEmpty()) {
                catalog.children?.forEach { child ->
                    convertBookAudioV3(child, level + 1, catalogs, book)
                }
            }
        }
    }

    /**
     * 处理书本扩展页
     * @param book MagicBook?
     */
    private fun handleBookExtendPage(book: MagicBook?) {
        // 扩展页隐藏开关及单词列表开关
        val hideExtensionPage = bookInitRepo?.bookInitializeBean?.engine_info?.hide_extension_page ?: false
        val showWordList: Boolean = bookInitRepo?.bookInitializeBean?.public_init_info?.show_word_list ?: false

        // Runs only when the engine asks to hide extension pages; otherwise nothing is removed.
        if (book == null || !hideExtensionPage) return

        val experiencePageId = book.bookinfo?.experience_page_id ?: -22L
        val bookPageList = book.bookpage ?: arrayListOf()
        // 倒序遍历时记录后一张书本页的ID, 体验页被移除时顺延到该页
        var nextBookPageId = 0L
        // Walking backwards keeps removeAt from shifting pages not yet visited, and leaves
        // nextBookPageId as the nearest book page after the current one. A removed experience page
        // hands its role to that page, or to id 0 when none follows, which
        // handleHorizontalPageList treats as no experience page.
        for (pageIndex in bookPageList.indices.reversed()) {
            val page = bookPageList[pageIndex]
            if (page.isBookPage()) {
                nextBookPageId = page.page_id
            } else if (!showWordList || !page.hasWordList()) {
                if (page.page_id == experiencePageId) {
                    book.bookinfo?.experience_page_id = nextBookPageId
                }
                bookPageList.removeAt(pageIndex)
            }
        }
        // Only the top level of the chosen catalogue is filtered; v3 children and the flat lists
        // from flatBookAudio keep their entries.
        val audioList = (
                if (!book.bookaudio_v3.isNullOrEmpty())
                    book.bookaudio_v3
                else if (!book.bookaudio_v2.isNullOrEmpty())
                    book.bookaudio_v2
                else arrayListOf()
                )!!
        for (audioIndex in audioList.indices.reversed()) {
            val audio = audioList[audioIndex]
            if (!audio.isBookPage()) {
                // A non-book audio entry stays only when word lists are shown and a kept page with
                // its page_id has a word list.
                if (!showWordList || !bookPageList.any { page ->
                        page.page_id == audio.page_id && page.hasWordList()
                    }) {
                    audioList.removeAt(audioIndex)
                }
            }
        }
    }

    /**
     * 处理填充空页
     * @param book MagicBook?
     */
    private fun handleFillEmptyPage(book: MagicBook?) {
        // Inserts blank pages so that the first book page's index has the same parity as its page
        // number, and so that later odd runs of non-book pages are evened out. Example: page "1"
        // at index 0 gets a START blank in front and moves to index 1. A page number that is not
        // an integer skips the START check.
        if (book == null) return
        val bookPageList: MutableList<BookPage> = book.bookpage ?: arrayListOf()
        var firstPair = false
        var emptyCount = 0
        var index = 0
        while (index < bookPageList.size) {
            val page = bookPageList[index]
            if (page.isBookPage()) {
                if (!firstPair) {
                    firstPair = true
                    emptyCount = 0
                    val firstPageNum = page.getPageNo().toIntOrNull()
                    if ((firstPageNum?.isOdd() == true && index.isEven())
                        || (firstPageNum?.isEven() == true && index.isOdd())
                    ) {
                        bookPageList.add(0, createEmptyPage(page.page_id, FillPageType.START, book.bookinfo?.title))
                        // This increment and the one at the loop end step past both the new blank
                        // and the current page.
                        index++
                        emptyCount = 0
                    }
                } else if (emptyCount > 0 && emptyCount.isOdd()) {
                    bookPageList.add(index, createEmptyPage(page.page_id, FillPageType.MIDDLE, book.bookinfo?.title))
                    index++
                    emptyCount = 0
                }
            } else {
                emptyCount++
            }
            index++
        }
        // An odd total gets an END blank, which borrows the last page's id, so the length becomes
        // even.
        if (bookPageList.size.isOdd()) {
            bookPageList.add(createEmptyPage(bookPageList.last().page_id, FillPageType.END, book.bookinfo?.title))
        }
    }

    /**
     * Blank pages reuse a neighbouring page's page_id, so ids repeat in the page list. Every
     * caller here passes the book title as url.
     */
    private fun createEmptyPage(pageId: Long, type: FillPageType, url: String? = ""): BookPage {
        // page_no_v2 "0" is what isEmptyPage() tests for.
        return BookPage(page_id = pageId, page_no_v2 = "0", page_url = url, fillPageType = type)
    }

    private fun getBookDataByJsonUrl(bookId: String, jsonUrl: String): Flow<RequestMagicBookResult> {
        return callbackFlow {
            GetBookDataByJsonUrlProducer(jsonUrl, bookId, this@BookDataRepository).invoke(this)
        }
    }

    /**
     * 处理音轨关联的页码
     * @param book MagicBook
     */
    private fun handleAudioContainsPageId(book: MagicBook) {
        // Uses bookaudio_v3 when it is non-empty, else bookaudio_v2, which must then be non-null
        // or the !! throws.
        val bookAudioList = (if (!book.bookaudio_v3.isNullOrEmpty()) book.bookaudio_v3 else book.bookaudio_v2)!!
        // Pages are copied so that using them up below leaves book.bookpage intact; each entry's
        // bookPage is therefore one of these copies.
        val bookPageList = (book.bookpage ?: listOf()).map { it.copy() }.toMutableList()
        innerHandleAudioContainsPageId(bookAudioList, bookPageList)
    }

    private fun innerHandleAudioContainsPageId(
        bookAudioList: MutableList<BookAudio>,
        bookPageList: MutableList<BookPage>
    ) {
        handleAudioContainsPage(bookAudioList, bookPageList)
        // 目录下无绑定页面, 则绑定前面未绑定的页码
        if (bookAudioList.isNotEmpty() && bookPageList.isNotEmpty()) {
            val firstBookAudio = bookAudioList[0]
            for (pageIndex in bookPageList.indices.reversed()) {
                val page = bookPageList[pageIndex]
                firstBookAudio.addPageId(page.page_id)
                bookPageList.removeAt(pageIndex)
            }
        }
        // Pages were recorded from the end backwards, so reversing puts them in page order: [4, 3,
        // 2, 1] becomes [1, 2, 3, 4]. Only top-level entries are reversed; children keep
        // descending order.
        bookAudioList.forEach { audio -> audio.containsPageIds.reverse() }
        handleFirstLevelAudioContainsPageId(bookAudioList)
    }

    /**
     * Walks entries from last to first. Each entry records page ids from the end of the remaining
     * pages down to its own page_id, then links that page as bookPage. With pages 1–5 and entries
     * A on page 1 and B on page 3, B takes 5, 4, 3 and A takes 2, 1. A page stays in the list when
     * another entry here starts on it and has not recorded it yet, so two entries starting on page
     * 3 both get it. An entry whose page_id is no longer in the list records every remaining page.
     */
    private fun handleAudioContainsPage(
        bookAudioList: MutableList<BookAudio>,
        bookPageList: MutableList<BookPage>
    ) {
        for (index in bookAudioList.indices.reversed()) {
            val bookAudio = bookAudioList[index]
            if (!bookAudio.children.isNullOrEmpty()) {
                // Children get a copy of the remaining pages, so they share pages among themselves
                // without using them up at this level.
                handleAudioContainsPage(bookAudio.children!!, bookPageList.toMutableList())
            }
            for (pageIndex in bookPageList.indices.reversed()) {
                val page = bookPageList[pageIndex]
                bookAudio.addPageId(page.page_id)
                val pageSyncAudio = bookAudioList.any {
                    it.page_id == page.page_id && !it.containsPageIds.contains(page.page_id)
                }
                if (!pageSyncAudio) {
                    bookPageList.removeAt(pageIndex)
                }
                if (page.page_id == bookAudio.page_id) {
                    bookAudio.bookPage = page
                    break
                }
            }
        }
    }

    /**
     * Each top-level entry gets the ids of every entry with the same unit, itself included, in
     * list order. A (unit U, [1, 2]) and B (unit U, [3]) both get [1, 2, 3].
     */
    private fun handleFirstLevelAudioContainsPageId(bookAudioList: MutableList<BookAudio>) {
        bookAudioList.forEach { bookAudio ->
            val idList = arrayListOf<Long>()
            bookAudioList.forEach { audio ->
                if (bookAudio.unit == audio.unit) {
                    audio.containsPageIds.forEach { id ->
                        idList.add(id.toLong())
                    }
                }
            }
            bookAudio.unitContainsPageIds = idList
        }
    }

    /**
     * 处理书本的横向页面
     */
    private fun handleHorizontalPageList(book: MagicBook) {
        // Runs after padding, so even indices are the first page of each pair and go to
        // horizontalBookPage, while pages where isEmptyPage() is true stay out of
        // verticalBookPage. These lists and experiencePageIds are only appended to here, so a
        // second run on the same book adds every page again.
        book.bookpage?.let { list ->
            var experiencePageIds = book.bookinfo?.experience_page_id ?: 0L
            for (index in list.indices) {
                val current = list[index]
                current.syncBookInfo(book)
                if (!current.isEmptyPage()) {
                    book.verticalBookPage.add(current)
                    current.verticalPageIndex = book.verticalBookPage.size - 1
                }
                if (index.isEven()) {
                    book.horizontalBookPage.add(current)
                }
                current.handlerTrackVideoControl(bookInitRepo?.engineInfo?.engineType)
                current.handlerRightBookPage(index, list)
                // experiencePageIds holds one page id. Every page from the start up to and
                // including that id is added to book.experiencePageIds. An id of 0 or null adds
                // none, and an id that never matches adds all pages.
                if (experiencePageIds != 0L) {
                    book.experiencePageIds.add(current)
                    if (current.page_id == experiencePageIds) {
                        experiencePageIds = 0L
                    }
                }
            }
            // With none collected, the first six pages are used, or all of them if there are
            // fewer, blanks included.
            if (book.experiencePageIds.isEmpty()) {
                val exp = list.subList(0, 6.coerceAtMost(list.size))
                book.experiencePageIds.addAll(exp)
            }
        }
    }

    /**
     * 处理书本里面所有音轨的连读ID
     */
    private fun handleAllTrackContinueId(book: MagicBook) {
        // Lists tracks in reading order into book.allTrackInfoList, placing a track right after
        // the previous one when both share a track_continue_play_id. Example: t1, t2, t3 in a row
        // sharing an id, followed by t4 without one, give [t1, t2, t3, t4].
        val mutableTrackMap = mutableMapOf<Int, TrackInfo>()
        val tempTrackList = arrayListOf<TrackInfo>()
        for (index in (book.bookpage ?: emptyList()).indices.reversed()) {
            book.bookpage?.get(index)?.track_info?.let {
                // Walking backwards lets removeAt drop AI-dubbed tracks from the page's own
                // track_info without skipping any, and inserting at index 0 leaves tempTrackList
                // in forward order. For a repeated track_id the map keeps the first occurrence,
                // and later ones are not listed through the map.
                for (trackIndex in it.indices.reversed()) {
                    val info = it[trackIndex]
                    // 是否过滤ai音轨
                    if (bookInitRepo?.pdpConfig?.isAiAudioByChannel == true && info.is_ai_dub) {
                        // 删除ai配音音轨
                        it.removeAt(trackIndex)
                    } else {
                        mutableTrackMap[info.track_id] = info
                        tempTrackList.add(0, info)
                    }
                }
            }
        }

        tempTrackList.forEachIndexed { index, info ->
            if (info.track_continue_play_id != null && index + 1 < tempTrackList.size) {
                // Only neighbours in tempTrackList are compared. The partner leaves the map so it
                // is not listed again at its own index.
                val nextInfo = tempTrackList[index + 1]
                if (nextInfo.track_continue_play_id == info.track_continue_play_id) {
                    // In a chain this overwrites the backward link set one step earlier, so middle
                    // tracks end up pointing forward.
                    info.sameContinueIdTrackInfo = nextInfo
                    nextInfo.sameContinueIdTrackInfo = info
                    mutableTrackMap.remove(nextInfo.track_id)
                }
            }
            mutableTrackMap[info.track_id]?.let { values ->
                book.allTrackInfoList.add(values)
                mutableTrackMap.remove(values.track_id)
                traverseTrackContinueId(book, values, mutableTrackMap)
            }
            // Needed for chains of three or more, where this track was listed earlier as a
            // partner; its new forward link is followed from here.
            if (info.sameContinueIdTrackInfo != null && book.allTrackInfoList.any { it === info }) {
                traverseTrackContinueId(book, info, mutableTrackMap)
            }
        }
    }

    private fun traverseTrackContinueId(
        book: MagicBook,
        trackInfo: TrackInfo,
        trackMap: MutableMap<Int, TrackInfo>
    ) {
        // Follows the continue-play link to the partner track, listing each linked track once right after
        // the one it continues; a track already listed ends the walk.
        val next = trackInfo.sameContinueIdTrackInfo ?: return
        if (book.allTrackInfoList.any { it === next }) return
        book.allTrackInfoList.add(next)
        trackMap.remove(next.track_id)
        traverseTrackContinueId(book, next, trackMap)
    }

    /**
     * 保存跟读评测结果
     */
    suspend fun saveTrackFollowEvaluationToDB(
        bookId: String,
        pageId: Long,
        batchId: Long,
        trackInfo: TrackInfo,
        data: EvaluationData
    ) {
        val followDao = NBMagicBookDB.getFollowDao(PdpSDKManager.application)
        // A null evaluationId is stored as 0. The DB readers match sentence rows by comparing this
        // value with sentence ids.
        val evaluation = RoomTrackFollowEvaluation(
            PdpSDKManager.config.getUserId(),
            bookId,
            pageId,
            data.trackId,
            data.evaluationId ?: 0
        )
        // 无评测ID时沿用音轨上的跟读分数
        evaluation.score = if (data.evaluationId != null) {
            // Scores are truncated, so 87.9 is stored as 87. Without an evaluation id the track's
            // followScore is stored, which the DB readers may have set to a sentence average.
            data.evaluationResult?.score?.toInt() ?: 0
        } else {
            trackInfo.followScore?.toInt()
        }
        evaluation.timestamp = System.currentTimeMillis()
        evaluation.batchId = batchId
        evaluation.accuracy = data.evaluationResult?.pron?.toInt()
        evaluation.fluency = data.evaluationResult?.fluency?.toInt()
        evaluation.integrity = data.evaluationResult?.integrity?.toInt()
        evaluation.localAudio = data.evaluationResult?.localpath
        evaluation.remoteAudio = data.evaluationResult?.audiopath
        evaluation.details = data.evaluationResult?.detail?.map { detail ->
            EvaluationDetail(detail.word, detail.chWord, detail.score?.toInt() ?: 0)
        }
        followDao.insert(evaluation)
    }

    /**
     * 保存背诵评测结果
     */
    suspend fun saveTrackReciteEvaluationToDB(
        bookId: String,
        pageId: Long,
        batchId: Long,
        trackInfo: TrackInfo,
        data: EvaluationData
    ) {
        withContext(Dispatchers.IO) {
            val reciteDao = NBMagicBookDB.getReciteDao(PdpSDKManager.application)
            val evaluation = RoomTrackReciteEvaluation(
                PdpSDKManager.config.getUserId(),
                bookId,
                pageId,
                data.trackId,
                data.evaluationId ?: 0
            )
            // Unlike the follow save, the score always comes from the result and may be null.
            evaluation.score = data.evaluationResult?.score?.toInt()
            evaluation.timestamp = System.currentTimeMillis()
            evaluation.batchId = batchId
            evaluation.accuracy = data.evaluationResult?.pron?.toInt()
            evaluation.fluency = data.evaluationResult?.fluency?.toInt()
            evaluation.integrity = data.evaluationResult?.integrity?.toInt()
            evaluation.localAudio = data.evaluationResult?.localpath
            evaluation.remoteAudio = data.evaluationResult?.audiopath
            evaluation.details = data.evaluationResult?.detail?.map { detail ->
                EvaluationDetail(detail.word, detail.chWord, detail.score?.toInt() ?: 0)
            }
            reciteDao.insert(evaluation)
        }
    }

    /**
     * 音轨转换为评测数据
     */
    fun convertTrackToEvaluation(
        trackInfo: TrackInfo,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        // A missing track_evaluation becomes empty text here, but the !! further down still throws
        // for it.
        val evaluationText = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
        var result: EvalResult? = null
        // Missing figures become 0f. In follow or recite mode the score and result are also
        // written onto trackInfo, so this call changes the track as well.
        if (evaluation != null) {
            result = EvalResult(
                content = evaluationText,
                score = evaluation.score?.toFloat() ?: 0f,
                pron = evaluation.accuracy?.toFloat() ?: 0f,
                fluency = evaluation.fluency?.toFloat() ?: 0f,
                integrity = evaluation.integrity?.toFloat() ?: 0f,
                detail = evaluation.details?.toMutableList()?.map {
                    Detail(it.char, it.chnChar, it.score.toString())
                } as MutableList<Detail>?,
                localpath = evaluation.localAudio,
                audiopath = evaluation.remoteAudio,
                batchId = evaluation.batchId
            )
            if (trackMode.isFollow()) {
                trackInfo.followScore = evaluation.score?.toFloat()
                trackInfo.followEvaluation = result
            } else if (trackMode.isRecite()) {
                trackInfo.reciteScore = evaluation.score?.toFloat()
                trackInfo.reciteEvaluation = result
            }
        }
        val trackText = trackInfo.track_text ?: ""
        // With no bookInitRepo or subject, the text type is computed as English. The two later
        // subject checks pass the nullable subject straight to isEnglish.
        val evaluationTextType = EvaluationUtil.getEvaluationTextType(
            trackText,
            evaluationText,
            bookInitRepo?.subject?.isEnglish() ?: true
        )
        // 先播放再跟读时, 等待音轨播放完成
        val waitMillis = if (!trackMode.isRecite() && isFollowBeforePlay)
            (trackInfo.track_duration * 1000).toLong() + 1000 else 0L
        val coreType = if ((bookInitRepo?.subject).isEnglish())
            EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val (showCoreType, showServerType) = EvaluationUtil.getEvaluationTypeByShowText(
            trackText,
            evaluationText,
            (bookInitRepo?.subject).isEnglish()
        )
        // Derived from the track length whatever the mode, while waitMillis is nonzero only
        // outside recite mode with playback first. A duration of 3.5 gives a wait of 3500 + 1000 =
        // 4500 ms.
        val evaluationMillis = EvaluationUtil.calculateEvaluationMillis(
            coreType,
            trackInfo.track_evaluation!!,
            (1000 * trackInfo.track_duration).toLong()
        )
        return EvaluationData(
            trackInfo.track_id,
            null,
            trackText,
            evaluationText,
            showCoreType,
            showServerType,
            evaluationMillis,
            waitMillis,
            result,
            evaluationTextType
        )
    }

    /**
     * 拆句转换为评测数据
     */
    fun convertSplitSentenceToEvaluation(
        track: TrackInfo,
        splitSentence: Evaluation,
        index: Int,
        sentenceList: List<Evaluation>,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        val coreType = if ((bookInitRepo?.subject).isEnglish())
            EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val evaluationText = splitSentence.evaluation?.removeSpecialSymbol() ?: ""
        var result: EvalResult? = null
        // Same conversion as for a whole track, but the score and result are written onto the
        // sentence, where the DB readers add them up.
        if (evaluation != null) {
            result = EvalResult(
                content = evaluationText,
                score = evaluation.score?.toFloat() ?: 0f,
                pron = evaluation.accuracy?.toFloat() ?: 0f,
                fluency = evaluation.fluency?.toFloat() ?: 0f,
                integrity = evaluation.integrity?.toFloat() ?: 0f,
                detail = evaluation.details?.toMutableList()?.map {
                    Detail(it.char, it.chnChar, it.score.toString())
                } as MutableList<Detail>?,
                localpath = evaluation.localAudio,
                audiopath = evaluation.remoteAudio,
                batchId = evaluation.batchId
            )
            if (trackMode.isFollow()) {
                splitSentence.followScore = evaluation.score?.toFloat()
                splitSentence.followEvaluation = result
            } else if (trackMode.isRecite()) {
                splitSentence.reciteScore = evaluation.score?.toFloat()
                splitSentence.reciteEvaluation = result
            }
        }
        val text = splitSentence.text ?: ""
        val evaluationTextType = EvaluationUtil.getEvaluationTextType(
            text,
            evaluationText,
            bookInitRepo?.subject?.isEnglish() ?: true
        )
        val (showCoreType, showServerType) = EvaluationUtil.getEvaluationTypeByShowText(
            text,
            evaluationText,
            (bookInitRepo?.subject).isEnglish()
        )
        // 本句结束时间: 下一句开始前100毫秒, 最后一句取音轨时长
        val nextIndex = index + 1
        // A sentence starting at 2000 with the next at 5000 ends at 4900; the last sentence of a
        // track with duration 10 ends at 10000.
        val sentenceEnd: Number = if (nextIndex < sentenceList.size)
            sentenceList[nextIndex].audio_start - 100
        else track.track_duration * 1000
        var waitMillis = 0L
        if (!trackMode.isRecite() && isFollowBeforePlay) {
            // Clamped at 0, so a next sentence starting within 100 ms still gives 1000. The first
            // example above gives 2900 + 1000 = 3900.
            waitMillis = 0L.coerceAtLeast((sentenceEnd.toLong() - splitSentence.audio_start).toLong()) + 1000
        }
        // Like the whole-track case, this uses the sentence length in ms, whatever waitMillis is.
        val evaluationMillis = EvaluationUtil.calculateEvaluationMillis(
            coreType,
            splitSentence.evaluation!!,
            0L.coerceAtLeast((sentenceEnd.toLong() - splitSentence.audio_start).toLong())
        )
        return EvaluationData(
            track.track_id,
            splitSentence.id,
            text,
            evaluationText,
            showCoreType,
            showServerType,
            evaluationMillis,
            waitMillis,
            result,
            evaluationTextType
        )
    }

    /**
     * 获取单个页面(含右侧页面)的评测结果
     */
    suspend fun getPageTrackEvaluationFromDB(
        trackMode: TrackMode,
        page: BookPage,
        bookId: String,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        // Covers a spread: the page's tracks come first, then those of its rightBookPage.
        val trackList = mutableListOf<TrackInfo>()
        page.track_info?.let { trackList.addAll(it) }
        page.rightBookPage?.track_info?.let { trackList.addAll(it) }
        // Other modes get no DAO, so no rows are read and every result is built without stored
        // scores.
        val dao: EvaluationDao? = when {
            trackMode.isFollow() -> NBMagicBookDB.getFollowDao(PdpSDKManager.application)
            trackMode.isRecite() -> NBMagicBookDB.getReciteDao(PdpSDKManager.application)
            else -> null
        }
        return withContext(Dispatchers.IO) {
            getPageTrackEvaluationFromDBScope(page, dao, bookId, trackList, trackMode, isFollowBeforePlay)
        }
    }

    /**
     * 获取音轨的评测结果
     */
    suspend fun getTrackEvaluationFromDB(
        trackMode: TrackMode,
        trackInfoList: List<TrackInfo>,
        bookId: String,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        val dao: EvaluationDao? = when {
            trackMode.isFollow() -> NBMagicBookDB.getFollowDao(PdpSDKManager.application)
            trackMode.isRecite() -> NBMagicBookDB.getReciteDao(PdpSDKManager.application)
            else -> null
        }
        return withContext(Dispatchers.IO) {
            getTrackEvaluationFromDBScope(trackInfoList, dao, bookId, trackMode, isFollowBeforePlay)
        }
    }

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

}
