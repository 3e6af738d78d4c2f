/*
 * Connects EncryptedUrl models to Glide's loading pipeline. The factory hands one network client
 * to each loader it builds. For every model, the loader returns load data whose cache key is the
 * model itself, paired with a fetcher that downloads and decrypts the image.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.InputStream

class EncryptUrlLoader(private val client: Call.Factory) : ModelLoader<EncryptedUrl, InputStream> {

    override fun buildLoadData(
        model: EncryptedUrl,
        width: Int,
        height: Int,
        options: Options
    ): LoadData<InputStream> {
        // The model serves as Glide's cache key, so equal urls share cached results.
        return LoadData(model, EncryptedStreamFetcher(client, model))
    }

    /**
     * Every EncryptedUrl is accepted, so no other loader is tried for these models.
     */
    override fun handles(model: EncryptedUrl): Boolean = true

    class Factory(private val client: Call.Factory = defaultClient) : ModelLoaderFactory<EncryptedUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptedUrl, InputStream> {
            return EncryptUrlLoader(client)
        }

        override fun teardown() {
        }

        companion object {
            /**
             * Built lazily on first use and shared by every factory created without its own
             * client.
             */
            private val defaultClient: Call.Factory by lazy { OkHttpClient() }
        }
    }
}
