package com.renvatec.sdk.nb_tools.glide.encrypted.file

import java.io.File

/**
 * 加密本地文件的数据类，封装文件对象和密钥。
 * @property file 本地文件
 * @property key 加密密钥
 */
data class EncryptFile(val file: File, val key: String)
