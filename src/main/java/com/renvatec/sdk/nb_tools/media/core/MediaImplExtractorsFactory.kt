/*
 * Supplies the DefaultExtractorsFactory that MediaImpl builds lazily; being a () ->
 * DefaultExtractorsFactory, it can be passed straight to lazy().
 */
package com.renvatec.sdk.nb_tools.media.core

import android.annotation.SuppressLint
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.DefaultExtractorsFactory

@OptIn(UnstableApi::class)
internal class MediaImplExtractorsFactory : () -> DefaultExtractorsFactory {
    @SuppressLint("UnsafeOptInUsageError")
    override fun invoke(): DefaultExtractorsFactory = 
        // 按固定码率估算时长，使没有索引的 mp3 也能跳转
        DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
}
