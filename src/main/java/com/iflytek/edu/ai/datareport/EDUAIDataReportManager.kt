/*
 * Records tracking events as JSON in a persistent key-value cache and uploads them in batches. The
 * two public store methods fill an ability-point bean and add thread, app, time and network
 * details. They write it under a unique time-based key, and once the cache reports enough entries
 * they start an upload. checkToUpdateData moves that work off the main thread, and realUpdate
 * collects entries, posts them and deletes the sent keys on success, then checks again. An
 * AtomicBoolean lets only one batch run at a time, and mLastUploadList passes the keys sent last
 * into the next collection. init registers the network listener only after the cache is ready.
 */
package com.iflytek.edu.ai.datareport

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIAppUtil
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.EDUAITryMethod
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.bean.EDUAIAbilityPointBean
import com.iflytek.edu.ai.datareport.bean.EDUAIDataReportUpLoadBean
import com.iflytek.edu.ai.datareport.network.DataReportHttpClient
import com.iflytek.edu.ai.datareport.network.RequestBean2
import com.iflytek.edu.ai.datareport.presenter.attachNetworkExtra
import com.iflytek.edu.ai.datareport.presenter.buildAuthHeaders
import com.iflytek.edu.ai.datareport.presenter.collectReportBeans
import com.iflytek.edu.ai.datareport.utils.MmapPrefsCache
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object EDUAIDataReportManager {
    const val TAG = "EDUAIDataReportManager"
    private var mNetworkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Set by realUpdate and cleared only when collection finds nothing or an upload callback
     * fires; if it stayed true, no later upload could start.
     */
    private var isUploading = AtomicBoolean(false)

    //上一次使用的存储key时间
    private val lastKeyTime = AtomicLong(0L)

    /**
     * Returns a strictly increasing millisecond value so cache keys never collide. If prev is 1000
     * and the clock still reads 1000, the result is 1001. The loop retries when another thread
     * changes lastKeyTime between get and compareAndSet.
     */
    private fun nextKeyTime(): Long {
        while (true) {
            val prev = lastKeyTime.get()
            val next = maxOf(System.currentTimeMillis(), prev + 1)
            if (lastKeyTime.compareAndSet(prev, next)) return next
        }
    }

    //上传的数据列表
    private val mLastUploadList = ArrayList<String>()

    //是否第一次收集网络信息
    private var isFirstChangeNetStatus = true

    /**
     * 初始化缓存：完成后注册网络监听并回调 onSuccess
     */
    fun init(context: Context, onSuccess: () -> Unit) {
        // The network listener is registered inside the cache-ready callback because regaining
        // network can start an upload that reads the cache.
        MmapPrefsCache.init(context) {
            registerNetworkCallback()
            onSuccess()
        }
    }

    /**
     * errCode and errMsg are left at the bean's defaults.
     */
    fun storeDataNoErrorCode(
        eventCode: String, eventTracking: String, request: String = "", abilityUrl: String = ""
    ) {
        val abilityPointBean = EDUAIAbilityPointBean()
        abilityPointBean.eventCode = eventCode
        abilityPointBean.eventTracking = eventTracking
        abilityPointBean.request = request
        abilityPointBean.response = abilityPointBean.response
        abilityPointBean.abilityUrl = abilityUrl
        storeData(abilityPointBean)
    }

    /**
     * response is typed Any and is serialized with the rest of the bean by Gson when stored.
     */
    fun storeDataWithErrorCode(
        eventCode: String,
        eventTracking: String,
        errCode: String = "",
        errMsg: String = "",
        request: String = "",
        response: Any = "",
        abilityUrl: String = ""
    ) {
        val abilityPointBean = EDUAIAbilityPointBean()
        abilityPointBean.eventCode = eventCode
        abilityPointBean.eventTracking = eventTracking
        abilityPointBean.errCode = errCode
        abilityPointBean.errMsg = errMsg
        abilityPointBean.request = request
        abilityPointBean.response = response
        abilityPointBean.abilityUrl = abilityUrl
        storeData(abilityPointBean)
    }

    /**
     * The key is taken first, on the calling thread, so keys follow call order even when the write
     * itself is moved to another thread.
     */
    private fun storeData(bean: EDUAIAbilityPointBean) {
        //1 构建存储key
        val spKey = nextKeyTime().toString()
        //2 构建额外信息
        val extraInfo = mutableMapOf<String, String>()
        //当前线程名称
        extraInfo["threadName"] = Thread.currentThread().name
        //当前线程ID
        extraInfo["threadId"] = Thread.currentThread().id.toString()
        // 是否是主线程
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        // The thread fields above describe the caller, even when the write below runs on a worker
        // thread.
        extraInfo["isMainThread"] = isMainThread.toString()

        //SDK版本
        extraInfo["sdkVersion"] = EDUAIAppUtil.getCurrentSDKVersion()
        //app版本号
        extraInfo["appVersion"] = EDUAIAppUtil.getCurrentAppVersionName(EDUAITokenManager.getContext())
        //app版本code
        extraInfo["appVersionCode"] = EDUAIAppUtil.getCurrentAppVersionCode(EDUAITokenManager.getContext()).toString()
        //包名
        extraInfo["packageName"] = EDUAIAppUtil.getAppPackageName(EDUAITokenManager.getContext())
        // A single clock read feeds both the raw and the formatted time so the two fields agree.
        val currentTimeMillis = System.currentTimeMillis()
        //本地时间戳
        extraInfo["localDeviceTime"] = currentTimeMillis.toString()
        //本地时间
        extraInfo["localDeviceTimeFormat"] = EDUAIBaseUtils.timestamp2Format(currentTimeMillis)
        // Network details and the cache write are moved off the main thread; the extras map is
        // captured by the runnable and filled there.
        if (isMainThread) {
            EDUAIThreadManager.directThreadRun(object : IEDUAIThreadRunnable() {
                override fun run() {
                    attachNetworkExtra(bean, extraInfo)
                    appendKeyToIndex(spKey, bean)
                }
            })
        } else {
            attachNetworkExtra(bean, extraInfo)
            appendKeyToIndex(spKey, bean)
        }

    }

    internal fun appendKeyToIndex(key: String, bean: EDUAIAbilityPointBean) {
        MmapPrefsCache.put(key, EDUAIGsonUtils.toJson(bean))
        // An upload is tried only after the cache reports enough stored entries, not on every
        // write.
        val enoughEntries = MmapPrefsCache.hasEnoughEntries()
        if (enoughEntries) {
            checkToUpdateData()
        }
    }

    //确保上传在子线程中执行
    @Synchronized
    fun checkToUpdateData() {
        EDUAILogcat.d(TAG, "checkToUpdateData")
        // The upload involves network work, so calls from the main thread are handed to a worker
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            EDUAIThreadManager.directThreadRun(TAG, object : IEDUAIThreadRunnable() {
                override fun run() {
                    realUpdate()
                }
            })
        } else {
            realUpdate()
        }

    }

    internal fun realUpdate() {
        // A second caller returns here while a batch is in flight; entries stored meanwhile are
        // picked up by the re-check after a successful upload.
        if (!isUploading.compareAndSet(false, true)) {
            return
        }
        val currentEntry = ArrayList<String>()
        // currentEntry starts empty and is later used as the list of keys to delete after success;
        // the previous batch's keys are passed in alongside it.
        val collectReportBeans = collectReportBeans(mLastUploadList, currentEntry)
        // The flag must be cleared here as well, or nothing could upload again.
        if (collectReportBeans.isEmpty()) {
            EDUAILogcat.d(TAG, "checkToUpdateData: upload over,no data need upload")
            isUploading.set(false)
            return
        }
        EDUAILogcat.d(TAG, "checkToUpdateData: this time data:${EDUAIGsonUtils.toJson(currentEntry)}")
        // 构建 UploadBean
        val upLoadBean = EDUAIDataReportUpLoadBean()
        upLoadBean.timestamp = System.currentTimeMillis()
        upLoadBean.data = collectReportBeans
        // deviceId stays null when no init config is available.
        upLoadBean.deviceId = EDUAITokenManager.getInitConfig()?.devId
        //发送请求
        sendRequest(upLoadBean, currentEntry)
    }

    private fun sendRequest(upLoadBean: EDUAIDataReportUpLoadBean, keysNeedUpLoad: ArrayList<String>) {

        buildHttpRequest(upLoadBean, { //批量上传成功
            EDUAIBaseUtils.tryMethod(object : EDUAITryMethod() {
                override fun tryCore() {
                    // Sent entries are removed only after the server accepts the batch, so a
                    // failed batch stays in the cache.
                    keysNeedUpLoad.forEach {
                        MmapPrefsCache.remove(it)
                    }
                }

            })
            // These keys are handed to the next collectReportBeans call.
            mLastUploadList.clear()
            mLastUploadList.addAll(keysNeedUpLoad)
            isUploading.set(false)
            // Checks again right away, so a large backlog drains one batch at a time until
            // collection comes back empty.
            checkToUpdateData()
        }, { errorMsg ->
            //上传失败
            EDUAILogcat.e(TAG, "upload error data error：${errorMsg}")
            // Failed entries remain stored and are retried when a later write reaches the
            // threshold or the network returns.
            isUploading.set(false)
        })
    }

    private fun buildHttpRequest(
        upLoadBean: EDUAIDataReportUpLoadBean,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A new client and request are built for every batch.
        val dataReportHttpClient = DataReportHttpClient()
        val requestBean = RequestBean2()
        requestBean.headers = buildAuthHeaders()
        requestBean.body = upLoadBean
        // The failure code and message are joined with no separator, for example "500" and
        // "timeout" become "500timeout".
        dataReportHttpClient.uploadBatch(requestBean, {
            onSuccess()
        }, { code, msg ->
            onFailure(code + msg)
        })
    }

    internal fun initNetCallback() {
        mNetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                //第一次进入无需检测上传条件
                if (!isFirstChangeNetStatus) {
                    checkToUpdateData()
                }
                isFirstChangeNetStatus = false
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // If the device starts offline, this clears the flag so the next onAvailable does
                // trigger an upload.
                isFirstChangeNetStatus = false
            }
        }
    }

    internal fun registerNetworkCallback() {
        EDUAIBaseUtils.tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                // Without a context, registration is skipped silently.
                val context = EDUAITokenManager.getContext() ?: return
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // An existing callback is unregistered first because ConnectivityManager rejects
                // registering the same callback object twice.
                if (mNetworkCallback == null) {
                    initNetCallback()
                } else {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallback!!)
                }
                mNetworkCallback?.let {
                    connectivityManager.registerDefaultNetworkCallback(
                        it
                    )
                }
            }
        })
    }
}
