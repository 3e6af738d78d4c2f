/*
 * Gives a book reader its repeat-reading and continue-reading helpers, through an init call that
 * takes the reader activity.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper

interface IReadingHelper {

    val repeatReadingHelper: RepeatReadingHelper

    val continueReadingHelper: ContinueReadingHelper

    fun initReadingHelper(activity: BookReaderActivity)

}
