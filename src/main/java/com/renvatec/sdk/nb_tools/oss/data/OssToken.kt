/*
 * Moshi-generated adapter target for an OSS credential response. @Json maps capitalized or
 * snake-case server keys, such as AccessKeyId and errcode, onto camel-case properties. The last
 * three properties are marked internal and carry the object keys and the upload file alongside the
 * credentials.
 */
package com.renvatec.sdk.nb_tools.oss.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.File

/**
 * 阿里云oss相关数据
 */
@JsonClass(generateAdapter = true)
data class OssToken(
    @Json(name = "errcode")
    var errCode: Int = 0,
    var retcode: String? = null,
    var domain: String? = null,
    var description: String? = null,
    @Json(name = "AccessKeySecret")
    var accessKeySecret: String? = null,
    @Json(name = "SecurityToken")
    var securityToken: String? = null,
    @Json(name = "Expiration")
    var expiration: String? = null,
    @Json(name = "AccessKeyId")
    var accessKeyId: String? = null,
    var bucketName: String? = null,
    @Json(name = "endpoint")
    var _endpoint: String? = null,
    var omsCid: String? = null,

    //内部参数
    var objectKey: String? = null,//上传完整的oss key
    var originalObjectKey: String? = null,//用户定义的oss key
    var uploadFile: File? = null//上传的文件
) {

    val endpoint: String
        get() = "https://${_endpoint}"
}
