/*
 * Handles the loaded exam paper for the web page. It first checks that the paper has questions in
 * the form its structure uses. It then copies the exam name, duration and total score into the
 * shared statistics bean. If a paper id was given and the launching intent asked to continue, it
 * requests saved progress and hands the paper to WebActivityProgressListener. Otherwise it starts
 * PeiShengTestActivity directly with an empty record id. Volume structure 1 passes the whole
 * paper, so the test screen reads its sections; any other structure passes only the flat question
 * list.
 */
package com.evrovo.yyb.webpager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.bean.StatisticsInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.english.peisheng.PeiShengTestActivity;

import java.util.List;

class WebActivityExamListener implements BaseHttpViewListener<AppExamPaperBean>{
    /**
     * The same bean is changed here and then read and changed again by WebActivityProgressListener
     * through this object, so both listeners share it.
     */
    final StatisticsInfoBean statisticsInfoBean ;
    final Intent intent ;
    final String pearsonPaperId ;
    final String pearsonPeriodsId ;
    final String recordId;
    final WebActivity activity;

    WebActivityExamListener(WebActivity webActivity,StatisticsInfoBean statisticsInfoBean,Intent intent,String pearsonPaperId,String pearsonPeriodsId,String recordId){
        this.activity = webActivity;
        this.statisticsInfoBean  = statisticsInfoBean;
        this.intent = intent;
        this.pearsonPaperId = pearsonPaperId;
        this.pearsonPeriodsId = pearsonPeriodsId;
        this.recordId = recordId;
    }

    @Override
    public void setSuccess(@Nullable AppExamPaperBean appExamPaperBean, @Nullable List<AppExamPaperBean> appExamPaperBeanList, int loadType, Object... params) {
        if(appExamPaperBean == null){
            activity.showToast("题目数据不存在");
            return;
        }
        List<AppExamPaperBean.VolumeStructureDataBean> volumeStructureDataList = appExamPaperBean.getData();
        List<QuestionItem> questionInfoList = appExamPaperBean.getQuestionList();
        // Only the list that matches the structure is checked: structure 1 needs a non-empty
        // section list, and any other value needs a non-empty flat question list.
        if(appExamPaperBean.getVolumeStructure() ==  1){
            if(TextTools.isEmpty(volumeStructureDataList)){
                activity.showToast("题目数据不存在");
                return;
            }
        }else if(TextTools.isEmpty(questionInfoList)){
            activity.showToast("题目数据不存在");
            return;
        }

        // The statistics name replaces the paper's own name only when it is non-empty; a null or
        // blank name keeps the value from the server.
        if(!TextUtils.isEmpty(statisticsInfoBean.getExamName())){
            appExamPaperBean.setExamName(statisticsInfoBean.getExamName());
        }

        // The duration is stored as text, so a duration of 3600 becomes "3600".
        statisticsInfoBean.setExamDuration(String.valueOf(appExamPaperBean.getExamDuration()));
        statisticsInfoBean.setTotalScore(appExamPaperBean.getTotalScore());
        final boolean isContinue = intent.getBooleanExtra("isContinue", false);
        // Both conditions must hold. A continue request without a paper id, or a paper id without
        // the extra, takes the fresh-start branch.
        if(!TextUtils.isEmpty(pearsonPaperId) && isContinue){
            // 获取上一次答题进度
            activity.modulePresenter.loadPeiShengPartExamProgressInfo(recordId,new WebActivityProgressListener(WebActivityExamListener.this,appExamPaperBean,questionInfoList,volumeStructureDataList));
        }else{
            if(appExamPaperBean.getVolumeStructure() == 1){
                activity.startActivity(PeiShengTestActivity.newIntent(activity,appExamPaperBean,statisticsInfoBean,pearsonPaperId,pearsonPeriodsId,"",1));
            }else{
                activity.startActivity(PeiShengTestActivity.newIntent(activity, questionInfoList,statisticsInfoBean,appExamPaperBean.getExamName(),pearsonPaperId,pearsonPeriodsId,"",1));
            }
        }
    }

    @Override
    public void setError(HttpErrorItem error, Object... params) {
        // Request failures show only the error's message, and no screen is opened.
        activity.showToast(error.getMsg());
    }

}
