/*
 * Runs a dubbing-show submission: it loads a dubbing resource by the id from the launch intent,
 * hands its video details to the inherited dubbing screen, and after recording asks the server for
 * the user's current ranking. The ranking and score decide whether the recorded video is uploaded
 * to OSS first or the answer is submitted with no file. Every presenter reply returns through
 * onSuccess or onFailure and is dispatched by the string tag in params[0]. The steps run in order:
 * resource load, ranking, optional upload, answer submission, then the report screen.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.DubbingShowReportActivity;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Explanation:配音秀
 */
public class DubbingShowActivity extends DubbingAudioActivity {

    //活动id
    private String mActivityId;
    //配音ID
    private String mResourceId;
    //配音阶段ID
    private String mPeriodId;
    //小节id
    private int mSubStageNum;
    //配音排名
    private int mRanking;

    /**
     * Stores the launch arguments under the keys that initData reads back; competitionNum and
     * userName are put in the intent but are not read in this class.
     */
    public static Intent newIntent(Context context, String activityId, String resourceId, String periodId, String competitionNum, String userName, int subStageNum) {
        Intent intent = new Intent(context, DubbingShowActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("competitionNum", competitionNum);
        intent.putExtra("userName", userName);
        intent.putExtra("subStageNum", subStageNum);
        return intent;
    }

    @Override
    protected boolean isDubbingActivity() {
        return true;
    }

    @Override
    protected void initData() {

        // The button text is set before any data loads, and the null check keeps a layout without
        // mSubmitBtn from crashing.
        if (mSubmitBtn != null) {
            mSubmitBtn.setText("确认上传");
        }

        mActivityId = getIntent().getStringExtra("activityId");
        mResourceId = getIntent().getStringExtra("resourceId");
        mPeriodId = getIntent().getStringExtra("periodId");
        // Defaults to 0 when the extra is missing, so the stage check in the
        // ADD_DUBBING_SHOW_ANSWER branch is skipped.
        mSubStageNum = getIntent().getIntExtra("subStageNum", 0);

        // The presenter must exist before the first request, and later steps check mPresenter for
        // null before using it.
        mPresenter = new DubbingPresenter(this);

        // The reply comes back tagged DUBBING_RESOURE.
        mPresenter.loadDubbingResoureById(mResourceId);
    }

    @Override
    public void onSuccess(DubbingViewBean dubbingViewBean, List<DubbingViewBean> mList, Object... params) {
        // A null or empty params array gives a null tag, which matches no branch and is passed to
        // super.
        String tag = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("DUBBING_RESOURE".equals(tag)) {
            DubbingResourceInfo resourceInfo = dubbingViewBean != null ? dubbingViewBean.getResourceInfo() : null;
            // Without resource info the screen cannot be set up, so it shows a dialog that closes
            // the activity, and returns early.
            if (resourceInfo == null) {
                AlertDialog.showDialog(this, "", "未找到资源详情", () -> {
                    finish();

                    return true;
                });

                return;
            }

            // The update-time check runs only when the server sends one, and is made against this
            // resource's download folder under mResourceId.
            if (!TextUtils.isEmpty(resourceInfo.getUpdateTime()))
                Common.checkUpdateTime(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mResourceId), mResourceId, resourceInfo.getUpdateTime(), "qwpy", "qwpy");

            String videoList = "";
            if (!TextTools.isEmpty(resourceInfo.getVideoList())) {
                // A serialization error is swallowed and videoList stays an empty string, so the
                // screen still opens.
                try {
                    videoList = JSON.toJSONString(resourceInfo.getVideoList());
                } catch (Throwable e) {
                }
            }

            // Passes the resource to the inherited multi-argument initData, with the start index
            // "0" and the source "activity".
            initData(0, resourceInfo.getId(), "0", resourceInfo.getVideoName(),
                    resourceInfo.getVideoCove(), resourceInfo.getResourceAddress(), videoList, "activity");
        } else if ("DUBBING_SHOW_RANKING".equals(tag)) {
            UserCurrentRankingBean item = dubbingViewBean != null ? dubbingViewBean.getDubbingRankingInfo() : null;
            mRanking = item != null ? item.getCurrentRank() : 0;
            // The video is uploaded if the rank is 1 to 300, or if this total beats the stored
            // best score. Example: with rank 350, best 80 and total 85 it uploads; with total 70
            // it submits without a file.
            if (mRanking <= 0 || mRanking > 300) {
                if (mDivisionSourceBean == null || item == null ||
                        !(mDivisionSourceBean.getTotal() > item.getBestScore())) {
                    submitDubbingAnswer(null);

                    return;
                }
            }

            ArrayList<String> mUploadFileList = new ArrayList<>();
            // Only the recorded video.mp4 in mDubbingCachePath is uploaded.
            mUploadFileList.add(mDubbingCachePath + "video.mp4");

            uploadDubbingFile(mUploadFileList);
        } else if ("ADD_DUBBING_SHOW_ANSWER".equals(tag)) {
            // A per-activity preference flag passes a sub-stage above 1 to the report only the
            // first time. Later submissions for the same activity send 0. Example: subStageNum 3
            // with no flag keeps 3 and sets the flag; the next time it becomes 0.
            if (mSubStageNum > 1 && Utils.getBooleanValue(getApplicationContext(), String.format("DUBBING_SHOW_PERIOD_%s", mActivityId), false))
                mSubStageNum = 0;
            else if (mSubStageNum > 1)
                Utils.putBooleanValue(getApplicationContext(), String.format("DUBBING_SHOW_PERIOD_%s", mActivityId), true);

            // The report gets the server result, the total score (0.0 when there is no score bean)
            // and the local video path.
            startActivity(DubbingShowReportActivity.newIntent(this, mActivityId, mResourceId,
                    dubbingViewBean != null ? dubbingViewBean.getResult() : "",
                    mPeriodId, mSubStageNum, mDivisionSourceBean != null ? mDivisionSourceBean.getTotal() : 0.0, mDubbingCachePath + "video.mp4"));

            // Closes this screen so that Back does not return to the finished recording.
            finish();
        } else
            super.onSuccess(dubbingViewBean, mList, params);
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String tag = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        // If the resource fails to load, the screen closes after the dialog. If the ranking fails,
        // the answer is still submitted without a file. If the submit fails, a toast shows and the
        // screen stays open.
        if ("DUBBING_RESOURE".equals(tag)) {
            AlertDialog.showDialog(this, "", errorItem.getMsg(), () -> {
                finish();

                return true;
            });
        } else if ("DUBBING_SHOW_RANKING".equals(tag))
            submitDubbingAnswer(null);
        else if ("ADD_DUBBING_SHOW_ANSWER".equals(tag))
            showToast(errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "提交失败，稍后再试~");
        else
            super.onFailure(errorItem, params);
    }

    @Override
    protected void onDubbingComplete() {
        // Sends the total score as a string; the reply is tagged DUBBING_SHOW_RANKING.
        if (mPresenter != null && mDivisionSourceBean != null)
            mPresenter.loadActivityDubbingRanking(mActivityId, mResourceId, String.valueOf(mDivisionSourceBean.getTotal()));
        else {
            // Hides the loading indicator so the user is not left waiting when no ranking request
            // can be made.
            hideLoading();

            showToast("提交配音数据失败, 请稍后重试~");
        }
    }

    /**
     * Explanation:上传音频
     */
    private void uploadDubbingFile(ArrayList<String> mUploadFileList) {
        // Walks backward so that removing an empty or missing path does not shift the indices
        // still to be visited.
        if (!TextTools.isEmpty(mUploadFileList))
            for (int i = mUploadFileList.size() - 1; i >= 0; i--) {
                String filePath = mUploadFileList.get(i);
                if (TextUtils.isEmpty(filePath) || !FileHelper.fileIsExists(filePath))
                    mUploadFileList.remove(i);
            }

        // If no file is left, the answer is submitted with an empty path instead of null.
        if (TextTools.isEmpty(mUploadFileList)) {
            submitDubbingAnswer("");

            return;
        }

        UpLoadProgressDialog2.showDialog(this, mUploadFileList, OssUploadItem.NATIONWIDE_DUBBING_SHOW, false, (isSuccess, resultMap, failureList) -> {
            if (!TextTools.isEmpty(failureList)) {
                ConfirmDialog.showDialog(DubbingShowActivity.this, "上传失败", "音频上传失败！", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // A retry passes the same list back in, so it is filtered again before the
                        // next upload.
                        uploadDubbingFile(mUploadFileList);

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        // Exit only closes the dialog, and no answer is submitted.
                        return true;
                    }
                });
            } else {
                VideoUploadJsonItem uploadJsonItem = null;
                String audioList = null;
                // Each entry overwrites uploadJsonItem and audioList, so with several files only
                // the last entry in map order is kept.
                for (Map.Entry<String, String> m : resultMap.entrySet()) {
                    String key = m.getKey();
                    String value = m.getValue();

                    LogUtils.e(key + value);

                    uploadJsonItem = new VideoUploadJsonItem();
                    uploadJsonItem.setAudioFilePath(value);
                    uploadJsonItem.setResourceId(mResourceId);
                    uploadJsonItem.setResourceAddress(Common.getOssUrl(mResourceAddress));
                    uploadJsonItem.setImageUrl(mVideoCove);

                    audioList = JSON.toJSONString(uploadJsonItem);
                }

                // The JSON for the uploaded item is stored on the score bean before the answer is
                // built.
                if (mDivisionSourceBean != null)
                    mDivisionSourceBean.setDubbingInfo(audioList);

                submitDubbingAnswer(uploadJsonItem != null ? uploadJsonItem.getAudioFilePath() : "");
            }
        });
    }

    /**
     * Explanation:提交配音作品
     *
     * @param uploadFilePath
     */
    private void submitDubbingAnswer(String uploadFilePath) {
        //提交评测信息
        InterestDubbingSubmitItem submitItem = new InterestDubbingSubmitItem();
        submitItem.setAccuracy(mDivisionSourceBean.getAccrcuray());
        // The period id, not mActivityId, is sent as the activity id of the submission.
        submitItem.setActivityId(mPeriodId);
        submitItem.setScore(mDivisionSourceBean.getTotal());
        submitItem.setFluency(mDivisionSourceBean.getFluency());
        submitItem.setIntegrity(mDivisionSourceBean.getComplete());
        submitItem.setDubblingId(mResourceId);
        submitItem.setStartTime(TimeUtils.formatTime(mDubbingStartTime, "yyyy-MM-dd HH:mm:ss"));
        submitItem.setEndTime(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        // Whole seconds come from integer division; for example, 65,400 ms elapsed gives 65.
        submitItem.setSpendSeconds((TimeUtils.currentTimeMillis() - mDubbingStartTime) / 1000);
        submitItem.setResultPath(uploadFilePath);

        // The reply is tagged ADD_DUBBING_SHOW_ANSWER.
        if (mPresenter != null)
            mPresenter.addActivityDubbingAnswerInfo(submitItem);
        else
            hideLoading();
    }

    @Override
    protected void onResume() {
        // Calls super first, then resumes the evaluation engine for English with the dubbing-show
        // parameters.
        super.onResume();

        //评测引擎恢复
        EvalEngineMgr.getInstance().onResume("english", "peiyinxiu", false);
    }
}
