/*
 * Lets Glide load an EncryptFile model as a ByteBuffer. Glide asks the Factory for a loader, the
 * loader builds LoadData keyed on the model, and the private fetcher decrypts the file and hands
 * the bytes to Glide's callback.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.file

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

/**
 * Glide 的自定义 ModelLoader 实现，用于加载加密的本地文件图片。
 */
class EncryptFileLoader : ModelLoader<EncryptFile, ByteBuffer> {
    /**
     * Every EncryptFile model is accepted.
     */
    override fun handles(model: EncryptFile): Boolean = true

    override fun buildLoadData(
        model: EncryptFile,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer>? {
        // ObjectKey uses the data class equality of file and key, so the same file with the same
        // key shares cache entries. Width, height and options are ignored.
        return ModelLoader.LoadData(ObjectKey(model), EncryptedDataFetcher(model))
    }

    /**
     * Glide ModelLoader 的工厂类，用于创建 EncryptFileLoader。
     */
    class Factory : ModelLoaderFactory<EncryptFile, ByteBuffer> {
        /**
         * Each call returns a new stateless loader.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptFile, ByteBuffer> {
            return EncryptFileLoader()
        }

        /**
         * Nothing is held, so there is nothing to release.
         */
        override fun teardown() {}
    }

    /**
     * DataFetcher 实现，负责将加密的本地文件解密并加载为 ByteBuffer。
     */
    private class EncryptedDataFetcher(
        private val encryptedFile: EncryptFile,
    ) : DataFetcher<ByteBuffer> {

        /**
         * Decryption runs synchronously on the thread Glide calls this from. The whole result is
         * delivered in one onDataReady call.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            try {
                val buffer = CipherUtils.decrypt(encryptedFile.file)
                callback.onDataReady(buffer)
            } catch (e: Exception) {
                // Any exception from decryption is reported to Glide as a failed load instead of
                // propagating.
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {}

        /**
         * This is a no-op, so a decryption already in progress runs to the end.
         */
        override fun cancel() {}

        override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java

        /**
         * Reports the bytes as local data to Glide.
         */
        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
