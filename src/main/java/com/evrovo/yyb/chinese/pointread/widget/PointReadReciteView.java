/*
 * Hosts a paragraph-by-paragraph listen, record and score flow for reading aloud or reciting from
 * memory, built on a shared speech evaluation engine, an audio player and an upload dialog.
 * initData configures the mode, the engine and a phone-state receiver. setParagraphInfoList then
 * loads the ordered paragraphs and shows the first one through onSwitchParagraph. The record
 * button calls startEvaluation, and the engine reports back through mSpeechListener. A result is
 * either submitted at once (segment type "1") or held until the next button is pressed. Submission
 * uploads the recording and then saves the score, and OnEvaluationResultHttpModeListener finishes
 * by posting an event, maybe awarding points, and opening the result page or closing. The flags
 * isEvaluatoring, isEvaluator and isWaitSubmit, together with mCurrResId and mCurrParagraphInfo,
 * carry state between these callbacks.
 */
package com.evrovo.yyb.chinese.pointread.widget;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechCnDetails;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressCancelDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadAddPointDialog;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadCountDownAnimDialog;
import com.evrovo.yyb.chinese.pointread.model.PointReadModel;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadAddPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 逐段听说读记组件
 *
 */
public class PointReadReciteView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Set only in initData and used for dialogs, toasts, network checks and receiver registration,
     * so initData must run before paragraphs are loaded or buttons are used.
     */
    private Activity mActivity;

    // 模块单元配置ID
    private String mModuleUnitConfigId;
    // 文本名称
    private String mTextName;
    // 是否朗读  false为背诵
    private boolean isRead;
    // 分段类型 1-自动提交
    private String mSegmentType;
    // 顺序段落列表
    private List<PointReadParagraphInfo> mParagraphInfoList;
    // 当前段落位置
    private int mCurrParagraphPos = 0;
    // 当前段落信息
    private PointReadParagraphInfo mCurrParagraphInfo;

    /**
     * Shows the paragraph HTML before scoring, the colored score markup after it, and empty text
     * while reciting.
     */
    private TextView mContentTV;
    private ConstraintLayout mRecordingAnimLayout;
    private ImageView mRecordingAnimIV, mSysPlayIV, mReplayIV;
    private ConstraintLayout mSysPlayLayout, mReplayLayout, mRecordLayout, mResetLayout, mNextLayout;
    private CircleProgressView mRecordProgressView;
    private CheckBox mRecordStateCB;
    private TextView mRecordTV, mNextTV;
    private ImageView mResetIV, mNextIV;
    /**
     * Starts as true and is not reassigned in this class. It selects the recitation save call, the
     * countdown, the 1.3 engine argument and the hidden text during recitation.
     */
    private boolean isFromChineseRecitation = true;

    /**
     * 点读模块接口
     *
     */
    private PointReadModel mPointReadModel;
    /**
     * 音频播放
     *
     */
    private AudioPlayer mAudioPlayer;
    /**
     * isPlaySys and isReplay are set as an exclusive pair in onClick so the audio listener
     * animates only the button that started playback.
     */
    private boolean isPlaySys;
    private boolean isReplay;
    // 图片逐帧动画
    private FrameAnimation mImageAnimation, mFrameAnimation, mReplayAnimation;
    // 朗读监听器
    private OnReciteListener mListener;
    // 是否已完成测评
    private boolean isEvaluator;
    // 当前音频id
    private String mCurrResId;
    // 广播接收器
    private BroadcastReceiver mReceiver;
    // 重置上次点击时间
    private long mLastClickResetTime;

    /**
     * Each shorter constructor delegates down to the four-argument one, so initView runs exactly
     * once whichever constructor the inflater picks.
     */
    public PointReadReciteView(@NonNull Context context) {
        this(context, null);
    }

    public PointReadReciteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointReadReciteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PointReadReciteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout with this view as parent, so the children attach directly to this
     * ConstraintLayout. It registers this class as the click listener of the five button layouts
     * that onClick dispatches on.
     */
    private void initView() {
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_chinese_pr_recite, this);

        // 内容
        mContentTV = view.findViewById(R.id.content_tv);

        mRecordingAnimLayout = view.findViewById(R.id.recording_anim_layout);
        mRecordingAnimIV = view.findViewById(R.id.recording_anim_iv);

        // 系统播放
        mSysPlayLayout = view.findViewById(R.id.sys_play_layout);
        // Clickability of this layout is toggled later to enable or disable playing the reference
        // audio.
        mSysPlayLayout.setOnClickListener(this);
        mSysPlayIV = view.findViewById(R.id.sys_play_iv);

        // 回放
        mReplayLayout = view.findViewById(R.id.replay_layout);
        mReplayLayout.setOnClickListener(this);
        mReplayIV = view.findViewById(R.id.replay_iv);

        // 录音
        mRecordLayout = view.findViewById(R.id.record_layout);
        mRecordLayout.setOnClickListener(this);
        // 录音动画
        mRecordProgressView = view.findViewById(R.id.record_progress_view);
        mRecordStateCB = view.findViewById(R.id.record_state_cb);
        mRecordTV = view.findViewById(R.id.record_tv);

        // 重置
        mResetLayout = view.findViewById(R.id.reset_layout);
        mResetLayout.setOnClickListener(this);
        mResetIV = view.findViewById(R.id.reset_iv);

        // 下一段
        mNextLayout = view.findViewById(R.id.next_layout);
        mNextLayout.setOnClickListener(this);
        mNextIV = view.findViewById(R.id.next_iv);
        mNextTV = view.findViewById(R.id.next_tv);
    }

    /**
     * Sets the read or recite mode and the submit mode, creates the model used for saving, and
     * initializes the engine. It also registers a receiver that stops an active recording when the
     * phone state changes.
     */
    public void initData(Activity activity, int textSize, boolean isRead, String segmentType) {
        mActivity = activity;
        this.isRead = isRead;
        this.mSegmentType = segmentType;
        // 是否自动提交成绩
        isAutoSubmit = "1".equals(segmentType);
        // Used by saveEvaluationResult for the recitation save request.
        mPointReadModel = new PointReadModel();
        // 初始化测评
        EvalEngineMgr.getInstance().initEngine(getContext());

        // 初始化文字大小
        if (mContentTV != null && textSize > 0) {
            mContentTV.setTextSize(textSize);
        }

        // 初始化录音
        if (mRecordTV != null) {
            // The label reads "朗读" (read aloud) in read mode and "背诵" (recite) in recite mode.
            mRecordTV.setText(isRead ? "朗读" : "背诵");
        }

        // Registration failures are swallowed, so mReceiver may be set even though registration
        // failed; onDetachedFromWindow guards its unregister for that reason.
        try {
            IntentFilter fliter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

            // Runs on any phone-state broadcast. It only acts while a recording is in progress,
            // and the engine then delivers its normal result or error callback.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 如果还在录音中，则强制停止
                    if (isEvaluatoring) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }
                }
            };
            activity.registerReceiver(mReceiver, fliter);
        } catch (Throwable e) {
        }
        // Passes fixed tags identifying the subject and this component to the engine.
        EvalEngineMgr.getInstance().onResume("chinese", "PointReadReciteView", false);
    }

    /**
     * 设置段落数据
     *
     * @param textName          文本名称
     * @param paragraphInfoList 顺序段落
     * @param startPos          起始段落位置
     */
    public void setParagraphInfoList(String moduleUnitConfigId, String textName, List<PointReadParagraphInfo> paragraphInfoList, int startPos) {
        // Stored for the save request and the result page later in the flow.
        mModuleUnitConfigId = moduleUnitConfigId;
        mTextName = textName;
        mParagraphInfoList = paragraphInfoList;
        // Subtracts one because onSwitchParagraph increments before reading. For example, startPos
        // 3 becomes 2 and is shown as index 3, and startPos 0 becomes -1 and is shown as index 0.
        mCurrParagraphPos = startPos - 1;

        // Call setReciteListener before this method, otherwise the first paragraph's status
        // callback is lost because mListener is still null.
        onSwitchParagraph();
    }

    /**
     * 是否自动提交成绩
     */
    private boolean isAutoSubmit;
    // 手动提交模式下已评测但尚未提交
    private boolean isWaitSubmit;

    /**
     * 切换段落
     */
    private void onSwitchParagraph() {
        // With a null or empty list nothing is shown and mCurrParagraphInfo stays null, so onClick
        // answers every button with the "内容不存在" (content not found) toast.
        if (TextTools.isEmpty(mParagraphInfoList)) {
            return;
        }
        // Advances to the next paragraph and wraps any out-of-range index to 0. With 4 paragraphs
        // at index 3 the index becomes 4, which is not below 4, so it resets to 0.
        mCurrParagraphPos++;
        if (mCurrParagraphPos < 0 || mCurrParagraphPos >= mParagraphInfoList.size()) {
            mCurrParagraphPos = 0;
        }

        // The chosen paragraph becomes the shared current item that every later callback reads.
        mCurrParagraphInfo = mParagraphInfoList.get(mCurrParagraphPos);
        // 设置内容对齐方式
        if ("2".equals(mSegmentType) && mCurrParagraphInfo.getTextAlign() == 2) {
            if (mContentTV != null) {
                mContentTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
        } else {
            PointReadPresenter.setTextAlign(mContentTV, mCurrParagraphInfo.getTextAlign());
        }

        // 暂停当前播放的音频
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            // Stops reference audio or a replay left over from the previous paragraph so it does
            // not continue over new text.
            mAudioPlayer.pause();
        }

        // 评测结果置否
        isEvaluator = false;
        isWaitSubmit = false;

        // 系统语音数据
        boolean isShowSysPlayClickable = mCurrParagraphInfo != null && !TextUtils.isEmpty(mCurrParagraphInfo.getMp3Url());
        // 设置系统播放按钮
        if (mSysPlayLayout != null) {
            mSysPlayLayout.setClickable(isShowSysPlayClickable);
        }
        if (mSysPlayIV != null) {
            mSysPlayIV.setImageResource(isShowSysPlayClickable ? R.drawable.btn_sys_play_icon : R.drawable.btn_sys_pause_icon);
        }

        /*
         * 设置内容
         * 评分前显示段落内容
         * 评分后显示评分文本串
         */
        String content = mCurrParagraphInfo != null ? mCurrParagraphInfo.getContent() : "";
        // 段落评分数据
        if (mCurrParagraphInfo != null && !TextUtils.isEmpty(mCurrParagraphInfo.getUserMp3Url())) {
            // 评分结果转单词集
            SpeechCnResult speechCnResult = !TextUtils.isEmpty(mCurrParagraphInfo.getResultJson()) ? JSON.parseObject(mCurrParagraphInfo.getResultJson(), SpeechCnResult.class) : null;
            // 作答结果
            if (speechCnResult != null && !TextTools.isEmpty(speechCnResult.getDetails())) {
                content = MySpeech.createColorTextNew(speechCnResult, mCurrParagraphInfo.getContent());
            } else {
                String evaluationResultText = PointReadPresenter.getEvaluationResultText(mCurrParagraphInfo.getId(), isRead);
                if (!TextUtils.isEmpty(evaluationResultText)) {
                    content = evaluationResultText;
                }
            }

            if (mListener != null) {
                // Status 2 reports the stored score for this position; the else branch reports
                // status 0 with score 0.
                mListener.onSpeechStatus(2, mCurrParagraphPos, mCurrParagraphInfo.getUserScore());
            }

            // 设置回放状态
            if (mReplayLayout != null) {
                // Replay is enabled because a recording URL exists for this paragraph.
                mReplayLayout.setClickable(true);
            }
            if (mReplayIV != null) {
                mReplayIV.setImageResource(R.drawable.btn_replay_icon);
            }
        } else {
            // 重置学生得分
            if (mListener != null) {
                mListener.onSpeechStatus(0, mCurrParagraphPos, 0);
            }

            if (mReplayLayout != null) {
                mReplayLayout.setClickable(false);
            }
            if (mReplayIV != null) {
                mReplayIV.setImageResource(R.drawable.btn_unreplay_icon);
            }
        }
        if (mContentTV != null) {
            // Converts the HTML or colored markup into styled text.
            mContentTV.setText(Utils.fromHtml(content));
        }

        // 是否本单元最后一段
        boolean isLastParagraph = mCurrParagraphPos >= (mParagraphInfoList.size() - 1);
        // 设置下一段按钮样式
        if (mNextIV != null) {
            // 最后一段
            if (isLastParagraph) {
                // On the last paragraph the button shows the unsubmitted icon and the "提交"
                // (submit) label.
                mNextIV.setImageResource(R.drawable.chinese_pr_unsubmit_icon);
            } else {
                mNextIV.setImageResource(R.drawable.btn_next_icon);
            }
        }
        // 设置下一段文本
        if (mNextTV != null) {
            mNextTV.setText(isLastParagraph ? "提交" : "下一段");
        }

        // 设置下一段点击事件
        if (mNextLayout != null) {
            // Disabled on the last paragraph. It is re-enabled by a manual-mode result, a failed
            // upload or a successful save.
            mNextLayout.setClickable(!isLastParagraph);
        }

    }

    /**
     * 语音识别结果监听器
     *
     */
    private SpeechCnListener mSpeechListener = new SpeechCnListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(SpeechCnResult speechCnResult) {
            // Cleared first so the record button can start a new recording even if the rest of
            // this handler returns early.
            isEvaluatoring = false;
            if (mActivity != null && !mActivity.isFinishing() && mRecordProgressView != null) {
                // Resets the progress ring only while the activity is still alive.
                mRecordProgressView.setProgress(0);
            }
            // 其他按钮还原
            if (mRecordStateCB != null) {
                mRecordStateCB.setChecked(false);
            }

            // Reset is disabled because there is no running recording left to restart; reference
            // audio and replay become available again.
            if (mResetLayout != null) {
                mResetLayout.setClickable(false);
            }
            if (mResetIV != null) {
                mResetIV.setImageResource(R.drawable.btn_un_reset_icon);
            }
            if (mSysPlayLayout != null) {
                mSysPlayLayout.setClickable(true);
            }
            if (mSysPlayIV != null) {
                mSysPlayIV.setImageResource(R.drawable.btn_sys_play_icon);
            }
            if (mReplayLayout != null) {
                mReplayLayout.setClickable(true);
            }
            if (mReplayIV != null) {
                mReplayIV.setImageResource(R.drawable.btn_replay_icon);
            }

            // 暂停动画
            if (mImageAnimation != null) {
                // Stops the recite-mode recording animation and hides its overlay.
                mImageAnimation.pauseAnimation();
            }
            ViewUtils.setVisibility(mRecordingAnimLayout, View.GONE);

            // 计算结果平均速度
            List<SpeechCnDetails> details = speechCnResult != null ? speechCnResult.getDetails() : null;
            if (TextTools.isEmpty(details)) {
                details = null;
            }
            float totleSpeed = 0;
            int index = 0;
            if (details != null) {
                for (SpeechCnDetails speechCnDetails : details) {
                    try {
                        SpeechCnDetails.FluencyBean fluencyBean = JSON.parseObject(TextTools.toString(speechCnDetails.getFluency()), SpeechCnDetails.FluencyBean.class);
                        totleSpeed += fluencyBean != null ? fluencyBean.getSpeed() : 0;
                        index++;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            totleSpeed = index > 0 ? (totleSpeed / index) : 0;
            // A null result leaves the UI reset but saves nothing, and isEvaluator stays false.
            if (speechCnResult == null) {
                return;
            }
            speechCnResult.setSpeed(totleSpeed);

            // 保存评分结果
            mCurrParagraphInfo.setResultJson(JSON.toJSONString(speechCnResult));
            // 评分文本串
            String speechCreateColorText = MySpeech.createColorTextNew(speechCnResult, mCurrParagraphInfo.getContent());
            // 结果格式化
            if (mContentTV != null) {
                // Falls back to the plain paragraph HTML when no colored markup could be built.
                mContentTV.setText(Utils.fromHtml(TextUtils.isEmpty(speechCreateColorText) ? mCurrParagraphInfo.getContent() : speechCreateColorText));
            }

            // 是否自动提交成绩
            if (isAutoSubmit) {
                // Auto-submit mode (segment type "1") uploads and saves at once using the colored
                // text just built.
                onSubmitResult(speechCnResult, speechCreateColorText);
            } else {
                // 设置下一段按钮样式
                if (mNextLayout != null) {
                    // Manual mode enables the next button with the submit icon and marks the
                    // result as pending, so the next press submits instead of advancing.
                    mNextLayout.setClickable(true);
                }
                if (mNextIV != null) {
                    mNextIV.setImageResource(R.drawable.btn_next_submit);
                }
                isWaitSubmit = true;
            }

            // Makes the replay button use the local recording of this result instead of any older
            // server URL.
            isEvaluator = true;
        }

        @Override
        public void onUpdate(int progress) {
        }

        // Branches on exact engine message strings. The first shows a permission toast, the second
        // offers to retry while the engine initializes, and any other message offers re-recording
        // or re-scoring.
        @Override
        public void onError(int errorCode, String errorMessage) {
            isEvaluatoring = false;
            if ("no record authority".equals(errorMessage)) {
                showToast("未开启录音权限！");
            } else if ("评测引擎正在初始化，请稍后...".equals(errorMessage)) {
                ConfirmDialog.showDialog(mActivity, "", errorMessage, "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        isEvaluatoring = false;
                        // Retries without the countdown; the flag is cleared first so
                        // startEvaluation's guard allows the start.
                        startEvaluation(false);
                        return true;
                    }
                });
            } else {
                if ("the conection is timeout".equals(errorMessage)) {
                    showToast("请检查网络连接后重试");
                }
                ConfirmDialog.showDialog(mActivity, "评分失败", errorMessage, "重新评测", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        //  重新评测
                        isEvaluatoring = false;
                        // Re-records from scratch and shows the countdown again.
                        startEvaluation(true);
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        //  以已录制的音频重试
                        String path = EvalEngineMgr.getInstance().getEvaluatorPath(mCurrResId);
                        isEvaluatoring = true;
                        EvalEngineMgr.getInstance().startWithPCM(path);
                        return true;
                    }
                });
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        // Syncs the progress ring's maximum with the engine's total before setting progress. It
        // also stops recording when the app goes to the background or the network drops, and the
        // offline toast repeats on every progress tick while offline.
        @Override
        public void onProgress(int progress, int totalProgress) {
            if (!mActivity.isFinishing() && mRecordProgressView != null) {
                if (mRecordProgressView.getMaxProgress() != totalProgress) {
                    mRecordProgressView.setMaxProgress(totalProgress);
                }
                mRecordProgressView.setProgress(progress);
            }

            // 后台时停止录音
            if (BaseApp.getBaseApp().isBackground() && isEvaluatoring) {
                // 停止评测
                EvalEngineMgr.getInstance().stopEvaluator();
            }

            // 是否有网络
            if (!Utils.isNetworkAvailable(mActivity)) {
                if (isEvaluatoring) {
                    // 停止评测
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }
        }
    };

    /**
     * 提交成绩
     *
     * @param speechCnResult 语音结果
     * @param textColor      评分结果转颜色文本
     */
    private void onSubmitResult(SpeechCnResult speechCnResult, String textColor) {
        if (speechCnResult == null) {
            speechCnResult = mCurrParagraphInfo != null && !TextUtils.isEmpty(mCurrParagraphInfo.getResultJson()) ? JSON.parseObject(mCurrParagraphInfo.getResultJson(), SpeechCnResult.class) : null;
        }
        // 评测结果数据为空，不提交语音
        if (speechCnResult == null) {
            return;
        }

        // 评分文本串
        if (TextUtils.isEmpty(textColor)) {
            textColor = MySpeech.createColorTextNew(speechCnResult, mCurrParagraphInfo.getContent());
        }

        // 保存评分文本串
        PointReadPresenter.saveEvaluationResultText(mCurrParagraphInfo.getId(), isRead, textColor);

        // 保存评分结果
        speechCnResult.setDetails(null);
        mCurrParagraphInfo.setResultJson(JSON.toJSONString(speechCnResult));
        // 保存学生分数
        mCurrParagraphInfo.setUserScore((int) speechCnResult.getOverall());

        // 更新学生得分
        if (mListener != null) {
            mListener.onSpeechStatus(2, mCurrParagraphPos, speechCnResult.getOverall());
        }

        // 评测成功后附件上传
        ArrayList<String> files = new ArrayList<>();
        // The single file is the engine's recording path for the resource id set in
        // startEvaluation.
        files.add(EvalEngineMgr.getInstance().getEvaluatorPath(mCurrResId));
        // The dialog reference is kept so onCancel can close it.
        mUploadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(mActivity, files, OssUploadItem.UPLOAD_RECITE_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean b, LinkedHashMap<String, String> linkedHashMap, List<String> list) {
                Set<Map.Entry<String, String>> set = linkedHashMap != null ? linkedHashMap.entrySet() : null;

                // An empty list is treated as success. The value of the last map entry becomes the
                // stored recording name, and with one file there is one entry. Otherwise the next
                // button is re-enabled for a retry.
                if (TextTools.isEmpty(list)) {

                    String sourceName = "";
                    for (Map.Entry<String, String> entry : set) {
                        sourceName = entry.getValue();
                    }

                    isWaitSubmit = false;
                    // 保存音频地址到缓存
                    if (mCurrParagraphInfo != null) {
                        // The recording name is cached on the paragraph so replay and revisits use
                        // it, and then the score is saved to the server.
                        mCurrParagraphInfo.setUserMp3Url(sourceName);
                        //  保存评测结果
                        saveEvaluationResult(sourceName, mCurrParagraphInfo.getResultJson(), mCurrParagraphInfo.getUserScore());
                    }
                } else {
                    if (!b) {
                        showToast("录音上传失败，请重试");
                    }
                    if (mNextLayout != null) {
                        mNextLayout.setClickable(true);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Confirms before cancelling, because a cancelled upload leaves the score unsaved.
                // Only the confirming button cancels the running tasks and closes the progress
                // dialog.
                ConfirmDialog.showDialog(mActivity, "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // 取消任务
                        OssManager.getInstance().cancleTasks();
                        if (mUploadProgressCancelDialog != null) {
                            mUploadProgressCancelDialog.closeDialog();
                        }
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    private UpLoadProgressCancelDialog mUploadProgressCancelDialog;

    private void showToast(String info) {
        Utils.showToast(info);
    }

    /**
     * 进入成绩详情页面
     */
    private void openResultPage() {
        try {
            // 进入成绩详情页面
            PointReadPresenter.openResultPage(mActivity, mModuleUnitConfigId, mCurrParagraphInfo.getId(), String.valueOf(mCurrParagraphInfo.getUserScore()), mCurrParagraphInfo.getResultJson(), mCurrParagraphInfo.getUserMp3Url(), mSegmentType, isRead);
        } catch (Throwable throwable) {
        }

        // 关闭页面
        if (mNextTV != null) {
            // On the last paragraph the host is asked to close; otherwise the next icon returns
            // from the submit look to the normal arrow.
            if ("提交".contentEquals(mNextTV.getText())) {
                if (mListener != null) {
                    mListener.onClosePage();
                }
            } else if (mNextIV != null) {
                mNextIV.setImageResource(R.drawable.btn_next_icon);
            }
        }
    }

    /**
     * 保存评测结果
     *
     * @param userMp3Url 学生作答音频地址
     * @param result     评测结果
     * @param userScore  用户分数
     */
    private void saveEvaluationResult(String userMp3Url, String result, int userScore) {
        if (isFromChineseRecitation) {
            //  保存语文娃背诵评测结果
            mPointReadModel.saveChinesePointReadEvaluationResult(GloableParams.getCurrUserId(), mModuleUnitConfigId, mTextName, mCurrResId, userMp3Url, result,
                    "1".equals(mSegmentType) ? "0" : "2".equals(mSegmentType) ? "2" : "1", isRead ? "2" : "1", userScore, new OnEvaluationResultHttpModeListener(userMp3Url, result, userScore));
        } else {
            //  保存评测结果
            ModuleModel moduleModel = new ModuleModel();
            // The generic endpoint receives a fixed "0" in place of the mode codes, and the score
            // is not passed to it.
            moduleModel.saveReciteUserResult2(mModuleUnitConfigId, mCurrResId, userMp3Url, "0", result, new OnEvaluationResultHttpModeListener(userMp3Url, result, userScore));
        }
    }

    /**
     * 评测回调监听器
     *
     */
    private class OnEvaluationResultHttpModeListener implements BaseHttpModelListener {
        private String mMp3Url, mResult;
        private int mUserScore;

        public OnEvaluationResultHttpModeListener(String mp3Url, String result, int userScore) {
            mMp3Url = mp3Url;
            mResult = result;
            mUserScore = userScore;
        }

        @Override
        public void setListData(List list, int flag) {
        }

        @Override
        public void setItem(Object obj) {
            // Any success re-enables the next button before the follow-up steps.
            if (mNextLayout != null) {
                mNextLayout.setClickable(true);
            }
            if (mCurrParagraphInfo == null) {
                return;
            }

            // 附件上传成功后以及保存用户单词结果后，发送评分消息
            Map<String, String> map = new HashMap<>();
            map.put("mp3Url", mMp3Url);
            map.put("userScore", String.valueOf(mUserScore));
            map.put("resultJson", mCurrParagraphInfo.getResultJson());
            EventBus.getDefault().post(new Event.ChinesePointReadEvent(mCurrParagraphInfo.getId(), isRead ? 1 : 2, map));

            // 是否自动提交成绩
            if (!isAutoSubmit) {
                // 获取积分接口
                if (mCurrParagraphInfo.getUserScore() >= 60) {
                    // Manual mode with a score of at least 60 asks for points, using "qwgd" for
                    // read and "qwbs" for recite. A score of 59 goes straight to the result page.
                    new PointReadModel().addChinesePointReadPoints(GloableParams.getCurrUserId(), mModuleUnitConfigId, isRead ? "qwgd" : "qwbs", new BaseHttpModelListener<PointReadAddPointsInfo>() {
                        @Override
                        public void setListData(List<PointReadAddPointsInfo> list, int flag) {
                        }

                        @Override
                        public void setMsg(String msg) {
                        }

                        @Override
                        public void setItem(PointReadAddPointsInfo item) {
                            // A missing reply, a point type other than "1" or an empty point value
                            // opens the result page directly; otherwise the points dialog is shown
                            // first and the page opens when it is dismissed.
                            if (item == null || !"1".equals(item.getPointType()) || TextUtils.isEmpty(item.getPoint())) {
                                // 进入成绩详情页面
                                openResultPage();
                            } else {
                                PointReadAddPointDialog.showDialog(mActivity, TextTools.toInteger(item.getPoint()), TextTools.toString(item.getPointName()), () -> {
                                    // 进入成绩详情页面
                                    openResultPage();
                                });
                            }
                        }

                        @Override
                        public void onError(HttpErrorItem item) {
                            // 进入成绩详情页面
                            openResultPage();
                        }
                    });
                } else {
                    // 进入成绩详情页面
                    openResultPage();
                }
            } else {
                // Auto mode skips the result page: on the last paragraph the host closes,
                // otherwise the next icon is restored.
                if (mNextTV != null) {
                    if ("提交".contentEquals(mNextTV.getText())) {
                        if (mListener != null) {
                            mListener.onClosePage();
                        }
                    } else if (mNextIV != null) {
                        mNextIV.setImageResource(R.drawable.btn_next_icon);
                    }
                }
            }
        }

        @Override
        public void setMsg(String msg) {
        }

        /**
         * Offers to resend the same save request; cancelling leaves the upload done but the score
         * unsaved.
         */
        @Override
        public void onError(HttpErrorItem item) {
            ConfirmDialog.showDialog(mActivity, "", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    //  重新调用结果保存接口
                    saveEvaluationResult(mMp3Url, mResult, mUserScore);
                    return true;
                }
            });
        }
    }

    /**
     * 是否正在评测中
     */
    private boolean isEvaluatoring = false;

    /**
     * 开始评测
     *
     * @param isShowAnim 是否显示倒计时动画
     */
    private void startEvaluation(boolean isShowAnim) {
        if (!Utils.isNetworkAvailable(mActivity)) {
            if (mRecordStateCB != null) {
                mRecordStateCB.setChecked(false);
            }
            showToast("请检查网络连接后重试");
            return;
        }

        // 是否有录音权限
        int audio = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        // Requests the permission and returns; the user must press record again once it has been
        // granted.
        if (audio != PackageManager.PERMISSION_GRANTED) {
            Utils.openApplyPermission(mActivity, Manifest.permission.RECORD_AUDIO);
            return;
        }

        if (mSysPlayLayout != null) {
            mSysPlayLayout.setClickable(false);
        }
        if (mSysPlayIV != null) {
            mSysPlayIV.setImageResource(R.drawable.btn_sys_pause_icon);
        }
        if (mNextLayout != null) {
            mNextLayout.setClickable(false);
        }
        if (mNextIV != null) {
            // The disabled next icon differs by submit mode: the plain arrow in auto mode, the
            // submit icon in manual mode.
            mNextIV.setImageResource(isAutoSubmit ? R.drawable.btn_un_next_icon : R.drawable.chinese_pr_unsubmit_icon);
        }
        if (mResetLayout != null) {
            mResetLayout.setClickable(true);
        }
        if (mResetIV != null) {
            mResetIV.setImageResource(R.drawable.btn_reset_icon);
        }

        // 设置回放
        if (mReplayLayout != null) {
            mReplayLayout.setClickable(false);
        }
        if (mReplayIV != null) {
            mReplayIV.setImageResource(R.drawable.btn_unreplay_icon);
        }

        // 显示原文，背诵时隐藏
        if (mContentTV != null) {
            // Recite mode in recitation clears the text so the learner speaks from memory; read
            // mode keeps the paragraph visible.
            CharSequence content = isFromChineseRecitation && !isRead ? "" : Utils.fromHtml(mCurrParagraphInfo.getContent());
            mContentTV.setText(content);
        }

        // 重置学生得分
        if (mListener != null) {
            mListener.onSpeechStatus(0, mCurrParagraphPos, 0);
        }

        // 评测内容
        String evaluation = TextTools.toString(mCurrParagraphInfo.getContent())
                .replace("<br>", "")
                .replace("<br />", "")
                .replace("[", "")
                .replace("]", "")
                .replace("<p style=\"text-align: left;\">", "")
                .replace("<p style=\"text-align: center;\">", "")
                .replace("<p style=\"text-align: right;\">", "")
                .replace("\t", "")
                .replace("<\\/p>", "")
                .replace("<p>", "")
                .replace("</p>", "");

        // This id keys the recording file, replay, upload and save until the next recording
        // starts.
        mCurrResId = mCurrParagraphInfo.getId();
        String trackType = mCurrParagraphInfo.getType();
        // 录音时间
        int recordTime = mCurrParagraphInfo.getReciteTime() * 1000;
        if (mRecordProgressView != null) {
            mRecordProgressView.setMaxProgress(recordTime);
        }
        // 录音文件保存路径
        String answerPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eCnRecitation, mCurrResId);
        // 设置录音文件保存地址
        EvalEngineMgr.getInstance().setEvaluatorPath(answerPath);
        // 设置监听
        EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);

        // 暂停当前播放的音频
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }

        // The countdown appears only when requested, in recitation, and outside auto-submit
        // segment type "1"; reset and the init retry always start immediately.
        if (isShowAnim && isFromChineseRecitation && !"1".equals(mSegmentType)) {
            // 显示倒计时动画
            PointReadCountDownAnimDialog.showDialog(mActivity, isRead ? "chinese_pr_read_countdown.svga" : "chinese_pr_recite_countdown.svga", () -> {
                // 语文娃背诵显示录音动画
                if (!isRead) {
                    // 播放动画
                    if (mImageAnimation == null) {
                        mImageAnimation = new FrameAnimation(mActivity, mRecordingAnimIV, R.drawable.recitation_anim_common, true);
                    } else {
                        mImageAnimation.restartAnimation();
                    }

                    if (mRecordingAnimLayout != null) {
                        mRecordingAnimLayout.setVisibility(VISIBLE);
                    }
                }

                // 初始化测评并设置录音文件保存地址
                EvalEngineMgr.getInstance().initEngine(getContext());
                EvalEngineMgr.getInstance().setEvaluatorPath(answerPath);
                // 设置监听
                EvalEngineMgr.getInstance().setSpeechListener(mSpeechListener);

                // The guard stops a second start if one is already running. The flag is rolled
                // back and the stack is logged when the start call throws.
                if (!isEvaluatoring) {
                    try {
                        isEvaluatoring = true;
                        // 开始评测
                        EvalEngineMgr.getInstance().startEvaluator(trackType, mCurrResId, evaluation, "", recordTime, isFromChineseRecitation ? 1.3 : 1.0);
                    } catch (Exception e) {
                        isEvaluatoring = false;
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            });
        } else {
            // 语文娃背诵显示录音动画
            if (isFromChineseRecitation && !isRead) {
                // 播放动画
                if (mImageAnimation == null) {
                    mImageAnimation = new FrameAnimation(mActivity, mRecordingAnimIV, R.drawable.recitation_anim_common, true);
                } else {
                    mImageAnimation.restartAnimation();
                }
                if (mRecordingAnimLayout != null) {
                    mRecordingAnimLayout.setVisibility(VISIBLE);
                }
            }
            if (!isEvaluatoring) {
                try {
                    isEvaluatoring = true;
                    // 开始评测
                    EvalEngineMgr.getInstance().startEvaluator(trackType, mCurrResId, evaluation, "", recordTime, isFromChineseRecitation ? 1.3 : 1.0);
                } catch (Exception e) {
                    isEvaluatoring = false;
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }

        }
    }

    /**
     * 播放音频
     *
     * @param path 路径
     */
    private void playAudio(String path) {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, mAudioPlayerListener);
        }

        // Both animations are paused here because onClick may already have started them, and no
        // player callback will follow.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");

            if (mFrameAnimation != null) {
                mFrameAnimation.pauseAnimation();
            }

            if (mReplayAnimation != null) {
                mReplayAnimation.pauseAnimation();
            }

            return;
        }

        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(path);
            // CountDownTimer(200, 200) fires onFinish once after 200 ms. The null check covers the
            // player being released on detach in the meantime.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (mAudioPlayer != null) {
                        mAudioPlayer.play();
                    }
                }
            }.start();
        } else {
            // 如果和上次播放是同一条数据，则暂停或继续播放
            if (mAudioPlayer.getPlayPath().equals(path)) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                // 如果和上次播放是不同的数据，则直接播放
                mAudioPlayer.pause();
                mAudioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mAudioPlayer != null) {
                            mAudioPlayer.play();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mCurrParagraphInfo == null) {
            showToast("内容不存在");
            return;
        }

        switch (v.getId()) {
            // 重新评测
            case R.id.reset_layout:
                // 如果与上一次点击重置的间隔时间小于5秒
                if (!TimeUtils.isTimeOut(mLastClickResetTime, 5000)) {
                    showToast("不要频繁点击");
                    return;
                }
                mLastClickResetTime = System.currentTimeMillis();

                // 重置
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();
                startEvaluation(false);
                break;

            // 系统播放
            case R.id.sys_play_layout:
                if (TextUtils.isEmpty(mCurrParagraphInfo.getMp3Url())) {
                    showToast("音频不存在");
                    return;
                }

                if (mReplayAnimation != null) {
                    mReplayAnimation.pauseAnimation();
                }

                // Created once per attachment. Its end callback restores the play icon that the
                // frame animation replaced.
                if (mFrameAnimation == null) {
                    mFrameAnimation = new FrameAnimation(mActivity, mSysPlayIV, R.drawable.chinese_recita_play_anim, true);
                    mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationRepeat() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            if (mSysPlayIV != null) {
                                mSysPlayIV.setImageResource(R.drawable.btn_sys_play_icon);
                            }
                        }
                    });
                }
                // Marks reference playback as the source the audio listener should animate.
                isPlaySys = true;
                isReplay = false;
                playAudio(Common.getOssUrl(mCurrParagraphInfo.getMp3Url()));
                break;

            // 回放
            case R.id.replay_layout:
                // A fresh result, or no server URL, replays the local recording for mCurrResId;
                // otherwise the uploaded recording's OSS URL is used.
                String replayPath = isEvaluator || TextUtils.isEmpty(mCurrParagraphInfo.getUserMp3Url()) ? EvalEngineMgr.getInstance().getEvaluatorPath(mCurrResId) : Common.getOssUrl(mCurrParagraphInfo.getUserMp3Url());
                if (TextUtils.isEmpty(replayPath)) {
                    showToast("音频不存在");
                    return;
                }
                isPlaySys = false;
                isReplay = true;
                playAudio(replayPath);
                // Stops the reference animation so only the replay button animates; the replay
                // animation is created lazily on first use.
                if (mFrameAnimation != null) {
                    mFrameAnimation.pauseAnimation();
                }
                if (mReplayAnimation == null) {
                    mReplayAnimation = new FrameAnimation(mActivity, mReplayIV, R.drawable.chinese_recita_replay_anim, true);
                }
                break;

            // 录音
            case R.id.record_layout:
                // The same button starts a recording with countdown or stops the running one;
                // stopping leads to the engine's onResult.
                if (isEvaluatoring) {
                    // 停止评测
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    // 开启评测
                    startEvaluation(true);
                }
                break;

            // 下一段
            case R.id.next_layout:
                // The label text, or a manual-mode result not yet submitted, decides between
                // submit and switching paragraph. onSwitchParagraph
                // sets it to "提交" only on the last paragraph, and openResultPage and the
                // auto-submit branch compare the same literal, so all four places must change
                // together.
                if (isWaitSubmit || (mNextTV != null && "提交".contentEquals(mNextTV.getText()))) {
                    // Null arguments make onSubmitResult reload the stored result JSON.
                    onSubmitResult(null, null);
                    return;
                }
                // Advancing past the last paragraph wraps to the first, although the next button
                // is disabled on the last paragraph.
                onSwitchParagraph();
                break;
        }
    }

    // 播放监听器
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {

        }

        @Override
        public void audioPlayerUpdate(int status, Object... objects) {
            switch (status) {
                case 3:
                case 4:
                case 5:
                    if (mFrameAnimation != null && isPlaySys) {
                        mFrameAnimation.pauseAnimation();
                    }
                    if (mReplayAnimation != null && isReplay) {
                        mReplayAnimation.pauseAnimation();
                    }
                    break;

                case 2:
                    if (mFrameAnimation != null && isPlaySys) {
                        mFrameAnimation.restartAnimation();
                    }
                    if (mReplayAnimation != null && isReplay) {
                        mReplayAnimation.restartAnimation();
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorCode, int extra, Object... objects) {
            if (mFrameAnimation != null && isPlaySys) {
                mFrameAnimation.pauseAnimation();
            }
            if (mReplayAnimation != null && isReplay) {
                mReplayAnimation.pauseAnimation();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mFrameAnimation != null) {
            mFrameAnimation.pauseAnimation();
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
        if (mReplayAnimation != null) {
            mReplayAnimation.pauseAnimation();
            mReplayAnimation.release();
            mReplayAnimation = null;
        }

        // Tears down the shared engine, so initData must run again before this view can record
        // after a re-attach.
        EvalEngineMgr.getInstance().delete();

        if (mImageAnimation != null) {
            mImageAnimation.pauseAnimation();
            mImageAnimation.release();
            mImageAnimation = null;
        }

        /****************************************** 注销广播 ******************************************/
        if (mActivity != null && mReceiver != null) {
            // Guarded because the registration in initData may have failed silently, and
            // unregistering an unregistered receiver throws.
            try {
                mActivity.unregisterReceiver(mReceiver);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 朗读组件监听器
     */
    public interface OnReciteListener {
        /**
         * 关闭页面
         */
        void onClosePage();

        /**
         * 朗读语音回调
         *
         * @param status 0-无成绩，2-已评分
         * @param pos    当前段落位置
         * @param score  段落得分
         */
        void onSpeechStatus(int status, int pos, float score);
    }

    /**
     * The listener may stay null; every call site checks it before use.
     */
    public void setReciteListener(OnReciteListener listener) {
        mListener = listener;
    }
}
