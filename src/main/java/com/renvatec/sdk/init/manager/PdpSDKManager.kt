/*
 * Singleton entry point of the SDK. init stores the host Application and config, sets up logging,
 * the file root and the event bus, and resets the user to the guest id, so it must run before any
 * method that reads application. Book operations start GlobalScope coroutines on the IO dispatcher
 * that read or change the local book-info database, fall back to PdpSDKAuth when no cached data
 * exists, and return results on the main thread. Downloads and cancellation go to a host-provided
 * DownloadBookService found through ServiceLoader, and these calls do nothing when no service is
 * registered.
 */
package com.renvatec.sdk.init.manager

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.BuildConfig
import com.renvatec.sdk.callback.AuthResultCallback
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PdpSDKConfig
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.init.service.DownloadBookService
import com.renvatec.sdk.init.service.IPepBigDataService
import com.renvatec.sdk.nb_tools.FlowBus
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PdpSDKManager {

    private const val TAG = "PdpSDKManager"

    /**
     * Throws UninitializedPropertyAccessException before init has run, because application is
     * lateinit.
     */
    fun getContext(): Context = application

    /**
     * init ready ？
     */
    private val hasInit = AtomicBoolean(false)

    /**
     * PdpSDKManager 的全局 applicationContext
     * @see init 方法中赋值
     */
    lateinit var application: Application

    /**
     * sdk 接入配置
     */
    lateinit var config: PdpSDKConfig

    /**
     * 宿主的下载书本的服务
     */
    private val downloadBookService: DownloadBookService? by lazy {
        // Resolved once, on first use, through ServiceLoader, and the first registered
        // implementation wins. A null value makes every download, cancel and cancel-all call a
        // no-op through the safe calls.
        ServiceLoader.load(DownloadBookService::class.java).firstOrNull()
    }

    /**
     * 宿主的数据上传的服务
     */
    private val pepBigDataService: IPepBigDataService? by lazy {
        // Resolved the same way as downloadBookService, and null when the host registers no
        // implementation.
        ServiceLoader.load(IPepBigDataService::class.java).firstOrNull()
    }

    /**
     * 默认用户id,未登录状态时使用
     */
    const val DEFAULT_USER_ID = "guest"

    /**
     * 判断初始化是否完成
     */
    fun hasInit(): Boolean {
        return hasInit.get()
    }

    @MainThread
    fun init(app: Application, config: PdpSDKConfig) {
        // Compares the main looper's thread with the calling thread's looper thread. A thread
        // without a looper gives null here, so the check fails for it.
        assert(Looper.getMainLooper().thread == Looper.myLooper()?.thread) {
            "PdpSDKManager.init() 只能在主线程调用"
        }
        this.application = app
        this.config = config
        NBLog.init(app, BuildConfig.DEBUG)
        NBFile.init(app, NBFile.RootDirType.PRIVATE, app.packageName)
        FlowBus.init(app)
        // Resets both PdpSDKAuth.userId and BookDirHelper.userID to the guest id, so each init
        // starts logged out.
        logout()
        // Set only after every setup step above has returned, so hasInit() reports true only for a
        // fully initialised SDK.
        hasInit.set(true)
        NBLog.d(TAG, "PdpSDK 初始化完成，BuildConfig.DEBUG ${BuildConfig.DEBUG}")
    }


    /**
     * 当前是否已登录
     */
    fun isLogin(): Boolean {
        // Login state comes only from the user id: after login("guest") this still returns false.
        return !PdpSDKAuth.userId.equals(DEFAULT_USER_ID)
    }

    fun login(userId: String) {
        // Skips reassigning an unchanged id on PdpSDKAuth, but BookDirHelper.userID is always
        // assigned.
        if (PdpSDKAuth.userId != userId) {
            PdpSDKAuth.userId = userId
        }
        BookDirHelper.userID = userId
    }

    /**
     * 退出登陆相当于清理用户信息
     */
    fun logout() {
        login(DEFAULT_USER_ID)
    }


    /**
     * 鉴权后打开书本
     */
    fun openBook(
        activity: FragmentActivity,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        //1. sdk 授权
        activity.lifecycleScope.launch {
            // A null from checkAuthResult stops the flow before OpenBookManager runs. The
            // coroutine is bound to the activity's lifecycle and is cancelled when the activity is
            // destroyed.
            PdpSDKAuth.checkAuthResult(PdpSDKAuth.getAuthResult(openBookParam), openBookCallback)
                ?.let {
                    //2. 打开书本
                    OpenBookManager.openBook(activity, it, openBookParam, openBookCallback)
                }
        }
    }

    /**
     * 获取最新的书本购买状态
     */
    fun refreshBookAuthStatus(param: OpenBookParam, callback: AuthResultCallback? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val bookId = param.bookId
            // The result can be null. In that case the event below carries a null init info, and
            // the callback gets success with false.
            val result = PdpSDKAuth.getAuthResult(param)
            NBLog.d(TAG, "refreshBookAuthStatus:" + "刷新指定书本的鉴权状态")
            withContext(Dispatchers.Main) {
                // Posted before the callback runs, so event subscribers and the caller see the
                // same refreshed data.
                FlowBus.sendEvent(
                    "init_info",
                    Pair(bookId, result?.bookInitialize)
                )
                if (null != result?.throwable) {
                    callback?.fail(bookId, result.throwable)
                } else {
                    callback?.success(bookId, result?.bookInitialize?.engine_info?.isBuy ?: false)
                }
            }
        }
    }

    /**
     * 书本是否已购买
     */
    fun queryBookBuyStatus(param: OpenBookParam, callback: AuthResultCallback) {
        //获取本地的bookInfo并异步的等待返回
        GlobalScope.launch(Dispatchers.IO) {
            val bookId = param.bookId
            val db = NBMagicBookDB.getBookInfoDao(application)
            val bookInfo = db.getBookInfo(bookId)
            NBLog.d(TAG, "queryBookBuyStatus:" + "书本是否已购")
            // With no cached row, refreshBookAuthStatus starts its own coroutine and reports
            // through the same callback.
            if (null == bookInfo) {
                //db 缓存不存在读取最新的购买状态
                refreshBookAuthStatus(param, callback)
            } else {
                withContext(Dispatchers.Main) {
                    callback.success(param.bookId, bookInfo.isOrdered)
                }
            }
        }
    }

    /**
     * 根据 bookID 查询书本是否已下载到本地
     */
    fun bookIsDownloaded(bookId: String, callback: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val bookInfo = NBMagicBookDB.getBookInfoDao(application).getBookInfo(bookId)
            withContext(Dispatchers.Main) {
                // Reports false both when no row exists and when the row is not marked downloaded.
                callback(null != bookInfo && bookInfo.isDownloaded)
            }
        }
    }

    /**
     * 下载指定的magic书本
     */
    fun downloadBook(bookId: String, callback: DownloadCallback) {
        GlobalScope.launch(Dispatchers.IO) {
            val db = NBMagicBookDB.getBookInfoDao(application)
            val bookInfo = db.getBookInfo(bookId)
            var jsonUrl = bookInfo?.jsonUrl
            // A cached row with a blank url also triggers the authorization call. If that call
            // yields no engine info, the download is still requested with an empty url.
            if (jsonUrl.isNullOrBlank()) {
                // 本地没有下载地址时通过鉴权获取
                val engineInfo = PdpSDKAuth.getAuthResult(OpenBookParam(bookId))?.bookInitialize?.engine_info
                jsonUrl = engineInfo?.jsonurl ?: ""
                // Inserts only when no row exists, so an existing row with a blank url is not
                // updated here.
                if (null == bookInfo) {
                    //无缓存插入数据库并进行后续的下载操作
                    BookInfoHelper.insertBook(application, bookId, engineInfo)
                }
            }
            //下载逻辑
            withContext(Dispatchers.Main) {
                downloadBookService?.downloadBook(bookId, jsonUrl, callback)
            }
        }
    }

    /**
     * 删除 bookID 书本
     */
    fun deleteBook(bookId: String): Boolean {
        // Stops any active download before its files and row are removed.
        cancelDownloadBook(bookId)
        GlobalScope.launch(Dispatchers.IO) {
            NBMagicBookDB.getBookInfoDao(application).delete(bookId)
        }
        // The return value reflects only the directory deletion. The database delete runs
        // asynchronously and may finish after this returns.
        return BookDirHelper.deleteBookStorageDir(bookId)
    }

    /**
     * 1. 取消所欲下载的书本
     * 2. 删除所有已下载的书籍相关文件
     * 3. 清理 BookInfo数据库
     */
    fun deleteAllBookAndCacheDir() {
        //取消所有下载
        cancelAllDownload()
        //删除文件
        with(NBFile) { BookDirHelper.getAllBooksDir().fileDelete() }
        //清理数据库
        GlobalScope.launch(Dispatchers.IO) {
            // File deletion above runs on the caller's thread, while the database is cleared in
            // the background.
            NBMagicBookDB.getBookInfoDao(application).deleteAllBooks()
        }
    }

    /**
     * 暂停下载书本
     */
    fun pauseDownloadBook(bookId: String) {
    }

    /**
     * 取消书本下载
     */
    fun cancelDownloadBook(bookId: String) {
        downloadBookService?.cancelDownloadBook(bookId)
    }

    /**
     * 取消所欲下载的书本
     */
    fun cancelAllDownload() {
        downloadBookService?.cancelAllDownload()
    }

    /**
     * 计算出书本缓存文件的总大小
     */
    fun getBookCacheDirSize(): Long {
        // Computed on the calling thread over the directory that holds all books.
        return NBFile.getDirSize(BookDirHelper.getAllBooksDir())
    }

}
