/*
 * Uploads the SDK's finished log files to OSS with append requests, and separately uploads a
 * speech-evaluation crash file. upload runs on an IO coroutine: it checks login and throttles to
 * one run per UPLOAD_TIME_INTERVAL. prepareData then asks the logger to start a new slice and
 * waits until setTarget flips canUpload. It lists every log file except target, sorts them oldest
 * first, and deletes future-dated and already-uploaded ones. uploadFile then appends each file in
 * turn and records the offset and name in LogHelper before starting the next. The class is reached
 * through the companion's single instance, so this state is shared by all callers.
 */
package com.renvatec.sdk.nb_tools.log

import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.oss.OssUploadManager
import com.renvatec.sdk.nb_tools.oss.data.OssEventType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class UploadLogControl private constructor(){

    @Volatile
    private var canUpload = false
    /**
     * Stays null until the first upload passes the throttle; it is only read or written inside the
     * synchronized block in upload.
     */
    private var lastUploadTimestamp: AtomicLong? = null
    /**
     * The log file currently being written; prepareData leaves it out by name.
     */
    private var target: File? = null
    private val objectKeyList = CopyOnWriteArrayList<String>()

    /**
     * Logs any exception that escapes the coroutine launched by upload, instead of letting it
     * propagate.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { coroutineContext, throwable ->
            NBLog.e(TAG,  "coroutineExceptionHandler: " + throwable)
        }

    fun getTarget(): File? {
        return target
    }

    /**
     * Passing isUpload true is what releases the wait loop in prepareData.
     */
    fun setTarget(target: File?, isUpload: Boolean) {
        this.target = target
        canUpload = isUpload
    }

    fun upload(isPep: Boolean){
        // Each call creates a new scope, so launch returns at once and nothing cancels the work.
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            // 未登录无法上报
            if (!ToolsCore.isLogin()){
                NBLog.d(TAG, "upload -> 无法上传日志： userId is empty")
                return@launch
            }

            //两次上报日志间隔小于1分钟，不再上传,目前时间差60秒
            synchronized(this@UploadLogControl) {
                // The check and the update share one lock, so two concurrent calls cannot both
                // pass. Example: last run at t=0, a call at 45000 ms gives 45000 < 60000 and is
                // skipped; one at 65000 ms proceeds. The time is stored before any file is sent,
                // so a failed upload still starts the interval.
                if (lastUploadTimestamp != null && lastUploadTimestamp!!.get() != 0L
                    && ((System.currentTimeMillis() - lastUploadTimestamp!!.get()) < UPLOAD_TIME_INTERVAL)) {
                    NBLog.d(TAG, "upload -> 两次上报日志间隔小于1分钟，不再上传")
                    return@launch
                }

                if (lastUploadTimestamp == null) {
                    lastUploadTimestamp = AtomicLong(System.currentTimeMillis())
                } else {
                    lastUploadTimestamp?.set(System.currentTimeMillis())
                }
            }
            val files = prepareData()
            if (files.isNullOrEmpty()){
                return@launch
            }
            uploadFile(isPep,files, 0)
        }
    }

    private fun prepareData(): List<File>? {
        // After the flag is reset and the slice is requested, the loop has no sleep and no
        // timeout; it exits only after setTarget(…, true) runs.
        canUpload = false
        NBLogger.partyLogKeyMsg("开始分片")
        while (!canUpload) {
            // 阻塞等待，等日志开始分片后才进入后续逻辑
        }
        val file = NBFile.getSDKLogFile(ToolsCore.application)
        if (!file.exists())
            return null
        // 跳过当前正在写入的日志文件
        val files = file.listFiles { f -> target?.name != f.name }
        val resultFiles: MutableList<File> = ArrayList<File>()
        if (!files.isNullOrEmpty()) {
            // Names are taken as "<group>_<index>.txt": the last four characters are cut and the
            // rest is split on "_". Example: "7_12.txt" against "7_3.txt" has an equal group, then
            // 12 - 3 > 0, so "7_3" comes first. A part that does not parse makes the pair compare
            // as equal.
            resultFiles.addAll(files)
            // 老文件 排到前面，新的文件 排到后面
            resultFiles.sortWith { f1: File, f2: File ->
                val fileName1 = f1.name.substring(0, f1.name.length - 4)
                val fileName2 = f2.name.substring(0, f2.name.length - 4)
                val lastUnderLine1 = fileName1.split("_")
                val lastUnderLine2 = fileName2.split("_")
                var group1 = 0
                var group2 = 0
                try {
                    group1 = lastUnderLine1[0].toInt()
                    group2 = lastUnderLine2[0].toInt()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData-> prepareData1 Exception = $e")
                    return@sortWith 0
                }
                if (group1 != group2) {
                    return@sortWith group1 - group2
                }

                var index1 = 0
                var index2 = 0
                try {
                    index1 = lastUnderLine1[1].toInt()
                    index2 = lastUnderLine2[1].toInt()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    NBLog.e(TAG, "prepareData -> prepareData2 Exception = $e")
                    return@sortWith 0
                }
                index1 - index2
            }
        }

        // 删除日期晚于今天的文件
        val curDate = DateUtil.curDate
        // Walking backwards keeps removeAt from shifting entries that have not been checked yet;
        // each removed file is also deleted from disk.
        for (e in resultFiles.indices.reversed()){
            if (resultFiles[e].name.split("_")[0].toInt() > curDate){
                val removeFile = resultFiles.removeAt(e)
                removeFile.delete()
            }
        }

        // 删除上次已上传的文件及更早的文件
        val lastUploadFileName = LogHelper.uploadedFileName
        // uploadedFileName is stored without ".txt". Scanning from the newest end, the matching
        // file and every earlier one is dropped and deleted. Example: [a, b, c, d] with last = b
        // gives [c, d]. If no name matches, nothing is removed.
        if (!TextUtils.isEmpty(lastUploadFileName)) {
            val lastFileName = "${lastUploadFileName}.txt"
            var removed = false
            for (i in resultFiles.indices.reversed()) {
                if (resultFiles[i].name == lastFileName) {
                    removed = true
                }
                if (removed) {
                    val removeFile = resultFiles.removeAt(i)
                    removeFile.delete()
                }
            }
        }

        return resultFiles
    }

    // 逐个上传日志文件，上传成功后继续上传下一个
    private suspend fun uploadFile(isPep: Boolean, uploadFiles: List<File>, groupIndex: Int) {
        // Ends the chain once every file has been handled.
        if (groupIndex >= uploadFiles.size)
            return

        // A token is fetched for each file; a null token stops the remaining files.
        var ossToken = OssUploadManager.getPepOssTokenSuspend()
        if (ossToken == null) {
            NBLog.d(TAG, "uploadFile-> ossToken == null")
            return
        }
        val file: File = uploadFiles[groupIndex]
        // uploadFile is set on the result of copy() rather than on the token returned by the
        // manager.
        ossToken = ossToken.copy()
        ossToken.uploadFile = file

        val appendObjectRequest = AppendObjectRequest(ossToken.bucketName,
            LogHelper.getOssFileKey(file, ossToken),
            file.absolutePath)
        // Position 0 means the remote object is empty, so device info is written into the file
        // before its first append.
        val appendPos = LogHelper.appendPos

        if (appendPos == 0L) {
            LogHelper.insertDeviceInfo(file)
        }
        val meta = ObjectMetadata()
        meta.contentType = "application/octet-stream"
        appendObjectRequest.metadata = meta
        // 追加位置
        appendObjectRequest.position = appendPos
        NBLog.d(TAG, "uploadFile-> fileLen = ${file.length()}, pos = $appendPos")
        // Errors thrown by the flow are only logged by catch, and the chain stops there without
        // retrying.
        OssUploadManager.uploadFileWithOssTokenAppend(ossToken, appendObjectRequest, false)
            .catch { throwable ->
                NBLog.e(TAG, "uploadFile -> uploadFileWithOssTokenAppend, cache " +
                        " Throwable = $throwable")
            }
            .collect { event ->
                if (event.type == OssEventType.RESULT){
                    // The returned position is saved together with the file name minus ".txt"; the
                    // next prepareData prunes files up to that name.
                    val fileOffset = event.position
                    NBLog.d(TAG, "uploadFile -> uploadFileWithOssTokenAppend, collect 日志上传成功, " +
                            "ossFileOffset = $fileOffset , thread = ${Thread.currentThread().name}")
                    event.file?.let {
                        val fileName = it.name!!.substring(0, it.name!!.length - 4)
                        LogHelper.saveAppendPosAndFileName(fileOffset, fileName)
                        if (event.objectKey != null) {
                            // The next file is started from inside collect, and only when the
                            // result carries an object key.
                            uploadFile(isPep, uploadFiles, groupIndex + 1)
                        }
                    }
                }else if (event.type == OssEventType.ERROR){
                    val clientException: ClientException? = event.clientException
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        NBLog.d(TAG, "uploadFile -> 日志上传client exception: $clientException")
                    }
                    val serviceException: ServiceException? = event.serviceException
                    if (serviceException != null) {
                        // 服务异常
                        NBLog.d(
                            TAG,
                            "uploadFile -> 日志上传Service exception: $serviceException"
                        )
                        // 409 is the status OSS returns when the append position does not match
                        // the object's length; the stored random code is then cleared with an
                        // empty string.
                        if (serviceException.statusCode == ERROR_CODE_POSITION) {
                            LogHelper.saveRandomCode("")
                        }
                    }
                }
            }
    }


    /**
     * Sorts entries by lastModified ascending and returns the newest three, or all of them when
     * there are three or fewer. Example: five files return the entries at positions 2, 3 and 4. If
     * list() fails, it returns a one-element array holding null. Pairs with a null entry compare
     * as -1.
     */
    private fun getWholeLogFile(dir: File): Array<File?> {
        val files = dir.list()
        if (files != null) {
            val fileList: Array<File?> = Array(files.size) { index ->
                File(dir, files[index])
            }
            Arrays.sort(
                fileList, // 根据修改时间排序
                object: Comparator<File?> {
                    override fun compare(f1:File?, f2: File?): Int {
                        var ret = -1
                        if (f1 != null && f2 != null) {
                            val example = f1.lastModified() - f2.lastModified()
                            if (example > 0) {
                                ret = 1
                            } else if (example == 0L) {
                                ret = 0
                            }
                        }
                        return ret
                    }

                    override fun equals(other: Any?): Boolean {
                        return true
                    }

                }
            )
            val len = fileList.size
            return if (len > 3) {
                arrayOf(fileList[len - 3], fileList[len - 2], fileList[len - 1])
            } else {
                fileList
            }
        }
        return arrayOfNulls(1)
    }

    /**
     * Copies each file into target in array order through transferTo. Any exception, including a
     * null entry, makes it return null.
     */
    private fun mergeFiles(files: Array<File?>, target: File): File? {
        try {
            val outStream = FileOutputStream(target)
            val fileOutChannel: FileChannel = outStream.channel
            for (file in files) {
                val inChannel: FileChannel = FileInputStream(file).channel
                inChannel.transferTo(0, inChannel.size(), fileOutChannel)
                inChannel.close()
            }
            outStream.close()
            fileOutChannel.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            NBLog.e(TAG, "mergeFiles-> 报错", e)
            return null
        }
        return target
    }

    /**
     * Needs crash.txt and a non-empty user id. The object key is the token's key plus
     * "/NBSDK_EvaluationError_<yyyyMMdd_HHmmss>.text". The crash file is left on disk after
     * sending.
     */
    suspend fun uploadSpeechEvaluationLog(){
        try {
            val crashFile: File? = getEvaluationErrorLog()
            NBLog.d(TAG, "Start upload speech evalution log crashFile = $crashFile")
            if (crashFile == null || !crashFile.exists()) { //判断Crash文件是否存在
                return
            }
            if (ToolsCore.getUserId().isNullOrEmpty()){
                return
            }
            val segmentLog: MutableMap<String, String> = mutableMapOf()
            segmentLog["objectKey"] = "vschool/applog"

            val baseOssToken = OssUploadManager.getOssTokenSuspend(segmentLog)
            // Throwing here sends a missing token to the catch below, where it is only logged.
            baseOssToken?:throw Exception("uploadToOssAndServer -> ossToken == null")

            val ossToken = baseOssToken.copy()
            val time = DateUtil.formatCurrentTime("yyyyMMdd_HHmmss")
            val fileName = "/NBSDK_EvaluationError_$time.text"
            ossToken.objectKey = ossToken.objectKey + fileName
            ossToken.uploadFile = crashFile
            val ossEvent = OssUploadManager.uploadFileWithOssNoProgress(ossToken)
            if (ossEvent.type == OssEventType.RESULT){
                NBLog.d(TAG,"End upload speech evalution log ${ossEvent.domain}/${ossToken.objectKey}")
            }

        }catch (e:Exception){
            NBLog.e(TAG, "upload speech evalution log exception",e)
        }

    }

    /**
     * Looks only for "crash.txt" in the directory from NBFile.obtainExternalFilesDir, and returns
     * null if the directory or the file is absent.
     */
    private fun getEvaluationErrorLog(): File? {
        val context = ToolsCore.application
        val crashDir: File = NBFile.obtainExternalFilesDir(context, null)
        if (!crashDir.exists()) {
            return null
        }
        val crashFile = File(crashDir, "crash.txt")
        return if (crashFile.exists()) {
            crashFile
        } else null
    }

    companion object{

        /**
         * Sixty seconds in milliseconds, compared against the time since the last upload.
         */
        private const val UPLOAD_TIME_INTERVAL = 1000 * 60L
        private const val ERROR_CODE_POSITION = 409

        /**
         * Created eagerly; the private constructor leaves this as the only instance.
         */
        val instance: UploadLogControl = UploadLogControl()

        const val TAG = "UploadLogControl"
    }


}
