/*
 * Collects download settings through a chained builder and turns them into a DownloadTask. Each
 * setter stores one value and returns the same Builder, so calls can come in any order before
 * build(), and unset fields keep their defaults.
 */
package com.renvatec.sdk.nb_tools.download

import android.content.Context
import com.renvatec.sdk.nb_tools.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class OkDownload {

    class Builder(context: Context) {

        /**
         * Only the application context is kept, so the builder does not hold on to an Activity
         * passed in.
         */
        private val appContext = context.applicationContext

        private var url: String = ""

        private var destinationPath: String = ""

        private var disableBreakPoint = false

        private var disableMultiTaskDownload = false

        /**
         * Used when scope() is never called.
         */
        private var scope: CoroutineScope = GlobalScope

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun destinationPath(destinationPath: String): Builder {
            this.destinationPath = destinationPath
            return this
        }

        fun disableBreakPoint(disableBreakPoint: Boolean): Builder {
            this.disableBreakPoint = disableBreakPoint
            return this
        }

        fun disableMultiTaskDownload(disableMultiTaskDownload: Boolean): Builder {
            this.disableMultiTaskDownload = disableMultiTaskDownload
            return this
        }

        fun scope(scope: CoroutineScope): Builder {
            this.scope = scope
            return this
        }

        /**
         * Each call creates a new DownloadTask from the current values; url and destinationPath
         * stay empty strings if they were never set.
         */
        fun build(): DownloadTask {
            return DownloadTask(appContext, url, scope, destinationPath, disableBreakPoint, disableMultiTaskDownload)
        }
    }
}
