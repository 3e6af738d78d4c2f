/*
 * Fetches the full book list through a lazily created repository and reports the result to a
 * callback; it also opens the network-info screen.
 */
package com.renvatec.pepsdk

import android.content.Context
import android.content.Intent
import com.renvatec.pepsdk.listener.OnAllBookListCallback
import com.renvatec.pepsdk.repository.PepAuthRepository
import com.renvatec.pepsdk.ui.activity.PepNetWorkInfoActivity
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PepBookHelper {

    private val pepAuthRepository by lazy {
        PepAuthRepository()
    }

    fun getAllBookList(callBack: OnAllBookListCallback) {
        // When the SDK is not initialised, this fails at once on the caller's thread, before any
        // coroutine starts.
        if (!PdpSDKManager.hasInit()) {
            callBack.onFail(SDKErrorCode.SDKNotInit)
            return
        }
        // Runs on the main dispatcher, so each callback below arrives on the main thread while the
        // repository call suspends.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bookData = pepAuthRepository.getAllBookList()
                if (bookData == null || !bookData.isSuccess()) {
                    // A null response lands here too, and the template then renders its message as
                    // the text null.
                    callBack.onFail(SDKErrorCode.CustomError(desc = "接口返回错误:${bookData?.errmsg}"))
                    return@launch
                }
                callBack.onSuccess(gradeList = bookData.gradeList)
            } catch (e: Exception) {
                callBack.onFail(SDKErrorCode.CustomError(desc = "请求出错:${e.message}"))
            }
        }
    }

    fun openNetWorkInfoActivity(context: Context){
        context.startActivity(Intent(context,PepNetWorkInfoActivity::class.java))
    }
}
