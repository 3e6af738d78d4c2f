/*
 * Starts a practice session from a comma-separated list of question IDs in a JSON object. It
 * checks the IDs, shows a wait indicator on the top activity, fetches the question details through
 * PictureBookModel, and opens DubbingExerciseActivity with them. The instance is a singleton
 * created lazily through a holder class.
 */
package com.evrovo.flutter.module.aiintelligent;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.picturebook.model.PictureBookModel;

import java.util.List;

import org.json.JSONObject;

public class AiIntelligentMgr {

    private AiIntelligentMgr() {

    }

    /**
     * The JVM initializes this holder, and so creates the single instance, only on the first
     * getInstance call.
     */
    private static final class SInstanceHolder {
        static final AiIntelligentMgr sInstance = new AiIntelligentMgr();
    }

    public static AiIntelligentMgr getInstance() {
        return SInstanceHolder.sInstance;
    }


    /**
     * 智能错题本开始答题
     */
    public void onAnswerQuestions(JSONObject jsonObject){
        // A null jsonObject and a missing key both leave questionIds empty, which ends in the
        // toast below without any request.
        String questionIds = "";
        if (jsonObject != null){
            questionIds = TextTools.toString(jsonObject.optString("questionIds"));
        }

        if (TextUtils.isEmpty(questionIds)){
            Utils.showToast("题Id不能为空");
            return;
        }

        Common.showWait(ActivityCollector.INSTANCE.peek());

        PictureBookModel pictureBookModel = new PictureBookModel();
        // Splits on commas, e.g. "12,34" becomes the list "12", "34", and queries every ID in one
        // request.
        pictureBookModel.queryQuestionInfo(TextTools.arrayToArrayList(TextTools.splitString(questionIds,",")), new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int additional) {
                // The wait indicator is hidden here and in onError, so both outcomes of the
                // request end it.
                Common.hideWait();
                // The top activity is read again because the screen may have changed while the
                // request ran; a null context or an empty result stops with a toast.
                Context context = ActivityCollector.INSTANCE.peek();
                if (TextTools.isEmpty(list) || context == null){
                    Utils.showToast("未获取到题信息");
                    return;
                }
                context.startActivity(DubbingExerciseActivity.newIntent(context,"","举一反三",list,"ai_wrong_question",null));
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                Common.hideWait();
                Utils.showToast("获取题目信息失败:"+ (errorItem != null ? errorItem.getMsg() : "未知错误"));
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }



}
