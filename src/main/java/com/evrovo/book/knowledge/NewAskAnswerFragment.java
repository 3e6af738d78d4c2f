/*
 * Shows a question that the user answers by recording their voice, lets them play back or discard
 * the recording, and submits it by uploading the file. initQuestion builds the header, the
 * question body and the bottom record control. Tapping that control starts or stops a Recorder,
 * whose listener runs a countdown and a progress ring capped at five minutes. When recording
 * completes and the file is non-empty, it becomes a playback item in optionFlexBox backed by an
 * AudioPlayer, and the check button appears. onCheckQuestion either reuses a stored result or
 * uploads the file, then marks the answer submitted and shows the next step and the analysis. The
 * player, timer and recorder are shared fields that onFirstUserVisible and detoryViewAndThing
 * release.
 */
package com.evrovo.book.knowledge;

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
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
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

public class NewAskAnswerFragment extends NewBaseQuestionFragment {
    /**
     * Puts the position and question into the argument bundle rather than the constructor, so the
     * framework can recreate the fragment with the same data.
     */
    public static NewAskAnswerFragment newFragment(int position, QuestionItem itemQuestion) {
        NewAskAnswerFragment f = new NewAskAnswerFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", itemQuestion);
        f.setArguments(args);
        return f;
    }

    /**
     * Local file the recording is written to and played from. It stays empty until the first tap
     * on the record control builds it, or it is set from mResult when an earlier answer exists.
     */
    String recorderPath;
    /**
     * 5 * 60 * 1000 = 300000 ms is the recording cap. It is used both as the countdown length and
     * as the progress ring's maximum.
     */
    int recorderMaxTime = 5 * 60 * 1000;
    CircleProgressView cpRecord;
    CheckBox cbRecord;
    Recorder mRecorder;
    /**
     * Countdown for the current recording. It is cancelled and nulled on completion and on
     * teardown.
     */
    CountDownTimer countDownTimer;
    TextView recordTimeTv;
    AudioPlayer audioPlayer;


    /**
     * Recorder callbacks that keep the bottom record control in step with the recording state.
     */
    private Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void recorderStart(Object... objects) {
            // Cancels any leftover timer so that two countdowns never run at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Removes any previous playback item, because the new recording replaces it.
            optionFlexBox.removeAllViews();
            if (cpRecord != null) {
                cpRecord.setMaxProgress(recorderMaxTime);
                // The ring starts full and shrinks as the timer counts down.
                cpRecord.setProgress(recorderMaxTime);
            }

            if (cbRecord != null) {
                cbRecord.setChecked(true);
            }
            ((TextView) layoutBottom.findViewById(R.id.recording_msg)).setText("正在配音");
            // Ticks once a second for the full recorderMaxTime.
            countDownTimer = new CountDownTimer(recorderMaxTime, 1 * 1000) {
                @Override
                public void onTick(long l) {

                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (cpRecord != null) {
                        cpRecord.setProgress((int) l);
                    }


                    if (recordTimeTv != null) {
                        // Shows elapsed rather than remaining seconds. For example, l = 287000
                        // gives (300000 - 287000) / 1000 = 13, shown as 13''.
                        recordTimeTv.setText(String.format(Locale.CHINA, "%d''", (recorderMaxTime - l) / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    // Stopping the recorder here is what enforces the five-minute cap.
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }

                }
            };
            countDownTimer.start();
        }

        @Override
        public void recorderProgress(int i, Object... objects) {

        }

        // Resets the ring, checkbox, time label and countdown, then decides from the file whether
        // the recording produced an answer.
        @Override
        public void recorderCompletion(int i, Object... objects) {
            ((TextView) layoutBottom.findViewById(R.id.recording_msg)).setText("点击配音");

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

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            File f = new File(recorderPath);

            // A missing or zero-length file counts as failure and shows an alert instead of adding
            // an answer item.
            if (f.exists() && FileHelper.getFileSize(f) > 0) {
                addAnswerItem();
            } else {
                AlertDialog.showDialog(mActivity, "录音失败", "请检查录音和存储权限是否打开");
            }

        }
    };


    /**
     * Updates the answer item's duration label and sound icon according to the player event code.
     * Every branch first returns if the activity is finishing or if the answer item has been
     * removed, because the findViewById lookups below would otherwise find nothing.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... objects) {
            switch (what) {
                case 0:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    // Shows the total duration in whole seconds.
                    setTimeValue((int) audioPlayer.getDuration());
                    break;
                case 2:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    // Swaps in the animated sound image.
                    ImageLoaderUtil.getGifBitmap(mActivity, (ImageView) optionFlexBox.findViewById(R.id.iv_sound),
                            R.drawable.white_sound);
                    break;
                case 3:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    // Restores the static sound icon.
                    ImageLoaderUtil.getBitmap(mActivity, optionFlexBox.findViewById(R.id.iv_sound),
                            R.drawable.icon_yuyin);
                    break;
                case 4:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    // Restores the full duration and the static icon together.
                    setTimeValue((int) audioPlayer.getDuration());
                    ImageLoaderUtil.getBitmap(mActivity, optionFlexBox.findViewById(R.id.iv_sound),
                            R.drawable.icon_yuyin);
                    break;
                case 5:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    setTimeValue((int) audioPlayer.getDuration());
                    ImageLoaderUtil.getBitmap(mActivity, optionFlexBox.findViewById(R.id.iv_sound),
                            R.drawable.icon_yuyin);
                    break;
                case 6:
                    if (mActivity.isFinishing()) {
                        return;
                    }

                    if (optionFlexBox == null || optionFlexBox.getChildCount() == 0) {
                        return;
                    }
                    // Shows the remaining time. For example, a duration of 12000 and progress of
                    // 4500 give 7500, displayed as 7''.
                    setTimeValue((int) (audioPlayer.getDuration() - audioPlayer.getProgress()));
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... objects) {
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {
        }
    };


    /**
     * Left empty: this question type has no separate save step.
     */
    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {

    }

    @Override
    protected void onCheckQuestion(boolean needSave, OnUploadListener mOnUploadListener) {
        // A non-empty mResult is an answer that already exists, so it is shown as submitted
        // without uploading anything.
        if (!TextUtils.isEmpty(mResult)) {
            recorderPath = mResult;
            addUserAnswer(recorderPath, recorderPath);
            isSubmit = true;
            // Any submitted recording is marked right; nothing here grades it.
            userAnswerRight = true;
            // Hides the delete control so a submitted recording can no longer be discarded.
            if (optionFlexBox.findViewById(R.id.del_iv) != null) {
                optionFlexBox.findViewById(R.id.del_iv).setVisibility(View.GONE);
            }

            if (null != iQuestionView) {
                iQuestionView.checkQuestion(mPosition);
            }
            hideCheckBtn();
            showNextBottom();
            addAnalysisView(mOnUploadListener != null, true, false);
        } else {
            // Uploads the single recording file and clears the stored answer id before the upload
            // starts.
            ArrayList<String> filePath = new ArrayList<>();
            filePath.add(recorderPath);
            this.mUserAnswerId = "";
            uploadAnswer(filePath, 3, new UpLoadProgressDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean bCompelte, LinkedHashMap<String, String> linkedHashMap, List<String> arrayErrosKey) {
                    // Counts as success only when no key failed. The uploaded values are joined,
                    // in the map's insertion order, into the stored answer.
                    if (arrayErrosKey == null || arrayErrosKey.isEmpty()) {
                        List<String> userAnswer = new ArrayList<>();
                        for (String key : linkedHashMap.keySet()) {
                            String s = linkedHashMap.get(key);
                            userAnswer.add(s);
                        }
                        addUserAnswer(Utils.listToString(userAnswer), Utils.listToString(userAnswer));
                        isSubmit = true;
                        userAnswerRight = true;

                        if (optionFlexBox.findViewById(R.id.del_iv) != null) {
                            optionFlexBox.findViewById(R.id.del_iv).setVisibility(View.GONE);
                        }

                        if (null != iQuestionView) {
                            iQuestionView.checkQuestion(mPosition);
                        }

                        // Tells the caller the upload finished, but only on the upload path; the
                        // stored-result branch above does not call it.
                        if (mOnUploadListener != null) {
                            mOnUploadListener.onUploadEnd();
                        }

                        hideCheckBtn();
                        showNextBottom();
                        addAnalysisView(mOnUploadListener != null, true, false);
                    } else {
                        // On failure the dialog offers a retry, which reruns the whole check with
                        // needSave false and the same listener.
                        ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                onCheckQuestion(false, mOnUploadListener);
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                    }
                }
            });
        }


    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        super.initViewsAndEvents(mRootView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Releases anything left from an earlier pass and clears the view references and the path,
        // so the layout below is built from scratch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        cpRecord = null;
        cbRecord = null;
        recordTimeTv = null;
        recorderPath = "";


        // A measured width of zero means layout has not happened yet. Posting to optionFlexBox
        // defers initQuestion until after the first layout pass.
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
     * Builds the header, then the question body, then the bottom control, in that order. It
     * returns early when there is no question.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }

        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        // Adds a score badge to the header when the base class says scores should be shown.
        if (isShowUserScore()) {
            layoutHeader.setVisibility(View.VISIBLE);
            View timeView = createViewById(R.layout.new_question_caption_time_item);
            TextView tvTime = timeView.findViewById(R.id.tv_read_time);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvTime.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            tvTime.setText("得分  " + mQuestionItem.getAnswerScore() + "分");
            layoutHeader.addView(timeView);
        }

        // Each optional header part (title audio, title image, extra image) also makes the header
        // visible.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        // Lays out the question items while the flexbox is invisible, and counts the items of view
        // type 0 in nullLine.
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.INVISIBLE);
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {

                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }

                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(),
                        mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            // Copied into an effectively final local so the anonymous timer can read it.
            int finalNullLine = nullLine;
            // Center the content once layout is done if it fits on a single line
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // Runs after a 500 ms delay so the flexbox has computed its lines. Lines
                    // produced by type-0 items are not counted: 3 lines with 2 such items leave 1,
                    // which centres the content, while 4 lines leave 2, which aligns it to the
                    // start.
                    if (questionFlexBox.getFlexLines() != null &&
                            questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }

                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();

            questionFlexBox.setBackgroundResource(R.drawable.box_x2_white);
            onRemoveLineSpace(questionFlexBox);
        }

        addBottomBtnView();
        initQuestionFinish();

        // A non-empty mTf means the question was answered earlier. The stored result is loaded as
        // the recording, shown as an item and checked again with no listener.
        if (!TextUtils.isEmpty(mTf)) {
            recorderPath = mResult;
            addAnswerItem();
            onCheckQuestion(false, null);
        }

    }

    /**
     * Inflates the record control, sizes it, and wires its click to toggle recording.
     */
    private void addBottomBtnView() {
        layoutBottom.setVisibility(View.VISIBLE);
        View view = createViewById(R.layout.question_askanswer_bottom_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layoutBottom.addView(view, params);

        cpRecord = view.findViewById(R.id.recording_cpv);
        cpRecord.setProgressColor(ContextCompat.getColor(mActivity, R.color.gray1));
        cpRecord.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        cbRecord = view.findViewById(R.id.recording_cb);
        FitUtils.setWidthAndHeight(view.findViewById(R.id.recording_box), 63, 63);
        FitUtils.setWidthAndHeight(cbRecord, 55, 55);
        recordTimeTv = view.findViewById(R.id.record_time_tv);
        view.findViewById(R.id.recording_cpv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }

                // Creates the recorder lazily on the first tap. When the path is empty it is built
                // from the current user id and the question id.
                if (mRecorder == null) {
                    mRecorder = new Recorder(mActivity, recorderListener);
                    if (TextUtils.isEmpty(recorderPath)) {
                        recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                                DownLoadFileDefine.eDownLoadFileName.eDownLoadListenExercuse,
                                "askanswer", GloableParams.getCurrUserId()) + mQuestionItem.getId();
                    }
                    // Deletes any stale file first, so an old recording cannot pass the non-empty
                    // check in recorderCompletion.
                    if (FileHelper.fileIsExists(recorderPath)) {
                        FileHelper.deleteFile(recorderPath);
                    }
                    mRecorder.setPath(recorderPath);
                }

                // The same control both starts and stops recording.
                if (mRecorder.isRecordering()) {
                    mRecorder.stop();
                } else {
                    mRecorder.start();
                }
            }
        });

    }

    /**
     * Adds the playback item for recorderPath, then hides the record bar and shows the check
     * button. Recording again requires deleting this item first.
     */
    private void addAnswerItem() {
        View view = createViewById(R.layout.question_askanswer_listen_item);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

        optionFlexBox.addView(view, layoutParams);
        FitUtils.setWidth(view.findViewById(R.id.controller), 180);
        ImageLoaderUtil.getUserBitmap(mActivity, ((ImageView) view.findViewById(R.id.headimage_iv)),
                GloableParams.getCurrUser().getPhoto());
        view.findViewById(R.id.del_iv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BtnClickUtils.isFastDoubleClick()) {
                    // Deleting is only allowed before submission. Confirming stops and frees the
                    // player, clears the item, shows the record bar again and hides the check
                    // button.
                    if (!isSubmit) {
                        ConfirmDialog.showDialog(mActivity, "", "是否确定重新回答？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                if (audioPlayer != null) {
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

                }
            }
        });
        view.findViewById(R.id.controller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }


                // Playback only proceeds when Utils reports a network connection; otherwise a
                // toast is shown.
                if (Utils.isNetworkAvailable(mActivity)) {

                    // Creates the player when none exists yet; later taps toggle between pause and
                    // play.
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer(mActivity, recorderPath, audioPlayerListener, false);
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

        // When a network connection is available, a player is prepared as soon as the item is
        // added, before any tap.
        if (Utils.isNetworkAvailable(mActivity)) {
            audioPlayer = new AudioPlayer(mActivity, recorderPath, audioPlayerListener, false);
        }

        layoutBottom.setVisibility(View.GONE);
        showCheckBtn();

    }

    /**
     * Writes whole seconds, truncated: 7900 ms is shown as 7''.
     */
    private void setTimeValue(int value) {
        ((TextView) optionFlexBox.findViewById(R.id.time_tv)).setText(String.format(Locale.CHINA, "%d''",
                (value / 1000)));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }


    /**
     * Pauses playback when the page leaves view, before the base class handles the change.
     */
    @Override
    protected void onUserInvisible() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        super.onUserInvisible();
    }

    @Override
    protected void detoryViewAndThing() {
        // Frees the player, timer and recorder when the fragment's views are destroyed.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Frees the recorder last and nulls it, so a later tap creates a fresh recorder.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        super.detoryViewAndThing();
    }

}
