/*
 * Hosts the picture-book reader: the activity inflates its ViewPager2 layout, hands
 * reading-helper, setting and sound-pool work to three delegates, and asks BookVM to load the book
 * named by the launching intent. Results come back through several view-model flows collected on
 * lifecycleScope. The load result sets the players' book id, rebuilds the page list and reports to
 * the SDK callback. Other flows refill the adapter, jump pages, re-enable swiping, close the
 * reader and play or stop game audio and video. Pager scroll and selection events flow the other
 * way, into the view model, and top-level extensions pick a log printer type from a Context or an
 * engine-type string.
 */
package com.renvatec.sdk.bookreader.activity

import android.content.Context
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.renvatec.sdk.bookreader.adapter.BookReaderAdapter
import com.renvatec.sdk.bookreader.controller.BookControllerImpl
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.BookReaderConfig
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.delegate.IComponentManager
import com.renvatec.sdk.bookreader.delegate.IReaderSettingEvent
import com.renvatec.sdk.bookreader.delegate.IReadingHelper
import com.renvatec.sdk.bookreader.delegate.ReaderSettingEventDelegate
import com.renvatec.sdk.bookreader.delegate.ReadingHelperDelegate
import com.renvatec.sdk.bookreader.dialog.BookReaderFailDialog
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.bookreader.helper.ReadingMediaPlayer
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.UploadLogControl
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.sound_pool.SoundPoolDelegate
import com.renvatec.sdk.nb_tools.sound_pool.SoundPoolInterface
import com.renvatec.sdk.reader.databinding.ActivityBookReaderBinding
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EngineInitCallback
import com.valletix.sdk.evaluate.EvaluationManager
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig
import com.valletix.sdk.evaluate.data.EvaluationServerType
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Gives true only for a BookReaderActivity whose isRj holds; a null receiver or any other Context
 * gives false, so printerType on such a context is always OTHER.
 */
fun Context?.isRj(): Boolean {
    return (this as? BookReaderActivity)?.isRj ?: false
}

fun Context?.printerType(): PrinterType {
    // Books of the RJ engine log through the RJ printer, all others through the default one.
    return if (isRj()) PrinterType.PDP_RJ else PrinterType.OTHER
}

fun String.printerType(): PrinterType {
    // The receiver is an engine type.
    return if (EngineType.isRJ(this)) PrinterType.PDP_RJ else PrinterType.OTHER
}

/**
 * The activity passes itself to the first two delegates in onCreate through initReadingHelper and
 * registerReaderSettingEvent, and playBookSound forwards to the sound-pool delegate's playSound.
 */
class BookReaderActivity : AppCompatActivity(), IReadingHelper by ReadingHelperDelegate(),
    IReaderSettingEvent by ReaderSettingEventDelegate(), SoundPoolInterface by SoundPoolDelegate() {

    private val TAG = "BookReaderActivity"
    /**
     * The binding is inflated on first access, which is setContentView in onCreate, after
     * setTheme, so the inflated views pick up the reader theme.
     */
    val binding: ActivityBookReaderBinding by lazy { ActivityBookReaderBinding.inflate(layoutInflater) }

    val adapter: BookReaderAdapter by lazy { BookReaderAdapter(this) }

    val viewModel: BookVM by viewModels()

    /**
     * 是否人教引擎（engine_sdk_renjiao）的书
     */
    val isRj: Boolean
        get() = EngineType.isRJ(viewModel.initRepo.engineType)

    /**
     * 书籍数据来源
     */
    val bookDataProvider: BookDataProvider by lazy { viewModel.bookDataProvider }

    /**
     * Both players start with the provider's book id, which initFlowObserver later overwrites with
     * the loaded book's id, possibly null; the game audio and video flows and mediaPlayer drive
     * player, while normalPlayer is only given the id and stopped here.
     */
    val player: NBPlayer by lazy { NBPlayer(this).apply { bookId = bookDataProvider.bookId } }

    val normalPlayer: NBPlayer by lazy { NBPlayer(this).apply { bookId = bookDataProvider.bookId } }

    /**
     * 连读/复读的播放器
     */
    val mediaPlayer: ReadingMediaPlayer by lazy { ReadingMediaPlayer(player, viewModel) }

    val bookReaderConfig = BookReaderConfig()

    /** 播放器正在播放的书页元素（当前音轨） */
    val playerBookElementInfo: BaseElementInfo?
        get() = viewModel.currentPlayTrack

    /**
     * 进入连读或复读时装入该模式的句子列表
     */
    fun setMediaPlayer(mode: TrackMode) {
        // REPEAT_READING loads the repeat-reading sentences; every other mode gets the
        // continue-reading list.
        mediaPlayer.setMediaItems(
            if (mode == TrackMode.REPEAT_READING) viewModel.repeatReadData else viewModel.continueReadData
        )
    }

    /**
     * 评测管理类
     */
    val evaluationManager: EvaluationManager by lazy {
        // An English subject gives the ENGLISH_SENTENCE core with the AUTO server; any other
        // subject gives CHINESE_SENT on CLOUD. Both enum names also go into signEngine, so the
        // signature is built from the same choice as the config.
        val evaluationCoreType = if (viewModel.initRepo.subject.isEnglish()) EvaluationCoreType.ENGLISH_SENTENCE
        else EvaluationCoreType.CHINESE_SENT
        val evaluationServerType = if (viewModel.initRepo.subject.isEnglish()) EvaluationServerType.AUTO
        else EvaluationServerType.CLOUD
        // 初始化评测sdk
        EvaluationManager(
            this@BookReaderActivity,
            EvaluationEngineConfig.Builder().userId(PdpSDKManager.config.getUserId())
                .engineType(viewModel.initRepo.engineType).bookId(bookDataProvider.bookId)
                .file(File(NBFile.getSDKBaseDir(this@BookReaderActivity), "eval"))
                .serverType(evaluationServerType).evalType(evaluationCoreType)
                .engineInitCallback(object : EngineInitCallback {
                    // A failed init disables follow and recite tracks; code and msg play no part
                    // in the decision.
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {
                        // 引擎就绪后才能跟读、背诵
                        if (success) viewModel.enableFollowReciteTrack() else viewModel.disableFollowReciteTrack()
                    }
                }).sign(
                    EvaluationUtil.signEngine(
                        PdpSDKManager.config.getUserId(), bookDataProvider.bookId,
                        evaluationCoreType.name, evaluationServerType.name
                    )
                ).build()
        )
    }

    // 当前页面方向
    private var initOrientation: Int? = null

    /**
     * initData runs last, after the pager, adapter, page callback and delegates are in place,
     * because it starts the flow collectors and the book request that feed them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.NBBookReaderTheme)
        setContentView(binding.root)
        PdpSDKManager.config.pageView = binding.root
        initOrientation()
        initViewPage()
        initReadingHelper(this)
        registerReaderSettingEvent(this)
        initData()
    }

    /**
     * The adapter is detached from the pager before the view model is told the book closed, then
     * logs are uploaded with the printer choice for this book's engine.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.viewpage2.adapter = null
        viewModel.onBookClosed()
        UploadLogControl.instance.upload(isRj())
    }

    /**
     * Both players are stopped whenever the activity leaves the screen, not only when it is
     * destroyed.
     */
    override fun onStop() {
        super.onStop()
        // 页面不可见时停止播放
        player.stop()
        normalPlayer.stop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The collectors are launched before getBookData is called, so the request goes out only after
     * every flow observer exists.
     */
    private fun initData() {
        // 读取 OpenBookManager 放入的参数后加载书本
        viewModel.initBookData(intent)
        initFlowObserver()
        viewModel.getBookData()
    }

    /**
     * 延迟500毫秒后回调书籍控制器，并通知加载成功或失败
     */
    private suspend fun bookReaderLoadSuccessCallback(result: RequestMagicBookResult) {
        // The pause suspends only this collector, so a following load result waits behind it. The
        // SDK receives the controller first in both cases; a non-null error then shows the fail
        // dialog and reports onReaderLoadFail, otherwise onReaderLoadSuccess gets the same book
        // info.
        delay(500)
        val pdpsdkBookInfo = viewModel.PDPSDKBookInfo
        viewModel.SDKCallback?.bookControllerCallback(pdpsdkBookInfo, BookControllerImpl(this@BookReaderActivity))
        if (result.error != null) {
            BookReaderFailDialog(this@BookReaderActivity, "打开失败，请退出检查网络后重试").show()
            viewModel.SDKCallback?.onReaderLoadFail(result.error)
        } else {
            viewModel.SDKCallback?.onReaderLoadSuccess(pdpsdkBookInfo)
        }
    }

    private fun initFlowObserver() {
        // 书籍加载结果：为播放器设置bookId并生成书籍页集合
        lifecycleScope.launch {
            // For each load result the player ids are set from the loaded book info, becoming null
            // when magicBook or bookinfo is missing.
            viewModel.bookReaderResult.collect { result ->
                player.bookId = result.magicBook?.bookinfo?.getBookId()
                normalPlayer.bookId = result.magicBook?.bookinfo?.getBookId()
                // 生成书籍页集合
                viewModel.updateBookPageList()
                // 执行返回结果相关的其他操作，包括onReaderLoadSuccess的回调等等
                bookReaderLoadSuccessCallback(result)
            }
        }

        // 书籍页集合更新后刷新adapter并隐藏加载进度
        lifecycleScope.launch {
            // The page list is copied into a new mutable list for the adapter, and the progress
            // view is hidden on every emission, an empty list included.
            viewModel.bookPageListFlow.collect {
                adapter.setDataList(it.toMutableList())
                with(NBViewKt) { binding.llProgress.gone() }
            }
        }

        // 跳转到指定页，页码越界时忽略
        lifecycleScope.launch {
            viewModel.pageChangeSharedFlow.collect {
                // The pair holds the target index and the smooth-scroll flag. With 10 pages, index
                // 9 is applied while 10 or -1 is ignored.
                if (it.first >= 0 && it.first < adapter.itemCount)
                    binding.viewpage2.setCurrentItem(it.first, it.second)
            }
        }

        // 翻页滑动状态变化时恢复ViewPager2的滑动
        lifecycleScope.launch {
            // Any emission sets swiping on, whatever its value and whatever scrollEnabled set at
            // start.
            viewModel.pageChangeScrollStatus.collect {
                enableViewPagerScroll()
            }
        }

        // 退出阅读器
        lifecycleScope.launch {
            viewModel.exitReaderFlow.collect { finish() }
        }

        // 播放或停止音频
        lifecycleScope.launch {
            // A null track stops the player; the same player also serves video, so this stops a
            // playing video too.
            viewModel.gameTrackOrSoundStop.collect { trackInfo ->
                if (trackInfo == null) {
                    player.stop()
                } else {
                    // A null url is passed as an empty string. The book's sounds are files on its host, read as they
                    // are (EncryptDataSource reads only the app's own assets).
                    player.playAudio(trackInfo.track_url ?: "", false)
                }
            }
        }

        // 播放或停止视频
        lifecycleScope.launch {
            // Video uses the same player as audio, so a null here also stops game audio.
            viewModel.gameVideoOrStop.collect { videoInfo ->
                if (videoInfo == null) {
                    player.stop()
                } else {
                    player.playVideo(videoInfo.video_url ?: "", true)
                }
            }
        }
    }

    private fun initViewPage() {
        //控制是否左右滑动绘本
        binding.viewpage2.isUserInputEnabled = bookDataProvider.scrollEnabled
        binding.viewpage2.adapter = adapter
        binding.viewpage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 滑动惯性滚动结束后进行翻页逻辑判断
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // onPageSelected fires as soon as a page is chosen, so the index is updated
                    // before this offset check, which waits for the scroll to settle and uses the
                    // page it landed on.
                    viewModel.offsetBookPage(binding.viewpage2.currentItem)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 更新当前页index
                viewModel.updateCurrentPageIndex(position)
            }
        })
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun initOrientation() {
        // Keeps whatever orientation was requested at creation so disableOrientation can restore
        // it; until then the field is null.
        initOrientation = requestedOrientation
    }

    /**
     * 护眼模式：在内容之上铺一层颜色蒙层（tag "ProtectEyesight"，ReaderSettingEventDelegate 按 tag 移除）
     */
    fun setMaskLayout(color: Int) {
        // Returns quietly when there is no content view. Each call stacks another overlay, and
        // since it is not clickable, touches reach the views beneath it.
        val contentView = findViewById<android.view.ViewGroup>(android.R.id.content) ?: return
        contentView.addView(android.view.View(this).apply {
            tag = "ProtectEyesight"
            setBackgroundColor(color)
            isClickable = false
        }, android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 设置变化后重绘所有书页
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyItemChanged() {
        // Rebinds every page, because a setting change can affect all of them at once.
        adapter.notifyDataSetChanged()
    }

    fun provideBookVM(): BookVM = viewModel

    fun provideBookDataProvider(): BookDataProvider = bookDataProvider

    fun componentContainer(): IComponentManager {
        return viewModel.componentManager
    }

    /**
     * 处理购课相关逻辑部分
     */
    fun handlerBookNotBuyEvent(bookPage: BookPage? = null) {
        val pdpsdkBookInfo = viewModel.PDPSDKBookInfo
        // The link path needs a page with inneed true plus either unShowButBuy or no vipbuy.
        // Example: vipbuy false, unShowButBuy false, inneed true fires linkClick, sets vipbuy true
        // and unShowButBuy false, and refreshes pages. A second call on that info then falls to
        // showBuy, as does a null page or inneed false.
        if ((pdpsdkBookInfo.unShowButBuy || !pdpsdkBookInfo.vipbuy) && bookPage?.inneed == true) {
            viewModel.SDKCallback?.linkClick("", bookDataProvider.bookId)
            pdpsdkBookInfo.vipbuy = true
            pdpsdkBookInfo.unShowButBuy = false
            viewModel.updateBookPage()
        } else {
            viewModel.SDKCallback?.showBuy(bookDataProvider.bookId, viewModel.initRepo.subject)
        }
    }

    /**
     * 禁止横竖屏切换的逻辑
     */
    fun disableOrientation() {
        // Restores the orientation captured in onCreate; with nothing captured it changes nothing.
        initOrientation?.run { requestedOrientation = this }
    }

    /**
     * 启用横竖屏的逻辑
     */
    fun enableOrientation() {
        // SCREEN_ORIENTATION_UNSPECIFIED leaves the orientation to the system, so the screen may
        // rotate again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * 启用ViewPager2滑动的逻辑
     */
    private fun enableViewPagerScroll() {
        binding.viewpage2.isUserInputEnabled = true
    }

    // 播放绘本配音以及主客观题音频文件
    fun playBookSound(name: String, loop: Int = 0) {
        // The name and loop count go unchanged to the sound-pool delegate; loop defaults to 0.
        playSound(name, loop)
    }
}
