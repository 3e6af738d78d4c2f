package com.renvatec.sdk.nb_tools.media.core

import android.annotation.SuppressLint
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.extractor.DefaultExtractorsFactory
import com.fort.andJni.JniLib1739339886

private const val CLASS_ID = 3017

@OptIn(UnstableApi::class)
internal class MediaImplExtractorsFactory : () -> DefaultExtractorsFactory {
    @SuppressLint("UnsafeOptInUsageError")
    override fun invoke(): DefaultExtractorsFactory = JniLib1739339886.cL(this, CLASS_ID) as DefaultExtractorsFactory
}
