package com.renvatec.sdk.nb_tools.oss.data

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import java.io.File

/**
 * oss事件
 */
data class OssEvent(
    //--------------------------通用--------------------------
    //oss key
    var objectKey: String? = null,
    //oss域名
    var domain: String? = null,
    //事件类型
    var type: OssEventType? = null,
    //上传的文件
    var file: File? = null,
    //oss当前进度
    var current: Long = 0L,
    //oss进度总大小
    var total: Long = 0L,
    //状态
    var position: Long = 0L,

    //-------------------------上传异常-------------------------
    var error: String? = null,

    //--------------------------上传事件，恢复下载事件--------------------------
    //上传/下载异常
    var clientException: ClientException? = null,
    var serviceException: ServiceException? = null
)
