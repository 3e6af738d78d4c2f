package com.renvatec.sdk.nb_tools.download

import android.content.Context
import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.nb_tools.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class OkDownload {

    class Builder(context: Context) {

        /**
         * Only the application context is kept, so a builder held past an Activity's life does not
         * keep that Activity alive.
         */
        private val appContext = context.applicationContext

        private var url: String = ""

        private var destinationPath: String = ""

        private var disableBreakPoint = false

        private var disableMultiTaskDownload = false

        /**
         * Without scope(), work runs in GlobalScope and is not cancelled with any caller's
         * lifecycle.
         */
        private var scope: CoroutineScope = GlobalScope

        fun url(url: String): Builder {
            return JniLib1739339886.cL(this, url, 2321) as Builder
        }

        fun destinationPath(destinationPath: String): Builder {
            return JniLib1739339886.cL(this, destinationPath, 2317) as Builder
        }

        fun disableBreakPoint(disableBreakPoint: Boolean): Builder {
            return JniLib1739339886.cL(this, disableBreakPoint, 2318) as Builder
        }

        fun disableMultiTaskDownload(disableMultiTaskDownload: Boolean): Builder {
            return JniLib1739339886.cL(this, disableMultiTaskDownload, 2319) as Builder
        }

        fun scope(scope: CoroutineScope): Builder {
            return JniLib1739339886.cL(this, scope, 2320) as Builder
        }

        /**
         * The result is cast, so anything but a DownloadTask throws ClassCastException instead of
         * returning null.
         */
        fun build(): DownloadTask {
            return JniLib1739339886.cL(this, 2316) as DownloadTask
        }
    }
}
