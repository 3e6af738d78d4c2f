/*
 * Once the questions for the selected words have loaded, opens WordMineQuestionActivity for a
 * result with request code 0; a failed load only shows the error message.
 */
package com.evrovo.yyb.clazz.student.minegames

import com.evrovo.book.bean.QuestionItem
import com.evrovo.framework.bean.HttpErrorItem
import com.evrovo.framework.mvp.BaseHttpViewListener
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean

class WordMineSuccessListener( private val activity: WordMineMainActivity, private val mineInfoList: MutableList<WordMineDataBean>,private val wordProInfoList: MutableList<WordMineDataBean>?) : BaseHttpViewListener<QuestionItem> {
    override fun setSuccess(item: QuestionItem?, listData: MutableList<QuestionItem>?, totalCount: Int, vararg objects: Any?) {
        // Passes the full word count alongside the selection, plus the activity's id, type,
        // student, date range, select type and source.
        activity.startActivityForResult(WordMineQuestionActivity.newIntent(activity, activity.id, activity.selectWordList, mineInfoList.size, listData, wordProInfoList, activity.type, activity.mStudentId, activity.mBeginDate, activity.mEndDate, activity.mSelectType, activity.mFromType), 0)
    }

    override fun setError(error: HttpErrorItem?, vararg objects: Any?) {
        activity.showToast(error?.msg)
    }
}
