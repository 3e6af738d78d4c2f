package com.evrovo.yyb.clazz.student.minegames

import android.text.TextUtils
import com.evrovo.framework.bean.HttpErrorItem
import com.evrovo.framework.mvp.BaseHttpViewListener
import com.evrovo.yyb.clazz.student.minegames.bean.MineNoteBean

/**
 * Fills the games page from the mine note: the word and speech games open their own screens, and
 * the gift button claims the waiting points unless they were claimed already.
 */
class LoadGamesListener(private val activity: MineGamesMainActivity) : BaseHttpViewListener<MineNoteBean> {
    override fun setSuccess(item: MineNoteBean?, listData: MutableList<MineNoteBean>?, totalCount: Int, vararg objects: Any?) {
        if (item == null) {
            activity.showToast("数据不存在！")
            return
        }
        // claimStatus "1" means the points were claimed already.
        if ("1" == item.claimStatus) {
            activity.changeButtonStatus()
        } else {
            activity.tvGetGift?.setOnClickListener {
                activity.mPresenter?.addminepoint(activity.id, activity.type.toString(), GiftClaimListener(activity))
            }
        }
        activity.svga3?.setOnClickListener {
            if (TextUtils.isEmpty(item.wordMineId)) {
                activity.showToast("暂无单词排雷")
            } else {
                activity.startActivityForResult(WordMineMainActivity.newIntent(activity, item.wordMineId, activity.type, activity.mStudentId, activity.mFromType), 0)
            }
        }
        activity.svga4?.setOnClickListener {
            if (TextUtils.isEmpty(item.pronounceMineId)) {
                activity.showToast("暂无发音排雷")
            } else {
                activity.startActivityForResult(SpokeMineSpeechActivity.newIntent(activity, item.pronounceMineId, activity.type, activity.mStudentId, activity.mFromType), 0)
            }
        }
    }

    override fun setError(error: HttpErrorItem?, vararg objects: Any?) {
        activity.showToast(error?.msg)
    }
}
