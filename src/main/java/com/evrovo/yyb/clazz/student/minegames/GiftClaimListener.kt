/*
 * Receives the outcome of a gift-claim request for MineGamesMainActivity: success toasts a
 * congratulation and switches the claim button to its claimed state, while failure toasts the
 * server's message.
 */
package com.evrovo.yyb.clazz.student.minegames

import com.evrovo.framework.bean.HttpErrorItem
import com.evrovo.framework.mvp.BaseHttpViewListener

class GiftClaimListener(val activity: MineGamesMainActivity) : BaseHttpViewListener<Boolean> {
    override fun setSuccess(item: Boolean?, listData: MutableList<Boolean>?, totalCount: Int, vararg objects: Any?) {
        activity.showToast("恭喜你，积分领取成功")
        activity.changeButtonStatus()
    }

    override fun setError(error: HttpErrorItem?, vararg objects: Any?) {
        activity.showToast(error?.msg)
    }
}
