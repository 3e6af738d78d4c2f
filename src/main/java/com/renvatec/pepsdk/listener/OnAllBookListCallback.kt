/*
 * Callback that receives the grade list on success or an SDK error code on failure.
 */
package com.renvatec.pepsdk.listener

import com.renvatec.pepsdk.data.PepGradeItem
import com.renvatec.sdk.nb_tools.data.SDKErrorCode

interface OnAllBookListCallback {
    fun onSuccess(gradeList: List<PepGradeItem>?)
    fun onFail(error: SDKErrorCode)
}
