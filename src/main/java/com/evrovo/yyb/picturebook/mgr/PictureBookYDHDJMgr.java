/*
 * Passes picture-book activity study records to PictureBookPresenter.savePBStudyRecordByActivity
 * after read-along, after recording and after an exercise. Each path reads ACTIVITY_ID,
 * ACBK_READ_ID, RESOURCE_ID, SUBMIT_ID and VOCABULARY_NUM from the SerializableMap's map. It
 * returns early when the presenter or that map is null. Read-along and recording saves ignore the
 * outcome, while the exercise save opens the report screen on success and shows a toast on error.
 */
package com.evrovo.yyb.picturebook.mgr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.picturebook.YDHDJExerciseReportActivity;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;

import java.util.List;
import java.util.Map;

/**
 * 绘本活动学习记录提交
 */
public class PictureBookYDHDJMgr {

    public static final int MAX_RECORD_COUNT = 3;

    /**
     * 跟读结束
     */
    public static void onReadCompleted(final Context context, final PictureBookPresenter presenter, final String bookId, final SerializableMap broadcastMap) {
        final Map<String, String> paramMap = broadcastMap != null ? broadcastMap.getMap() : null;
        if (presenter == null || paramMap == null) return;
        // Read-along is saved only while SUBMIT_ID is null or empty. When a submit id is present
        // nothing is saved, so the submitId sent below is always empty.
        final String submitId = TextTools.toString(paramMap.get("SUBMIT_ID"));
        if (!TextUtils.isEmpty(submitId)) {
            return;
        }
        // Falls back to 0 only when getMap() returns null; otherwise TextTools.toInteger converts
        // the stored value.
        final int vocabularyNum = broadcastMap.getMap() != null ? TextTools.toInteger(broadcastMap.getMap().get("VOCABULARY_NUM")) : 0;
        // Only the ids and the vocabulary count are filled. The overall score, per-sentence
        // detail, the slot the exercise path sets to "1", cost seconds and exercise score stay ""
        // or 0.
        presenter.savePBStudyRecordByActivity(TextTools.toString(paramMap.get("ACTIVITY_ID")), bookId, TextTools.toString(paramMap.get("ACBK_READ_ID")), TextTools.toString(paramMap.get("RESOURCE_ID")), submitId, "", "", "", 0, "", vocabularyNum, new BaseHttpViewListener<Boolean>() {
            // Both callbacks are empty, so the save outcome is ignored.
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> listDatas, int dataSize, Object... obj) {

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {

            }
        });
    }

    /**
     * 录音完成
     *
     * @param results
     */
    public static void onRecordCompleted(final Context context, final PictureBookPresenter presenter, final String bookId, final float audioScore, final List<PictureBookRecordResultInfo> results, final SerializableMap paramsObj) {
        final Map<String, String> paramMap = paramsObj != null ? paramsObj.getMap() : null;
        if (presenter == null || paramMap == null) return;
        // Stays null when the results list is empty, and then "" is sent as the per-sentence
        // detail.
        StringBuilder audioScoreSb = null;
        if (!TextTools.isEmpty(results)) {
            audioScoreSb = new StringBuilder();
            for (PictureBookRecordResultInfo result : results) {
                if (audioScoreSb.length() > 0) audioScoreSb.append("#@");
                // Entries are joined by "#@", and each is the score, then "!!!", then the mp3
                // path. Results s1/f1 and s2/f2 give s1!!!f1#@s2!!!f2, and a null element gives
                // 0!!! with an empty path.
                audioScoreSb.append(result != null ? result.getAudioScore() : 0).append("!!!").append(result != null ? TextTools.toString(result.getMp3File()) : "");
            }
        }
        final int vocabularyNum = paramsObj.getMap() != null ? TextTools.toInteger(paramsObj.getMap().get("VOCABULARY_NUM")) : 0;
        // Unlike read-along, SUBMIT_ID is sent as found. The overall score, formatted by
        // TextTools.retainDecimals1, goes out with the joined detail string.
        presenter.savePBStudyRecordByActivity(TextTools.toString(paramMap.get("ACTIVITY_ID")), bookId, TextTools.toString(paramMap.get("ACBK_READ_ID")), TextTools.toString(paramMap.get("RESOURCE_ID")), TextTools.toString(paramMap.get("SUBMIT_ID")), TextTools.retainDecimals1(audioScore, false), audioScoreSb != null ? audioScoreSb.toString() : "", "", 0, "", vocabularyNum, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> listDatas, int dataSize, Object... obj) {

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {

            }
        });
    }

    /**
     * 习题结束
     * @param context
     * @param presenter
     * @param bookId
     * @param costSecond
     * @param score
     * @param trueCount
     * @param paramsObj
     */
    public static void onExerciseCompleted(final Context context, final PictureBookPresenter presenter, final String bookId,final int costSecond, final float score,final int trueCount, final SerializableMap paramsObj) {
        final Map<String, String> paramMap = paramsObj != null ? paramsObj.getMap() : null;
        if (presenter == null || paramMap == null) return;
        final int vocabularyNum = paramsObj.getMap() != null ? TextTools.toInteger(paramsObj.getMap().get("VOCABULARY_NUM")) : 0;
        // For the exercise save, both audio score slots stay empty and the eighth argument is "1",
        // followed by costSecond and the formatted exercise score.
        presenter.savePBStudyRecordByActivity(
                TextTools.toString(paramMap.get("ACTIVITY_ID")),
                bookId,
                TextTools.toString(paramMap.get("ACBK_READ_ID")),
                TextTools.toString(paramMap.get("RESOURCE_ID")),
                TextTools.toString(paramMap.get("SUBMIT_ID")),
                "",
                "", "1",
                costSecond,
                TextTools.retainDecimals1(score,false),
                vocabularyNum,
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> listDatas, int dataSize, Object... obj) {
                        try {
                            // A record counts as broken only when a previous score above 0 exists
                            // and the new score is strictly higher. LAST_SCORE 80 with score 92.5
                            // gives true, while LAST_SCORE 95 or 0 gives false.
                            float last_score = TextTools.toFloat(paramMap.get("LAST_SCORE"));
                            boolean isBreakRecord = last_score > 0 && last_score < score;
                            context.startActivity(YDHDJExerciseReportActivity.newIntent(context,bookId,score,costSecond,trueCount,isBreakRecord));
                            // Only an Activity context is finished, and only after the report
                            // screen has been started.
                            if(context instanceof Activity){
                                ((Activity) context).finish();
                            }
                        } catch (Throwable error) {
                            LogUtils.e(error);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        // Uses a fixed network-error text when no error item is given; no report
                        // opens and the screen is not finished.
                        Utils.showToast(errorItem != null ? errorItem.getMsg() : "网络异常");
                    }
                });
    }

}
