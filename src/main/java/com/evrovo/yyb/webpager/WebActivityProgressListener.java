/*
 * Handles the reply to the saved-progress request for an exam being continued. It reads the
 * statistics bean, ids and activity from the WebActivityExamListener that created it. With no
 * saved progress it opens the test exactly as a fresh start would. With saved progress it restores
 * the remaining time and splits the stored answer strings into parallel lists. It then passes each
 * question list to the activity's handleQuestionAnswerData in paper order and opens the test with
 * the record id, so the attempt resumes.
 */
package com.evrovo.yyb.webpager;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.english.peisheng.PeiShengTestActivity;

import java.util.ArrayList;
import java.util.List;

class WebActivityProgressListener implements BaseHttpViewListener<StatisticsTestSubmitItem>{

    /**
     * This is the exam paper. Inside setSuccess, a parameter named item hides this field, so the
     * paper is always reached through this.item there.
     */
    final AppExamPaperBean item ;


    /**
     * The lists are raw and are cast to their element types only where they are iterated.
     */
    final List questionInfoList ;
    final List volumeStructureDataList ;
    final WebActivityExamListener outer;


    WebActivityProgressListener(final WebActivityExamListener webActivityExamListener, final AppExamPaperBean item, final List questionInfoList,final List volumeStructureDataList){
        this.outer = webActivityExamListener;
        this.item = item;

        this.questionInfoList = questionInfoList;
        this.volumeStructureDataList = volumeStructureDataList;
    }

    @Override
    public void setSuccess(@Nullable StatisticsTestSubmitItem item, @Nullable List<StatisticsTestSubmitItem> itemList, int loadType, Object... params) {
        // A null reply means there is no saved attempt. The test opens with an empty record id,
        // just as it does in the fresh-start branch.
        if(item == null){
            if(this.item.getVolumeStructure() == 1){
                outer.activity.startActivity(PeiShengTestActivity.newIntent(outer.activity,this.item,outer.statisticsInfoBean,outer.pearsonPaperId,outer.pearsonPeriodsId,"",1));
            }else {
                outer.activity.startActivity(PeiShengTestActivity.newIntent(outer.activity, questionInfoList, outer.statisticsInfoBean, this.item.getExamName(), outer.pearsonPaperId, outer.pearsonPeriodsId, "", 1));
            }
        }else{
            outer.statisticsInfoBean.setRemainingTime(item.getRemainingTime());

            // Student and system answers are separated by "#@", and right/wrong flags and scores
            // by commas. Per-question seconds stay a plain array. All five are passed together, so
            // they must line up by position.
            List<String> studentAnswerList = PeiShengTestActivity.onRemoveIOSAnswerNum(TextTools.arrayToArrayList(TextTools.splitString(item.getStudentResult(), "#@")));
            List<String> sysAnswerList = PeiShengTestActivity.onRemoveIOSAnswerNum(TextTools.arrayToArrayList(TextTools.splitString(item.getSysResult(), "#@")));
            ArrayList tfList = TextTools.arrayToArrayList(TextTools.splitString(item.getTf(), ","));
            ArrayList answerScoreList = TextTools.arrayToArrayList(TextTools.splitString(item.getAnswerScore(), ","));
            String[] costSeconds = TextTools.splitString(item.getEveryCostSecond(), ",");

            if(this.item.getVolumeStructure() == 1){
                // The index moves across every section and child list. Each call receives the
                // index that the previous call returned, so answer positions carry on from one
                // group to the next instead of restarting at zero.
                int questionIndex = 0;
                for(AppExamPaperBean.VolumeStructureDataBean appExamPaperBean : (List<AppExamPaperBean.VolumeStructureDataBean>)volumeStructureDataList){
                    List<AppExamPaperBean.VolumeStructureDataBean.ChildListBean> childList;
                    // Null sections and null or empty child lists are skipped, and the index does
                    // not move for them.
                    if(appExamPaperBean != null){
                        childList = appExamPaperBean.getChildList();
                    }else{
                        childList = null;
                    }
                    if(TextTools.isEmpty(childList)) continue;
                    for(AppExamPaperBean.VolumeStructureDataBean.ChildListBean childListBean :childList){
                        List<QuestionItem> questionInfoList;
                        if(childListBean != null){
                            questionInfoList = childListBean.getQuestionList();
                        }else{
                            questionInfoList = null;
                        }
                        if(TextTools.isEmpty(questionInfoList)) continue;
                        questionIndex = outer.activity.handleQuestionAnswerData(questionInfoList,studentAnswerList,sysAnswerList,tfList,answerScoreList,costSeconds,questionIndex);
                    }
                }
                // This time the record id is passed, unlike the no-progress branch, which passes
                // an empty string.
                outer.activity.startActivity(PeiShengTestActivity.newIntent(outer.activity,WebActivityProgressListener.this.item,outer.statisticsInfoBean,outer.pearsonPaperId,outer.pearsonPeriodsId,outer.recordId,1));
            }else{
                // A flat paper is a single list, so matching starts at 0 and the returned index is
                // not needed.
                outer.activity.handleQuestionAnswerData(questionInfoList,studentAnswerList,sysAnswerList,tfList,answerScoreList,costSeconds,0);
                outer.activity.startActivity(PeiShengTestActivity.newIntent(outer.activity,questionInfoList,outer.statisticsInfoBean,WebActivityProgressListener.this.item.getExamName(),outer.pearsonPaperId,outer.pearsonPeriodsId,outer.recordId,1));
            }
        }
    }

    @Override
    public void setError(HttpErrorItem error, Object... params) {
        // If loading the progress fails, only the error message is shown and the test is not
        // opened.
        outer.activity.showToast(error.getMsg());
    }


}
