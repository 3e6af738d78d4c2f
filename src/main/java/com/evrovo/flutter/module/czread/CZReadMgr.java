/*
 * Opens a reading-comprehension answer screen for one discourse through three chained asynchronous
 * requests on a shared CZReadModel: question IDs for the discourse, then the questions themselves,
 * then the discourse details. Each step runs from the previous step's success callback and carries
 * the discourse ID and a SerializableMap of extra parameters that the answer screen receives. The
 * wait indicator shown at the start is hidden on each error or empty result and before the screen
 * opens. The manager is a lazily created singleton.
 */
package com.evrovo.flutter.module.czread;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.flutter.module.czread.model.CZReadModel;
import com.evrovo.flutter.module.czread.model.bean.CZReadQuestionIdInfo;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CZReadMgr {

    /**
     * Shared by all three steps; each method creates it if it is still null, so whichever runs
     * first sets it up and later calls reuse it.
     */
    private CZReadModel mCZReadModel;

    private CZReadMgr() {}

    private static final class SInstanceHolder {
        static final CZReadMgr sInstance = new CZReadMgr();
    }

    public static CZReadMgr getInstance() {
        return SInstanceHolder.sInstance;
    }


    /**
     * 开始答题
     */
    public void onAnswerQuestions(JSONObject jsonObject){
        String discourseId = "";
        if (jsonObject != null){
            discourseId = TextTools.toString(jsonObject.optString("discourseId"));
        }

        // An empty discourse ID stops here, before the wait indicator is shown or any request is
        // sent.
        if (TextUtils.isEmpty(discourseId)){
            Utils.showToast("语篇Id不能为空");
            return;
        }

        // Shown before the first request; each later branch that stops the chain or opens the
        // screen calls Common.hideWait.
        Common.showWait(ActivityCollector.INSTANCE.peek());

        if (mCZReadModel == null){
            mCZReadModel = new CZReadModel();
        }

        //传递给答题页面
        final SerializableMap otherParamMap = new SerializableMap();
        // Only these four keys are forwarded; classifyParamId, nameType and middlereadId are
        // copied as received, and optString gives an empty string for an absent key.
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("classifyParamId",jsonObject != null ? TextTools.toString(jsonObject.optString("classifyParamId")) : "");
        paramMap.put("discourseId",discourseId);
        paramMap.put("nameType",jsonObject != null ? jsonObject.optString("nameType") : "0");
        paramMap.put("middlereadId",jsonObject != null ? jsonObject.optString("middlereadId") : "");

        otherParamMap.setMap(paramMap);

        // Holds the discourse ID for the callback, which passes it on so the last step can fetch
        // the discourse details.
        final String questionIdsParam = discourseId;

        //先获取题目ID
        mCZReadModel.getCZReadQuestionIdInfo(discourseId, new BaseHttpModelListener<CZReadQuestionIdInfo>() {
            @Override
            public void setItem(CZReadQuestionIdInfo item) {

            }

            @Override
            public void setListData(List<CZReadQuestionIdInfo> list, int additional) {
                // Success passes on the list as received, possibly null or empty; the wait
                // indicator stays up until the chain ends.
                loadCZReadQuestionInfoList(questionIdsParam,otherParamMap,list);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                Common.hideWait();
                Utils.showToast("获取题目Id失败:"+ (errorItem != null ? errorItem.getMsg() : "未知错误"));
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Collects the non-blank question IDs from the first response and requests their details. Null
     * entries and entries with an empty ID are skipped, e.g. IDs "7", "" and "9" yield "7" and
     * "9". If every entry is skipped, queryQuestionInfo rejects the empty list at once through
     * onError, which hides the wait and shows the failure toast.
     */
    private void loadCZReadQuestionInfoList(String discourseId, SerializableMap otherParamMap, List<CZReadQuestionIdInfo> list){
        if (TextTools.isEmpty(list)){
            Common.hideWait();
            Utils.showToast("未获取到题目信息");
            return;
        }

        List<String> questionIds = new ArrayList<>();
        for (CZReadQuestionIdInfo bean : list){
            if (bean == null || TextUtils.isEmpty(bean.getQuestionId())){
                continue;
            }

            questionIds.add(bean.getQuestionId());
        }

        if (mCZReadModel == null){
            mCZReadModel = new CZReadModel();
        }

        mCZReadModel.queryQuestionInfo(questionIds, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int additional) {
                startAnswerQuestions(discourseId,otherParamMap,list);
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


    /**
     * 开始答题
     */
    private void startAnswerQuestions(String discourseId, SerializableMap otherParamMap, List<QuestionItem> questionInfoList){

        // An empty question list ends the chain here, so the discourse request is only sent when
        // there are questions to show.
        if (TextTools.isEmpty(questionInfoList)){
            Common.hideWait();
            Utils.showToast("未获取到题目信息");
            return;
        }

        if (mCZReadModel == null){
            mCZReadModel = new CZReadModel();
        }

        // Last step: the answer screen opens both on success, with the fetched bean, and on
        // failure, with null, so a discourse-details error does not stop answering.
        mCZReadModel.queryDiscourseInfo(discourseId, new BaseHttpModelListener<DisCourseBean>() {
            @Override
            public void setItem(DisCourseBean discourseBean) {
                Common.hideWait();

                // Falls back to the application context when no activity is tracked.
                Context context = ActivityCollector.INSTANCE.peek();
                if (context == null){
                    context = BaseApp.getInstance();
                }

                context.startActivity(BaseQuestionActivity.newIntent(context,false,"",questionInfoList,null,
                        "阅读理解",discourseBean,"cz_read",otherParamMap));
            }

            @Override
            public void setListData(List<DisCourseBean> list, int additional) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                Common.hideWait();

                // Same launch as the success path, but with a null discourse bean.
                Context context = ActivityCollector.INSTANCE.peek();
                if (context == null){
                    context = BaseApp.getInstance();
                }

                context.startActivity(BaseQuestionActivity.newIntent(context,false,"",questionInfoList,null,
                        "阅读理解",null,"cz_read",otherParamMap));
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


}
