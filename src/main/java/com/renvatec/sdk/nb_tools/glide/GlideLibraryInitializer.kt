/*
 * Registers two encrypted-image sources with the Glide singleton: local EncryptFile models are
 * decoded to ByteBuffer by EncryptFileLoader, and EncryptedUrl models are streamed by
 * EncryptUrlLoader over a dedicated OkHttp client. Call it before any load that uses these model
 * types.
 */
package com.renvatec.sdk.nb_tools.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFile
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFileLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptUrlLoader
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import com.renvatec.sdk.nb_tools.network.interceptor.HeaderInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.HttpsCheckInterceptor
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

object GlideLibraryInitializer {
    /**
     * 初始化 Glide 扩展库，注册自定义 ModelLoader 和相关依赖。
     *
     * @param context 应用上下文
     */
    fun initializeGlideLibrary(context: Context) {
        val glide = Glide.get(context)
        val registry = glide.registry
        // replace drops any loaders already registered for EncryptFile to ByteBuffer, so only this
        // factory handles those models.
        registry.replace(EncryptFile::class.java, ByteBuffer::class.java, EncryptFileLoader.Factory())


        // The client keeps zero idle connections, so pooled connections are not reused between
        // image requests. Connect, read and write each time out after 30 seconds.
        val okHttpClient = OkHttpClient.Builder()
            .connectionPool(
                ConnectionPool(
                    0,
                    10000,
                    TimeUnit.MICROSECONDS
                )
            )
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(HttpsCheckInterceptor()).also {
                // Applied to the builder inside also, before build, so the SSL setup is part of
                // the client passed to the loader.
                HttpHelper.addSslSocketFactory(it)
            }.build()

        // append adds this factory after any existing loaders for EncryptedUrl to InputStream
        // instead of replacing them.
        registry.append(
            EncryptedUrl::class.java,
            InputStream::class.java,
            EncryptUrlLoader.Factory(okHttpClient)
        )
    }

}
