/*
 * Runs a question screen where the user answers by recording a voice reply and then submits it.
 * The fragment is shown once with initQuestion, which builds the header, question layout and
 * record button. Recording is driven by a Recorder and a five-minute CountDownTimer. A non-empty
 * recording becomes a playable answer item in optionFlexBox, and onCheckQuestion uploads it. The
 * fields recorderPath, mRecorder, audioPlayer and countDownTimer are shared by all these steps.
 * They are cleared when the fragment is first shown and released when it is destroyed.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 回答问题 Fragment
 */

public class AskAnswerFragment extends BaseQuestionFragment {
    Recorder mRecorder;
    CountDownTimer countDownTimer;
    CircleProgressView cpRecord;
    CheckBox cbRecord;
    TextView recordTimeTv;
    String recorderPath;

    /**
     * Builds the fragment with its position and question stored in the arguments bundle under the
     * keys position and question.
     */
    public static AskAnswerFragment newFragment(int position, QuestionItem questionItem) {
        AskAnswerFragment instance = new AskAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question",questionItem);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Recording limit in milliseconds, so 300 * 1000 = 300000 ms, or five minutes. The same value
     * is used as the recording timer length and as the progress ring maximum.
     */
    int recorderMaxTime = 300 * 1000;

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Clears any timer, player, recorder, view references and recording path left from earlier
        // use, so each first showing starts with no recording.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != audioPlayer) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
        cpRecord = null;
        cbRecord = null;
        recordTimeTv = null;
        recorderPath = "";
        // A zero measured width means layout has not run yet. In that case initQuestion is posted
        // to run after the layout pass, so the flex lines it later reads can be computed.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }
    }


    /**
     * Does nothing without a question item. The header shows the caption, then a play view when a
     * title MP3 exists. The title image appears on its own only when there is no MP3, because the
     * play view already takes that image. An extra image file is added after these.
     */
    private void initQuestion() {
        if (null == mQuestionItem) {
            return;
        }
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }

        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }

        //1.添加问题图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (null != mQuestionItem.getViewItemList() && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE keeps the box in layout, so its flex lines get measured
            // while the user cannot see it yet.
            questionFlexBox.setVisibility(View.INVISIBLE);
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                // Counts the items whose view type is 0, so the line count below can be adjusted
                // by that number.
                if(mQuestionItem.getViewItemList().get(i).getViewType()==0){
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            final int finalNullLine = nullLine;
            // 等待布局完成后再按行数决定对齐方式
            CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size()-finalNullLine <= 1 ) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    }else{
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
            questionFlexBox.setBackgroundResource(R.drawable.box_x2_white);
        }

        addBottomBtnView();
        initQuestionFinish();
        // A non-empty mTf marks an answer that was already given. Its stored result becomes the
        // playback path, and onCheckQuestion(null) then takes the already-submitted branch when
        // that result is non-empty.
        if(!TextUtils.isEmpty(mTf)){
            if (!TextUtils.isEmpty(mResult)) {
                recorderPath = mResult;
            }
            addAnswerItem();
            onCheckQuestion(null);
        }
    }


    /**
     * Adds the record bar and keeps references to its progress ring, check box and time label,
     * which the recorder listener updates.
     */
    private void addBottomBtnView() {
        layoutBottom.setVisibility(View.VISIBLE);
        View view = createViewById(R.layout.question_askanswer_bottom_item);
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        layoutBottom.addView(view,layoutParams);
        cpRecord = view.findViewById(R.id.recording_cpv);
        cpRecord.setProgressColor(ContextCompat.getColor(mActivity, R.color.gray1));
        cpRecord.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        cbRecord = view.findViewById(R.id.recording_cb);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.recording_box),63.0,63.0);
        FitUtils.setWidthAndHeight(cbRecord, 55.0, 55.0);
        recordTimeTv = view.findViewById(R.id.record_time_tv);
        view.findViewById(R.id.recording_cpv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The recorder is created on the first tap only. The path defaults to the download
                // folder for this user plus the question id. Any file already at that path is
                // deleted before recording so stale audio is not kept. Later taps reuse the same
                // recorder and path.
                if (mRecorder == null) {
                    mRecorder = new Recorder(mActivity, recorderListener);
                    if (TextUtils.isEmpty(recorderPath)) {
                        recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse, "askanswer", GloableParams.getCurrUserId()) + mQuestionItem.getId();
                    }
                    if (FileHelper.fileIsExists(recorderPath)) {
                        FileHelper.deleteFile(recorderPath);
                    }
                    mRecorder.setPath(recorderPath);
                }
                // The same button toggles between starting and stopping the recording.
                if (mRecorder.isRecordering()) {
                    mRecorder.stop();
                } else {
                    mRecorder.start();
                }
            }
        });
    }


    private Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void recorderProgress(int voiceDb, Object... userData) {

        }

        @Override
        public void recorderStart(Object... userData) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            optionFlexBox.removeAllViews();
            if (cpRecord != null) {
                // Fills the ring to the full 300000 ms; each tick then shrinks it to the time
                // remaining.
                cpRecord.setMaxProgress(recorderMaxTime);
                cpRecord.setProgress(recorderMaxTime);
            }

            if (cbRecord != null) {
                cbRecord.setChecked(true);
            }

            TextView recordingMsgTv = layoutBottom.findViewById(R.id.recording_msg);
            recordingMsgTv.setText("正在配音");
            // Ticks once a second. The label shows elapsed whole seconds: with 290000 ms left,
            // (300000 - 290000) / 1000 = 10, shown as 10''. When the timer runs out, the recorder
            // is stopped at the limit.
            countDownTimer = new CountDownTimer(recorderMaxTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (cpRecord != null) {
                        cpRecord.setProgress((int) millisUntilFinished);
                    }
                    if (recordTimeTv != null) {
                        recordTimeTv.setText(String.format(Locale.CHINA, "%d''", (recorderMaxTime - millisUntilFinished) / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }
                }
            };
            countDownTimer.start();
        }

        @Override
        public void recorderCompletion(int StatusCode, Object... userData) {
            // Resets the bar to its idle look and drops the timer before checking the result.
            TextView recordingMsgTv = layoutBottom.findViewById(R.id.recording_msg);
            recordingMsgTv.setText("点击配音");
            if (cpRecord != null) {
                cpRecord.setMaxProgress(0);
                cpRecord.setProgress(0);
            }
            if (cbRecord != null) {
                cbRecord.setChecked(false);
            }
            if (recordTimeTv != null) {
                recordTimeTv.setText("");
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            File file = new File(recorderPath);
            // Only an existing file with a size above zero counts as a recording and becomes an
            // answer item. Otherwise a dialog asks the user to check the recording and storage
            // permissions.
            if (file.exists() && FileHelper.getFileSize(file) > 0) {

                addAnswerItem();
            } else {
                AlertDialog.showDialog(mActivity, "录音失败", "请检查录音和存储权限是否打开");
            }
        }
    };

    AudioPlayer audioPlayer;
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int msgType, Object... userData) {
            // No work is done while the activity is finishing or after the answer item has been
            // removed. Type 0 shows the total duration. Type 2 shows the animated sound icon and
            // type 3 the still icon. Types 4 and 5 restore both the duration and the still icon.
            // Type 6 shows the remaining time as duration minus progress.
            switch (msgType) {
                case 0:
                    if (!mActivity.isFinishing()) {
                        if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                            return;
                        }

                        setTimeValue((int) audioPlayer.getDuration());
                    }
                    break;
                case 2:
                    if (!mActivity.isFinishing()) {
                        if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                            return;
                        }

                        ImageLoaderUtil.getGifBitmap(mActivity, (ImageView) optionFlexBox.findViewById(R.id.iv_sound), R.drawable.white_sound);
                    }
                    break;
                case 3:
                    if (!mActivity.isFinishing()) {
                        if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                            return;
                        }

                        ImageLoaderUtil.getBitmap(mActivity, optionFlexBox.findViewById(R.id.iv_sound), R.drawable.icon_yuyin);
                    }
                    break;
                case 4:
                case 5:
                    if (!mActivity.isFinishing()) {
                        if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                            return;
                        }

                        setTimeValue((int) audioPlayer.getDuration());
                        ImageLoaderUtil.getBitmap(mActivity, optionFlexBox.findViewById(R.id.iv_sound), R.drawable.icon_yuyin);
                    }
                    break;
                case 6:
                    if (!mActivity.isFinishing()) {
                        if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                            return;
                        }

                        setTimeValue((int) (audioPlayer.getDuration() - audioPlayer.getProgress()));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorType, int errorIndex, Object... userData) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... userData) {

        }
    };

    /**
     * Shows the recording as a full-width item with the user's avatar. It hides the record bar and
     * shows the check button, so the answer can be submitted.
     */
    private void addAnswerItem() {
        View view = createViewById(R.layout.question_askanswer_listen_item);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        optionFlexBox.addView(view, layoutParams);

        FitUtils.setWidth(view.findViewById(R.id.controller), 180.0);
        ImageLoaderUtil.getUserBitmap(mActivity, (ImageView) view.findViewById(R.id.headimage_iv), GloableParams.getCurrUser().getPhoto());

        view.findViewById(R.id.del_iv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // After submission the answer can no longer be deleted.
                if (isSubmit) {
                    return;
                }
                ConfirmDialog.showDialog(mActivity, "", "是否确定重新回答？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // Confirming a re-answer stops and drops the player, shows the record bar
                        // again and removes this item. It also hides the check button, so nothing
                        // is submitted until a new recording exists.
                        if (null != audioPlayer) {
                            audioPlayer.stop();
                            audioPlayer.release();
                            audioPlayer = null;
                        }

                        layoutBottom.setVisibility(View.VISIBLE);
                        optionFlexBox.removeAllViews();
                        hideCheckBtn();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });

            }
        });

        view.findViewById(R.id.controller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Playback needs a network connection. The first tap creates the player on
                // recorderPath when none exists; later taps toggle between pause and play.
                if (Utils.isNetworkAvailable(mActivity)) {
                    if (null == audioPlayer) {
                        audioPlayer = new AudioPlayer(mActivity, recorderPath,
                                audioPlayerListener, false,
                                new Object[]{});
                    } else {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.play();
                        }
                    }
                } else {
                    showToast("请连接网络~");
                }
            }
        });

        // When online, a player is created right away for the recording, so its listener can fill
        // in the duration and icon.
        if (Utils.isNetworkAvailable(mActivity)) {
            audioPlayer = new AudioPlayer(mActivity, recorderPath,
                    audioPlayerListener, false,
                    new Object[]{});
        }

        layoutBottom.setVisibility(View.GONE);
        showCheckBtn();
    }

    /**
     * Converts milliseconds to whole seconds, so 65400 is shown as 65''. It relies on the answer
     * item, which holds time_tv, being present in optionFlexBox.
     */
    private void setTimeValue(int recordTime) {
        ((TextView) optionFlexBox.findViewById(R.id.time_tv)).setText(String.format(Locale.CHINA, "%d''", recordTime / 1000));
    }

    @Override
    protected void onUserInvisible() {
        // Playback is paused, not released, so it can resume when the page is shown again.
        if(null!=audioPlayer){
            audioPlayer.pause();
        }
        super.onUserInvisible();
    }

    @Override
    protected void detoryViewAndThing() {
        // The player, timer and recorder are released before the base class tears the view down.
        if(null!=audioPlayer){
            audioPlayer.release();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
        super.detoryViewAndThing();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void onCheckQuestion(final OnUploadListener listener) {
        // 已有答案时直接按已提交处理，否则先上传录音
        if (!TextUtils.isEmpty(mResult)){
            // The stored result is used as the playback path and as both answer values.
            // userAnswerRight is set to true on both branches here, so this question type never
            // marks an answer wrong. The listener is not notified on this branch.
            recorderPath = mResult;
            addUserAnswer(mResult, mResult);
            isSubmit = true;
            userAnswerRight = true;
            if (optionFlexBox.findViewById(R.id.del_iv) != null) {
                optionFlexBox.findViewById(R.id.del_iv).setVisibility(View.GONE);
            }
            if (null != iQuestionView) {
                iQuestionView.checkQuestion(mPosition);
            }
            hideCheckBtn();
            showNextBottom();
            addAnalysisView();
            return;
        }else{
            // The single recording path is uploaded with type 3, and mUserAnswerId is cleared
            // first.
            ArrayList<String> list = new ArrayList<>();
            list.add(recorderPath);
            mUserAnswerId = "";
            uploadAnswer(list, 3, new UpLoadProgressDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean isAllSuccess, LinkedHashMap<String, String> ossSuccessResult, List<String> list) {
                    // A non-empty returned list counts as failure. Retry calls onCheckQuestion
                    // again with the same listener, so the whole upload repeats.
                    if (null != list && !list.isEmpty()) {
                        ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                onCheckQuestion(listener);
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                    } else {

                        // The uploaded values are collected in the map's insertion order and
                        // joined with Utils.listToString. The result is passed as both answer
                        // arguments.
                        List<String> answerList = new ArrayList<>();
                        for (String s : ossSuccessResult.keySet()) {
                            answerList.add(ossSuccessResult.get(s));
                        }

                        addUserAnswer(Utils.listToString(answerList), Utils.listToString(answerList));
                        isSubmit = true;
                        userAnswerRight = true;
                        if (optionFlexBox.findViewById(R.id.del_iv) != null) {
                            optionFlexBox.findViewById(R.id.del_iv).setVisibility(View.GONE);
                        }
                        if (null != iQuestionView) {
                            iQuestionView.checkQuestion(mPosition);
                        }
                        // Only the upload path notifies the listener, so the caller learns when
                        // submission has finished before the next-question controls appear.
                        if (listener != null) {
                            listener.onUploadEnd();
                        }
                        hideCheckBtn();
                        showNextBottom();
                        addAnalysisView();
                    }
                }
            });
        }
    }


}
