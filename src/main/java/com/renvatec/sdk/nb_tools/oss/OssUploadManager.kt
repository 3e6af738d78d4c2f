/*
 * Gets temporary OSS credentials (OssToken) and uploads files to OSS with them. getOssTokenSuspend
 * builds a cache key from the request parameters. It checks the in-memory cacheTokens map, then
 * the copy saved through OssPreferences, and either reuses a token or asks the server through
 * requestOssToken; object keys containing "applog" go through requestLogOssToken instead. Its
 * result is written back to both stores. getPepOssTokenSuspend is a separate path for log uploads:
 * a two-step request under a fixed key, reused only within a time window. The upload functions
 * take a token whose uploadFile is already set, build a fresh OSSClient, and report OssEvent
 * values; any upload failure clears the memory cache.
 */
package com.renvatec.sdk.nb_tools.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.AppendObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.NBNetwork
import com.renvatec.sdk.nb_tools.network.NBRetrofitCenter
import com.renvatec.sdk.nb_tools.oss.data.OssEvent
import com.renvatec.sdk.nb_tools.oss.data.OssEventType
import com.renvatec.sdk.nb_tools.oss.data.OssToken
import com.renvatec.sdk.nb_tools.sha1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.math.abs

/**
 * OSS上传
 */
object OssUploadManager {

    private const val TAG = "OssUploadManager"
    // 过期阈值
    private const val EXPIRATION_TIME = 180_000

    /**
     * Memory cache of tokens keyed by getTokenKey strings or "key_PepOssToken". Every read and
     * write in this object synchronizes on the map itself, since suspend callers and SDK callback
     * threads can reach it concurrently.
     */
    private val cacheTokens: LinkedHashMap<String, OssToken?> = linkedMapOf()
    /**
     * The Retrofit service is built on first use, so NBRetrofitCenter must be ready before the
     * first token request.
     */
    private val ossService: OssService by lazy { createOssService() }

    private fun createOssService(): OssService = NBRetrofitCenter.create(OssService::class.java)

    /**
     * 全新获取ossToken，1,根据 cacheToken、diskToken 的情况，请求新的ossToken
     * @param param 请求参数
     * @param key   缓存的key
     * @param diskToken 磁盘中的ossToken
     */
    private suspend fun requestOssToken(param: Map<String, String>, key: String, diskToken: OssToken?): OssToken? {
        // Only routing happens here. param still drives the cache key and the local-token lookup
        // in both branches.
        return if (param["objectKey"]?.contains("applog") == true) {
            // log接口单独适配
            requestLogOssToken(param, key, diskToken)
        } else {
            // The disk token's expiration is sent with the request; with no disk token an empty
            // string is sent.
            val expiration = diskToken?.expiration ?: ""
            // A thrown request becomes null and falls into the failure branch below, which
            // triggers a second request.
            val ossToken = try {
                ossService.getOssToken(
                    objectKey = param["objectKey"], bookId = param["book_id"], shareImage = param["share_image"],
                    hcm = param["hcm"],
                    expiration = expiration
                )
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(TAG, "requestOssToken请求出错1:${e.message}")
                null
            }
            NBLog.d(TAG, "requestOssToken(), ossToken = $ossToken , param = $param")
            // 1, 请求成功
            if ((ossToken?.errCode == 0) || (ossToken?.retcode == "SUCC")) {
                // This reads memory first, then preferences, for the same key, so it may return
                // the memory token rather than diskToken.
                val localToken = getLocalToken(param)
                // 1.1 endpoint改变了，直接使用新的token，抛弃旧的
                if ((localToken != null) && (ossToken.endpoint.length > 0) && (localToken.endpoint != ossToken.endpoint)) {
                    NBLog.d(TAG, "endpoint改变 localToken = $localToken , ossToken = $ossToken")
                    // When the endpoint has changed, both the memory entry and the saved JSON are
                    // dropped. The new token is returned even if a still-valid disk token was
                    // passed in.
                    invalidToken(param)
                    OssPreferences.saveOssToken(key, "")
                    ossToken
                    // 1.2 本地（内存/磁盘）的token没过期，
                    //    或本地的token无效，使用请求的token
                } else (if ((diskToken != null) && !checkToken(ossToken)) {
                    // A successful reply that lacks any of the three credentials keeps the disk
                    // token passed by the caller. A reply with full credentials always replaces
                    // it.
                    NBLog.d(TAG, "使用内存/本地未过期的ossToken:$diskToken")
                    // 1.2.1 本地（内存/磁盘）的token没过期，使用本地的token
                    diskToken
                } else {
                    NBLog.d(TAG, "使用请求的ossToken:$ossToken")
                    // 1.2.2 本地（内存/磁盘）的token无效，使用请求的token
                    ossToken
                })
                // 2，token过期或请求报错
                // 2.1 不携带过期时间再请求一遍
            } else {
                // Failure path: clear the saved copy and the memory entry, then ask once more with
                // an empty expiration. That second answer is returned without checking errCode or
                // retcode; the upload functions later reject it if errCode is not 0.
                NBLog.d(TAG, "过期或请求报错，不携带过期时间再请求一遍，ossToken:$ossToken")
                OssPreferences.saveOssToken(key, "")
                invalidToken(param)
                try {
                    ossService.getOssToken(
                        objectKey = param["objectKey"], bookId = param["book_id"], shareImage = param["share_image"],
                        hcm = param["hcm"],
                        expiration = ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d(TAG, "requestOssToken请求出错2:${e.message}")
                    null
                }
            }
        }
    }

    /**
     *  log接口单独适配
     */
    private suspend fun requestLogOssToken(param: Map<String, String>, key: String, diskToken: OssToken?): OssToken? {
        val requestParams = hashMapOf<String, Any>()
        requestParams["user_id"] = ToolsCore.getUserId() ?: ""
        requestParams["package"] = ToolsCore.application.packageName
        // Expiration is added only when the disk token has a non-empty expiration, so a first
        // request signs three keys and a renewal signs four.
        if (!diskToken?.expiration.isNullOrEmpty()) {
            requestParams["Expiration"] = diskToken?.expiration ?: ""
        }
        var sign = ""
        // The timestamp is in seconds, for example 1700000000 rather than 1700000000123.
        val timeStamp = System.currentTimeMillis() / 1000
        requestParams["timestamp"] = timeStamp

        // The sorted map prints as "{package=p, timestamp=1700000000, user_id=u}" and becomes
        // "package=p&timestamp=1700000000&user_id=u". Commas and spaces inside values are
        // rewritten too. Uppercase "Expiration" sorts before all lowercase keys.
        sign = requestParams.toSortedMap().toString().replace(",", "&").replace(" ", "")
            .replace("{", "").replace("}", "")
        sign += "&secret_key=YOUR_SECRET_KEY"
        // The joined string with the secret_key suffix is passed through sha1(), and its result
        // becomes the sign value.
        sign = sign.sha1()

        // sign is added only after signing, so it does not appear in the signed string.
        requestParams["sign"] = sign

        val url = NBNetwork.nbHost + "/api/get/utoken"
        val ossToken = try {
            ossService.getOssToken(
                url = url, params = requestParams
            )
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d(TAG, "requestOssToken请求出错1:${e.message}")
            null
        }
        NBLog.d(TAG, "requestOssToken(), ossToken = $ossToken , requestParams = $requestParams")
        // 1, 请求成功
        return if ((ossToken?.errCode == 0) || (ossToken?.retcode == "SUCC")) {
            // The decision tree matches requestOssToken: an endpoint change wins, a reply without
            // credentials keeps the disk token, and otherwise the fresh token is used.
            val localToken = getLocalToken(param)
            // 1.1 endpoint改变了，直接使用新的token，抛弃旧的
            if ((localToken != null) && (ossToken.endpoint.length > 0) && (localToken.endpoint != ossToken.endpoint)) {
                NBLog.d(TAG, "endpoint改变 localToken = $localToken , ossToken = $ossToken")
                invalidToken(param)
                OssPreferences.saveOssToken(key, "")
                ossToken
                // 1.2 本地（内存/磁盘）的token没过期，
                //    或本地的token无效，使用请求的token
            } else (if ((diskToken != null) && !checkToken(ossToken)) {
                NBLog.d(TAG, "使用内存/本地未过期的ossToken:$diskToken")
                // 1.2.1 本地（内存/磁盘）的token没过期，使用本地的token
                diskToken
            } else {
                NBLog.d(TAG, "使用请求的ossToken:$ossToken")
                // 1.2.2 本地（内存/磁盘）的token无效，使用请求的token
                ossToken
            })
            // 2，token过期或请求报错
            // 2.1 用同样的参数再请求一遍
        } else {
            // The retry reuses requestParams unchanged, including its timestamp, sign and any
            // Expiration entry.
            NBLog.d(TAG, "过期或请求报错，不携带过期时间再请求一遍，ossToken:$ossToken")
            OssPreferences.saveOssToken(key, "")
            invalidToken(param)
            try {
                ossService.getOssToken( url = url, params = requestParams)
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(TAG, "requestOssToken请求出错2:${e.message}")
                null
            }
        }
    }

    /**
     * 从缓存\内存中获取token，不会执行网络请求。
     * 1, 根据请求参数拼接的key取对应的token
     * 2, 内存的token优先
     */
    private fun getLocalToken(param: Map<String, String>): OssToken? {
        // The key must be built from the same parameter map, in the same order, that
        // getOssTokenSuspend used, or neither store will match.
        val key = getTokenKey(param)

        // 1, 从内存中读取是否有存的ossToken （优先使用）
        val cacheToken: OssToken? = synchronized(cacheTokens) { cacheTokens[key] }
        // 2 获取本地存储的ossToken
        val diskToken: OssToken? = OssPreferences.getOssToken(key)
            .takeIf { !it.isNullOrEmpty() }
            ?.let {
                try {
                    // A malformed saved JSON string is logged and treated as no disk token instead
                    // of failing the call.
                    NBMoshi.moshi.adapter(OssToken::class.java).fromJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                    null
                }
            }
        NBLog.d(TAG, "getLocalToken: diskToken = $diskToken , cacheToken = $cacheToken , key = $key")
        // The memory token wins even when a disk token also exists.
        return cacheToken ?: diskToken
    }


    /** 获取OSSToken 没有过期的从缓存中取 */
    suspend fun getOssTokenSuspend(param: Map<String, String>): OssToken? {
        // Two calls whose maps hold the same pairs in a different order produce different keys and
        // separate cache entries.
        val key = getTokenKey(param)
        val cacheToken: OssToken? = synchronized(cacheTokens) { cacheTokens[key] }

        val userId = ToolsCore.getUserId()

        // Preferences are read only when memory has nothing; with a memory token present,
        // diskToken stays null.
        val diskToken = if (cacheToken == null) {
            NBLog.d(TAG, "getOssTokenSuspend 内存中的没有token，从preference中获取 key = $key")
            val tokenJson = OssPreferences.getOssToken(key)
            val token: OssToken? = tokenJson.takeIf { !it.isNullOrEmpty() }?.let {
                try {
                    NBMoshi.moshi.adapter(OssToken::class.java).fromJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                    null
                }
            }
            NBLog.d(TAG, "preference中的token:$token, tokenJson = $tokenJson")
            // A saved token missing any credential is erased from preferences and ignored.
            if (token != null && !checkToken(token)) {
                OssPreferences.saveOssToken(key, "")
                null
            } else {
                token
            }
        } else {
            null
        }
        // A memory token is reused only before it reaches the expiry margin and only for the same
        // user. The user is the last path segment of its objectKey; "logs/app/u42" gives "u42",
        // which must equal ToolsCore.getUserId().
        val resultToken = if ((cacheToken != null) && !isTokenExpired(cacheToken)) {
            val oldUserId = getUserId(cacheToken)
            if (oldUserId != userId) {
                OssPreferences.saveOssToken(key, "")
                // On a user switch the saved copy is cleared and a fresh token is requested
                // without an expiration.
                requestOssToken(param = param, key = key, diskToken = null)
            } else {
                NBLog.d(TAG, "getOssTokenSuspend 使用缓存/本地的ossToken")
                // This early return skips persisting and re-caching, since the token already came
                // from memory.
                return cacheToken
            }
        } else if (diskToken != null) {
            // The disk token is passed along so its expiration goes to the server. The server's
            // reply then decides whether it is kept.
            requestOssToken(param = param, key = key, diskToken = diskToken)
        } else {
            // This branch covers an expired memory token and the case with nothing usable. In
            // both, the saved copy is cleared and a fresh request carries no expiration.
            OssPreferences.saveOssToken(key, "")
            requestOssToken(param = param, key = key, diskToken = null)
        }
        // On null, both stores stay as they were, so an expired memory entry remains until it is
        // replaced or cleared.
        if (resultToken == null) {
            NBLog.d(TAG, "getOssTokenSuspend :resultToken == null")
            return null
        }
        NBLog.d(TAG, "getOssTokenSuspend 保存获取到的ossToken:$resultToken")
        // 如果token校验通过，存本地
        if (checkToken(resultToken)) {
            val tokenJson = try {
                resultToken.let { NBMoshi.moshi.adapter(OssToken::class.java).toJson(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            OssPreferences.saveOssToken(key, tokenJson)
        }
        // Every token returned from this point, whether fresh or a reused disk token, gets
        // originalObjectKey copied from its current objectKey.
        resultToken.originalObjectKey = resultToken.objectKey
        // 缓存到内存
        synchronized(cacheTokens) { cacheTokens[key] = resultToken }
        return resultToken
    }

    /** 获取pep上传log专用的OSSToken */
    suspend fun getPepOssTokenSuspend(): OssToken? {
        val key = "key_PepOssToken"
        // Memory is consulted first, with the saved JSON under the fixed key as the fallback.
        var cacheToken: OssToken? = synchronized(cacheTokens) { cacheTokens[key] }

        if (cacheToken == null) {
            NBLog.d(TAG, "getPepOssTokenSuspend 内存中的没有token，从preference中获取 key = $key")
            val tokenJson = OssPreferences.getOssToken(key)
            val token: OssToken? = tokenJson.takeIf { !it.isNullOrEmpty() }?.let {
                try {
                    NBMoshi.moshi.adapter(OssToken::class.java).fromJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$it \n errMes : ${e.message}")
                    null
                }
            }
            cacheToken = token
            NBLog.d(TAG, "preference中的token:$token, tokenJson = $tokenJson")
        }

        // 有过期时间且与当前时间相差超过阈值时丢弃
        if (!cacheToken?.expiration.isNullOrEmpty()) {
            // The window is symmetric around the stored time: abs(now − expiration) must stay
            // below 180000 ms. A token stamped 100 s ago is kept; one stamped 200 s ago or 200 s
            // ahead is dropped.
            val expirationTime = DateUtil.parseTimeString(cacheToken?.expiration)
            if (abs(System.currentTimeMillis() - expirationTime) >= EXPIRATION_TIME) {
                cacheToken = null
            }
        }

        val userId = ToolsCore.getUserId()
        // The user is the last segment of objectKey, which requestPepOssToken builds as
        // "pdplogs/<package>/<userId>".
        val oldUserId = cacheToken?.let { getUserId(it) }
        // Reuse needs all three credentials and the same user; failing either leads to a new
        // request.
        if (cacheToken != null && checkToken(cacheToken) && userId == oldUserId) {
            return cacheToken
        }

        // The old copy is erased before requesting, so a failed request leaves "" saved.
        OssPreferences.saveOssToken(key, "")
        val token = requestPepOssToken()

        // A null or unserializable token is saved as "", which later reads treat as no token.
        val tokenJson = try {
            token?.let { NBMoshi.moshi.adapter(OssToken::class.java).toJson(it) } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        OssPreferences.saveOssToken(key, tokenJson)
        return token
    }

    /**
     * Checks only that the three credentials are non-empty; expiry and errCode are not considered.
     * Callers use it to decide persistence and whether a server reply replaces a disk token.
     */
    private fun checkToken(ossToken: OssToken): Boolean {
        if (ossToken.accessKeyId.isNullOrEmpty()) {
            return false
        }
        if (ossToken.accessKeySecret.isNullOrEmpty()) {
            return false
        }
        if (ossToken.securityToken.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /** 上传文件（无进度），上传失败的时候会清空缓存过的Token */
    suspend fun uploadFileWithOssNoProgress(ossToken: OssToken): OssEvent {
        // Same gate as the flow-based uploads: credentials, a non-null uploadFile, and errCode
        // exactly 0. retcode is not consulted here.
        return if (
            !ossToken.accessKeyId.isNullOrEmpty() &&
            !ossToken.accessKeySecret.isNullOrEmpty() &&
            !ossToken.securityToken.isNullOrEmpty() &&
            ossToken.uploadFile != null &&
            ossToken.errCode == 0
        ) {
            // 1. 构建OSSClient
            val credentialProvider = OSSStsTokenCredentialProvider(
                ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken
            )
            // A new client is built for each upload, so a token carrying a new endpoint takes
            // effect immediately.
            val ossClient = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)

            // 2, 上传文件
            val put = PutObjectRequest(ossToken.bucketName, ossToken.objectKey, ossToken.uploadFile!!.absolutePath)
            try {
                // putObject is the SDK's synchronous call and blocks its thread until the
                // upload ends, so it runs on the IO dispatcher.
                val putResult = withContext(Dispatchers.IO) { ossClient.putObject(put) }
                NBLog.d(TAG, "uploadFileWithOssNoProgress 上传文件成功,resultCode=${putResult.statusCode}")
                // RESULT carries the token's objectKey and domain along with the file.
                OssEvent(ossToken.objectKey, ossToken.domain, OssEventType.RESULT, ossToken.uploadFile)
            } catch (e: Exception) {
                NBLog.e(TAG, "uploadFileWithOssNoProgress 上传文件失败", e)
                // Any upload exception clears all memory tokens, not just this one. The saved
                // preference copies stay.
                clearCacheTokens()
                OssEvent(ossToken.objectKey, ossToken.domain, OssEventType.ERROR, ossToken.uploadFile, error = e.toString())
            }
        } else {
            NBLog.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            // A rejected token yields ERROR with null objectKey and domain. The caches are still
            // cleared.
            OssEvent(
                objectKey = null,
                domain = null,
                type = OssEventType.ERROR,
                file = ossToken.uploadFile,
                error = "ossToken参数错误：${ossToken}"
            )
        }
    }

    /**
     * 上传文件，上传失败的时候会清空缓存过的Token
     * @param ossToken Token
     * @param needProgress 是否需要进度值
     */
    fun uploadFileWithOssToken(ossToken: OssToken, needProgress: Boolean): Flow<OssEvent> {
        // An invalid token gets no network call; a single ERROR event is returned right away.
        return if (
            !ossToken.accessKeyId.isNullOrEmpty() &&
            !ossToken.accessKeySecret.isNullOrEmpty() &&
            !ossToken.securityToken.isNullOrEmpty() &&
            ossToken.uploadFile != null &&
            ossToken.errCode == 0
        ) {
            // The flow is cold. The upload starts only when it is collected, and each new
            // collection starts another upload.
            callbackFlow<OssEvent> {
                // 1. 构建OSSClient
                val credentialProvider = OSSStsTokenCredentialProvider(
                    ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken
                )
                val ossClient = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)
                // 2, 上传文件
                val putObjectRequest =
                    PutObjectRequest(ossToken.bucketName, ossToken.objectKey, ossToken.uploadFile!!.absolutePath)
                // Progress events are sent only when needProgress is true. The callback is always
                // installed.
                putObjectRequest.progressCallback =
                    OSSProgressCallback { _, currentSize, totalSize ->
                        if (needProgress) {
                            // trySend does not suspend on the SDK callback thread. If the channel
                            // buffer is full, that progress event is dropped.
                            trySend(
                                OssEvent(
                                    type = OssEventType.PROGRESS,
                                    file = ossToken.uploadFile,
                                    current = currentSize,
                                    total = totalSize
                                )
                            )
                        }
                    }

                // The returned task is kept so that cancelling the collector can stop the upload.
                val task = ossClient.asyncPutObject(
                    putObjectRequest,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                            NBLog.d(TAG, "uploadFileWithOssToken成功 onSuccess")
                            // The channel is closed after RESULT or ERROR, so the flow completes
                            // on its own.
                            trySend(
                                OssEvent(
                                    request.objectKey, ossToken.domain, OssEventType.RESULT, ossToken.uploadFile
                                )
                            )
                            channel.close()
                        }

                        override fun onFailure(
                            request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?
                        ) {
                            NBLog.e(
                                TAG, "uploadFileWithOssToken失败 ClientException：$clientExcepion" + ",ServiceException:$serviceException"
                            )
                            // A failure clears every memory token before the ERROR event is sent.
                            // This ERROR carries no error text or exceptions.
                            clearCacheTokens()
                            trySend(
                                OssEvent(
                                    request.objectKey, ossToken.domain, OssEventType.ERROR, ossToken.uploadFile
                                )
                            )
                            channel.close()
                        }
                    })

                // 使用 awaitClose 指定在Flow被取消时执行的操作
                awaitClose {
                    // This also runs after either callback closes the channel, so cancel is called
                    // on a task that has already finished.
                    task.cancel()
                }
            }
        } else {
            NBLog.e(TAG, "uploadFileWithOssToken失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            // The single-event flow completes right after emitting ERROR.
            flowOf(
                OssEvent(
                    objectKey = null,
                    domain = null,
                    type = OssEventType.ERROR,
                    file = ossToken.uploadFile,
                    error = "ossToken参数错误：${ossToken}"
                )
            )
        }
    }

    /**
     * 断点续传追加上传文件
     * @param ossToken Token
     * @param append AppendObjectRequest
     * @param needProgress 是否需要进度值
     */
    fun uploadFileWithOssTokenAppend(
        ossToken: OssToken, append: AppendObjectRequest, needProgress: Boolean
    ): Flow<OssEvent> {
        return if (
            !ossToken.accessKeyId.isNullOrEmpty() &&
            !ossToken.accessKeySecret.isNullOrEmpty() &&
            !ossToken.securityToken.isNullOrEmpty() &&
            ossToken.uploadFile != null &&
            ossToken.errCode == 0
        ) {
            // The gate, the client and the event flow are the same as in uploadFileWithOssToken;
            // only the request type and result differ.
            callbackFlow<OssEvent> {
                // 1. 构建OSSClient
                val credentialProvider = OSSStsTokenCredentialProvider(
                    ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken
                )
                val ossClient = OSSClient(ToolsCore.application, ossToken.endpoint, credentialProvider)
                // 2, 上传文件
                val appendObjectRequest = append
                // The caller's AppendObjectRequest is changed in place: any progress callback it
                // already had is replaced.
                appendObjectRequest.progressCallback =
                    OSSProgressCallback { _, currentSize, totalSize ->
                        if (needProgress) {
                            trySend(
                                OssEvent(
                                    type = OssEventType.PROGRESS,
                                    file = ossToken.uploadFile,
                                    current = currentSize,
                                    total = totalSize
                                )
                            )
                        }
                    }

                val task =
                    ossClient.asyncAppendObject(
                        appendObjectRequest,
                        object : OSSCompletedCallback<AppendObjectRequest, AppendObjectResult> {
                            override fun onSuccess(request: AppendObjectRequest, result: AppendObjectResult) {
                                NBLog.d(TAG, "uploadFileWithOssTokenAppend成功 onSuccess")
                                // nextPosition is returned in the RESULT event; the caller passes
                                // it as the position of the next append to the same object.
                                val nextPosition = result.nextPosition
                                trySend(
                                    OssEvent(
                                        request.objectKey,
                                        ossToken.domain,
                                        OssEventType.RESULT,
                                        ossToken.uploadFile,
                                        position = nextPosition
                                    )
                                )
                                channel.close()
                            }

                            override fun onFailure(
                                request: AppendObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?
                            ) {
                                NBLog.e(
                                    "uploadFileWithOssTokenAppend失败 ClientException：$clientExcepion" + ",ServiceException:$serviceException"
                                )
                                clearCacheTokens()
                                // Unlike the put version, this ERROR event carries the client and
                                // service exceptions for the caller to inspect.
                                trySend(
                                    OssEvent(
                                        request.objectKey,
                                        ossToken.domain,
                                        OssEventType.ERROR,
                                        ossToken.uploadFile,
                                        clientException = clientExcepion,
                                        serviceException = serviceException
                                    )
                                )
                                channel.close()
                            }
                        })

                // 使用 awaitClose 指定在Flow被取消时执行的操作
                awaitClose {
                    // Cancelling the collector stops an append that is still running.
                    task.cancel()
                }
            }
        } else {
            NBLog.e(TAG, "uploadFileWithOssTokenAppend失败 ossToken参数错误：$ossToken")
            clearCacheTokens()
            flowOf(
                OssEvent(
                    objectKey = null,
                    domain = null,
                    type = OssEventType.ERROR,
                    file = ossToken.uploadFile,
                    error = "ossToken参数错误：${ossToken}"
                )
            )
        }
    }

    /** 让某个token失效 */
    fun invalidToken(params: Map<String, String>) {
        // Only the memory entry is removed; the saved JSON for that key stays and can be read back
        // by getOssTokenSuspend.
        val key = getTokenKey(params)
        synchronized(cacheTokens) { cacheTokens.remove(key) }
    }

    /** 清空缓存的ossToken */
    internal fun clearCacheTokens() {
        // Only memory is cleared. The next getOssTokenSuspend falls back to preferences for each
        // key.
        synchronized(cacheTokens) { cacheTokens.clear() }
    }

    // ///////////////////////////////////////////////////////////////////////
    // /////                     内部方法                                  /////
    // ///////////////////////////////////////////////////////////////////////
    /** 获取objectKey的最后一个字符串 */
    private fun getUserId(ossToken: OssToken): String? {
        // "a/b/u42" gives "u42". A key with no "/" gives null, and so does a key ending in "/"
        // such as "a/" (empty string is kept as "").
        return ossToken.objectKey?.takeIf { it.contains("/") }?.let { it.substring(it.lastIndexOf("/") + 1) }
    }

    /** 获取token存取的key */
    private fun getTokenKey(params: Map<String, String>): String {
        // Entries are joined without separators, in the map's own order. For example,
        // {objectKey=img/1, hcm=x} gives "objectKey_img/1hcm_x".
        val builder = StringBuilder()
        for (key in params.keys) {
            builder.append(key)
            builder.append('_')
            builder.append(params[key] ?: "")
        }
        return builder.toString()
    }

    /** token是否已经过期 */
    private fun isTokenExpired(token: OssToken): Boolean {
        // The token counts as expired 180 s before its stated time, measured on the clock adjusted
        // by the server time difference. For example, with expiration 1_000_000 ms it is expired
        // once the adjusted clock reaches 820_000.
        val expirationTime = DateUtil.parseTimeString(token.expiration)
        return (System.currentTimeMillis() - ToolsCore.getServerDifferenceTime()) >= (expirationTime - EXPIRATION_TIME)
    }

    /** 请求pep上传log用的token */
    private suspend fun requestPepOssToken(): OssToken? {
        // Any failure in either request, including parsing an empty body, is caught and turned
        // into null.
        try {
            val requestParams = LinkedHashMap<String, Any>()
            requestParams["client_id"] = "YOUR_CLIENT_ID"
            requestParams["client_secret"] = "YOUR_CLIENT_SECRET"
            requestParams["grant_type"] = "client_credentials"
            // Step one exchanges the client credentials for an access_token; an empty token ends
            // the process with null.
            val body = ossService.getOssAccessToken(requestParams)
            // A missing body becomes "", and JSONObject("") throws. The catch below turns that
            // into null.
            val token = JSONObject(body?.string() ?: "").optString("access_token")
            if (token.isNullOrEmpty()) {
                return null
            }
            NBLog.d(PrinterType.PDP_RJ, TAG, "token received")
            val param = LinkedHashMap<String, Any>()
            param["access_token"] = token
            param["deviceId"] = 40000
            param["expire"] = 1800
            // Step two sends the access_token and reads temporary credentials from the dataMap
            // object in the reply.
            val body2 = ossService.getOssAccessKey(param)
            val responseMap = JSONObject(body2?.string() ?: "")
            val dataMap = responseMap.optJSONObject("dataMap")
            NBLog.d(PrinterType.PDP_RJ, TAG, "dataMap received: ${dataMap != null}")
            if (dataMap != null) {
                // errCode is set to 0 so the token passes the upload functions' gate, as long as
                // the three credential strings are non-empty.
                val ossToken = OssToken()
                ossToken.errCode = 0
                ossToken.bucketName = "diandu-log-upload"
                // The last path segment is the current user id; getPepOssTokenSuspend compares it
                // to decide reuse.
                ossToken.objectKey = "pdplogs" + "/" + ToolsCore.application.packageName + "/" + ToolsCore.getUserId()
                ossToken.accessKeyId = dataMap.optString("accessKeyId")
                ossToken.accessKeySecret = dataMap.optString("accessKeySecret")
                ossToken.securityToken = dataMap.optString("securityToken")
                ossToken._endpoint = "oss-cn-beijing.aliyuncs.com"
                // The expiration is the fetch time, not a server expiry. The reuse window in
                // getPepOssTokenSuspend is therefore measured from when the token was obtained.
                ossToken.expiration = DateUtil.formatCurrentTime("yyyyMMddHHmmss")
                return ossToken
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            NBLog.d(PrinterType.PDP_RJ, TAG, e.message ?: "")
            return null
        }
    }
}
