package com.renvatec.sdk.bookreader.widget.reader.translation

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.TrackInfo

private object TrackInfoText : (TrackInfo) -> CharSequence {

    override fun invoke(trackInfo: TrackInfo): CharSequence {
        // The cast throws if the native call returns null or a non-CharSequence.
        return JniLib1739339886.cL(this, trackInfo, 1062) as CharSequence
    }
}
