/*
 * Connects SpeechModel to an ISpeechView. One shared listener hides the loading indicator and
 * forwards model results and errors to the view. Outside homework mode, locally stored SpokenInfo
 * records are merged into loaded items by id, and new evaluation results are inserted or updated
 * in SQLSpokenInfo. mIsHomework also decides which evaluator path is used. The class also builds
 * the download paths for synthesized audio and evaluator recordings.
 */
package com.evrovo.book.speechassessment.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.bean.UploadRecordItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLSpokenInfo;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.iflytek.Result;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.speech.model.SpeechResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechPresenter  extends BasePresenter<SpeechModel, ISpeechView> {
    //SQL操作
    private SQLSpokenInfo sqlSpokenInfo;
    //是否是作业
    private boolean mIsHomework;

    /**
     * One listener is shared by every model call. Each data callback hides the loading indicator
     * and then passes the result to the view.
     */
    private SpeechModel.OnSpeechListener onSpeechListener = new SpeechModel.OnSpeechListener() {
        @Override
        public void modulemOduleDetail(String oralunitId, List<SpeechEvaluationDetailItem> itemDos) {
            mView.hideLoading();

            // A null list from the model becomes an empty list, so neither the merge nor the view
            // ever sees null.
            List<SpeechEvaluationDetailItem> list = itemDos == null ? new ArrayList<>() : itemDos;

            // Only non-homework mode reads saved results. SpokenInfo rows for this unit are
            // indexed by did and attached to items whose id matches. Example: rows with did "7"
            // and "9" and items with ids "7" and "8" leave only item "7" with a SpokenInfo. If two
            // rows share a did, the later one in the list wins.
            if (!mIsHomework) {
                // The database helper is created on first use and then reused; saveSqlSpoken does
                // the same.
                if (sqlSpokenInfo == null) sqlSpokenInfo = new SQLSpokenInfo();
                List<SpokenInfo> sqlSpokenList = sqlSpokenInfo.find("unitId=?", new String[]{oralunitId});
                if (sqlSpokenList != null) {
                    Map<String, SpokenInfo> map = new HashMap<>(sqlSpokenList.size());
                    for (int i = 0; i < sqlSpokenList.size(); i++) {
                        map.put(sqlSpokenList.get(i).getDid(), sqlSpokenList.get(i));
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (map.containsKey(list.get(i).getId())) {
                            list.get(i).setSpokenInfo(map.get(list.get(i).getId()));
                        }
                    }
                }
            }

            mView.setOduleDetails(list);
        }

        @Override
        public void uploadRecordSuccess(String fileId) {
            // The view gets the file id before the loading indicator is hidden.
            mView.uploadRecordSuccess(fileId);

            mView.hideLoading();
        }

        @Override
        public void newModulemOduleDetail(List<SpeechEvaluationDetailItem> itemList) {
            mView.hideLoading();

            // Items from queryEvaluatingContentInfo go to the view without the local SpokenInfo
            // merge, even outside homework mode.
            List<SpeechEvaluationDetailItem> list = itemList == null ? new ArrayList<>() : itemList;
            mView.setOduleDetails(list);
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.hideLoading();
            mView.setError(httpErrorItem);
        }

        @Override
        public void onSuccess(String msg) {
        }

        @Override
        public void onFailed(String code) {

        }
    };



    //-------------------------------------------------------           网络请求          ----------------------------------------------------------------------
    public SpeechPresenter(boolean isHomework, ISpeechView mView) {
        // setVM receives a new SpeechModel and the view. mIsHomework is fixed for this presenter's
        // lifetime.
        setVM(new SpeechModel(), mView);
        this.mIsHomework = isHomework;
    }

    public void modulemOduleDetail(String oralunitId) {
        mModel.modulemOduleDetail(oralunitId, onSpeechListener);
    }

    public void newModulemOduleDetail(String parentId, String chapterNo, boolean isChallenge, String ids) {
        // Challenge mode queries module id "71" and other modes "20". Results and errors are
        // routed into onSpeechListener's newModulemOduleDetail and onError, so they reach the view
        // the same way as the other calls.
        mModel.queryEvaluatingContentInfo(isChallenge?"71":"20", parentId, chapterNo, ids, new BaseHttpModelListener<SpeechEvaluationDetailItem>() {
            @Override
            public void setListData(List<SpeechEvaluationDetailItem> data, int page) {
                if (onSpeechListener != null) onSpeechListener.newModulemOduleDetail(data);
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (onSpeechListener != null) onSpeechListener.onError(error);
            }

            @Override
            public void setItem(SpeechEvaluationDetailItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }

    /**
     * 上传口语评测
     */
    public void uploadRecord(List<UploadRecordItem> yuyinpingce) {
        mModel.uploadRecord(yuyinpingce, onSpeechListener);
    }

    //-------------------------------------------------------           数据处理          ----------------------------------------------------------------------


    /**
     * 获取合成音保存路径
     */
    public String getSynthesizerPath(String unitId, String itemId, String moduleType) {
        // The path is the download folder for this unit, module type and "synthesizer", with the
        // item id appended directly and no separator added here.
        return DownLoadFileDefine.getSaveDownLoadPathByName(unitId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, moduleType, "synthesizer") + itemId;
    }

    /**
     * 获取公共保存路径
     */
    public String getDownSavePath(String unitId,String itemId,String url,String moduleType) {
        // url must contain a dot, because lastIndexOf returning -1 makes substring throw. The
        // returned path is the same as getSynthesizerPath's for the same unit, item and module
        // type.
        url.substring(url.lastIndexOf("."));
        return DownLoadFileDefine.getSaveDownLoadPathByName(unitId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, moduleType, "synthesizer") + itemId;
    }


    /**
     * 获取打分保存路径
     */
    public String getEvaluatorPath(String unitId, String itemId) {
        // Homework recordings go under an extra "homework" segment, which keeps them apart from
        // practice recordings for the same unit and item.
        if (mIsHomework) {
            return DownLoadFileDefine.getSaveDownLoadPathByName(unitId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, itemId, "homework", "evaluator");
        } else {
            return DownLoadFileDefine.getSaveDownLoadPathByName(unitId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, itemId, "evaluator");
        }
    }

    /**
     * 保存评测结果
     */
    public SpokenInfo saveSqlSpoken(String unitId, String fileName, SpeechEvaluationDetailItem contentItemDo, String speakResult, Result result) {
        if (sqlSpokenInfo == null) sqlSpokenInfo = new SQLSpokenInfo();

        SpokenInfo spoken = contentItemDo.getSpokenInfo();
        // A new record is built only when the item has none yet; an existing record is updated in
        // place.
        if (spoken == null) spoken = new SpokenInfo(contentItemDo.getId(), fileName, 0, 1, 0, "");
        spoken.setResult(speakResult);
        // total_score is scaled by 20 and rounded, so 4.35 becomes 87.
        spoken.setScore(Math.round(result.total_score * 20));
        // The speak file path is the evaluator folder for the unit and fileName, with the item id
        // appended.
        spoken.setSpeakFilePath(getEvaluatorPath(unitId, fileName) + contentItemDo.getId());

        // Outside homework mode, the record is inserted when the item had none, and the stored
        // object is returned in its place; otherwise it is updated. In homework mode nothing is
        // written, and the returned object is the only copy.
        if (!mIsHomework) {
            if (contentItemDo.getSpokenInfo() == null) {
                spoken = sqlSpokenInfo.add(spoken);
            } else {
                sqlSpokenInfo.updata(spoken);
            }
        }
        return spoken;
    }

    /**
     * 保存评测结果
     */
    public SpokenInfo saveSqlSpoken(String unitId, SpeechEvaluationDetailItem contentItemDo, String speakFilePath, SpeechResult result) {
        if (sqlSpokenInfo == null) sqlSpokenInfo = new SQLSpokenInfo();

        SpokenInfo spoken = contentItemDo.getSpokenInfo();
        // Unlike the other overload, unitId goes in the second constructor slot.
        if (spoken == null) spoken = new SpokenInfo(contentItemDo.getId(), unitId, 0, 1, 0, "");
        spoken.setResult(JSON.toJSONString(result));
        // The overall score is truncated, not rounded, so 86.7 is stored as 86.
        spoken.setScore((int) result.getOverall());
        spoken.setSpeakFilePath(speakFilePath);

        // Same insert-or-update rule as the other overload: nothing is written in homework mode.
        if (!mIsHomework) {
            if (contentItemDo.getSpokenInfo() == null) {
                spoken = sqlSpokenInfo.add(spoken);
            } else {
                sqlSpokenInfo.updata(spoken);
            }
        }
        return spoken;
    }
}
