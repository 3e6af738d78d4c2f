/*
 * Shows a bottom sheet where the user hears a sentence's reference audio, records themselves
 * reading it, gets a score and can replay the recording. The arguments carry the question id and
 * the answer info. initViewsAndEvents binds the views and builds a RecordController whose listener
 * drives the UI. Clicks call into the controller, and its callbacks return through
 * mRecordListener, which routes each audio type (1 reference audio, 2 recording, 3 playback) to
 * onChangePlayStatus. The latest recording's score is kept in mRecordScope and handed to the
 * caller on dismiss when it beats the stored score.
 */
package com.evrovo.book.newspeech.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.record.RecordController;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import java.io.File;

/**
 * 答案报告-演练
 */
public class NewSpeechReportRehearseDialog extends BaseDialogFragment implements View.OnClickListener {

    private RatingBar mScopeRB;
    private TextView mScopeTV, mTipsTV, mSentenceTV;
    private ConstraintLayout mScopeLayout;
    private View mPlaySysAudioLayout;
    private ImageView mPlaySysAudioBtn;
    private ImageButton mRecordBtn;
    private ImageView mPlaybackBtn;
    private View mRecordingAnimView1, mRecordingAnimView2;

    private String mId;//题目id
    private NewSpeechReadAnswerInfo mReadAnswerInfo;//原文
    private RecordController mRecordController;
    private FrameAnimation mPlaybackBtnAnimation;//播放音频的帧动画
    /**
     * Kept as one final instance so onChangePlayStatus can remove a still-pending post of it
     * before posting again; it starts the second, delayed ripple ring with the same 1.0 to 1.8
     * scale over 2000 ms.
     */
    private final Runnable mRing2AnimRunnable = () -> startRecordAnim(mRecordingAnimView2, 1.0F, 1.8F, 2000L);

    /**
     * Integer score of the latest completed recording; stays 0 until one completes, and onDismiss
     * compares it with the stored score.
     */
    private int mRecordScope;//演练分数
    /**
     * Set in onRecordComplete with any _tmp marker already stripped from the file name; while it
     * is empty the playback click does nothing.
     */
    private String mRecordCachePath;//演练已存在的录音路径
    /**
     * Held only in this field, not in the arguments Bundle; assigned by showDialog.
     */
    private OnRehearseDialogListener mDialogListener;

    public interface OnRehearseDialogListener {
        void onResult(NewSpeechReadAnswerInfo info);
    }

    /**
     * Packs the id and answer info into arguments, which initViewsAndEvents reads back under the
     * keys id and readAnswerInfo.
     */
    public static NewSpeechReportRehearseDialog showDialog(Activity activity, String id, NewSpeechReadAnswerInfo info, OnRehearseDialogListener listener) {
        NewSpeechReportRehearseDialog dialog = new NewSpeechReportRehearseDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putParcelable("readAnswerInfo", info);
        dialog.mDialogListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchors the window at the bottom of the screen; setDialogWidth then stretches it to the
        // full screen width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_newspeech_report_rehearse;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        mId = getArguments().getString("id");
        mReadAnswerInfo = getArguments().getParcelable("readAnswerInfo");

        // The close handler is bound before the null check so the sheet can still be closed when
        // no answer info arrived.
        rootView.findViewById(R.id.close_iv).setOnClickListener((v) -> dismiss());

        // Without answer info the controller and the remaining views stay null, which the null
        // checks in onClick, onDismiss and the record listener account for.
        if (mReadAnswerInfo == null) return;

        // The recording's save path is derived from the question id and the current user id.
        mRecordController = new RecordController(getActivity(), DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, mId, GloableParams.getCurrUserId()),
                mRecordListener);

        mScopeLayout = rootView.findViewById(R.id.scope_layout);
        mScopeTV = rootView.findViewById(R.id.scope_tv);
        mScopeRB = rootView.findViewById(R.id.scope_ratingbar);
        mSentenceTV = rootView.findViewById(R.id.sentence_tv);
        mSentenceTV.setText(TextTools.toString(mReadAnswerInfo.getText()));
        TextView translationTV = rootView.findViewById(R.id.translation_tv);
        translationTV.setText(TextTools.toString(mReadAnswerInfo.getTranslate()));

        mTipsTV = rootView.findViewById(R.id.tips_tv);
        mPlaySysAudioLayout = rootView.findViewById(R.id.original_sound_layout);
        // The reference-audio control is shown only when the answer info has a non-empty mp3 URL.
        mPlaySysAudioLayout.setVisibility(mReadAnswerInfo != null && !TextUtils.isEmpty(mReadAnswerInfo.getMp3Url())
                ? View.VISIBLE : View.GONE);

        mPlaySysAudioBtn = rootView.findViewById(R.id.original_sound_btn);
        mPlaySysAudioBtn.setOnClickListener(this);
        mRecordBtn = rootView.findViewById(R.id.dubbing_btn);
        mRecordBtn.setOnClickListener(this);
        mRecordingAnimView1 = rootView.findViewById(R.id.dubbing_anim_view1);
        mRecordingAnimView2 = rootView.findViewById(R.id.dubbing_anim_view2);
        mPlaybackBtn = rootView.findViewById(R.id.playback_btn);
        // Playback stays disabled, showing the no-record image, until onRecordComplete enables it.
        mPlaybackBtn.setEnabled(false);
        mPlaybackBtn.setImageResource(R.drawable.tch_spoken_no_record);
        mPlaybackBtn.setOnClickListener(this);
    }

    /**
     * Switches one indicator: type 1 marks the reference-audio button selected, type 2 runs or
     * stops the recording ripple, and type 3 runs or stops the playback frame animation. Any
     * exception, such as one from views left null when answer info was missing, is swallowed.
     */
    private void onChangePlayStatus(int type, boolean isPlaying) {
        try {
            if (type == 1) {//播放原音
                if (mPlaySysAudioBtn != null) {
                    mPlaySysAudioBtn.setSelected(isPlaying);
                }
            } else if (type == 2) {//录音动画
                // Clearing the pending post and both animations first keeps repeated calls from
                // stacking rings; with isPlaying false this is all that happens.
                mPlaySysAudioBtn.removeCallbacks(mRing2AnimRunnable);
                mRecordingAnimView1.clearAnimation();
                mRecordingAnimView2.clearAnimation();
                if (isPlaying) {
                    startRecordAnim(mRecordingAnimView1, 1.0F, 1.8F, 2000L);
                    // Posted through the reference-audio button's queue, the second ring starts
                    // 500 ms after the first, so the two ripples are offset within each 2000 ms
                    // cycle.
                    mPlaySysAudioBtn.postDelayed(mRing2AnimRunnable, 500L);
                }
            } else if (type == 3) {//回放录音帧动画
                // Does nothing until a recording exists, since the button is only enabled in
                // onRecordComplete.
                if (mPlaybackBtn == null || !mPlaybackBtn.isEnabled()) return;
                if (mPlaybackBtnAnimation != null) {
                    mPlaybackBtnAnimation.pauseAnimation();
                }
                if (isPlaying) {
                    // Built once and then reused; later calls only pause and restart it.
                    if (mPlaybackBtnAnimation == null) {
                        mPlaybackBtnAnimation = new FrameAnimation(getContext(), mPlaybackBtn,
                                R.drawable.sentence_sound_play_anmilist, true);
                        mPlaybackBtnAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationRepeat() {
                            }

                            @Override
                            public void onAnimationEnd() {
                                // Restores the still image when the frame animation finishes.
                                if (mPlaybackBtn != null) {
                                    mPlaybackBtn.setImageResource(R.drawable.tch_spoken_record_default);
                                }
                            }
                        });
                    }
                    mPlaybackBtnAnimation.restartAnimation();
                } else {
                    if (mPlaybackBtn != null) {
                        mPlaybackBtn.setImageResource(R.drawable.tch_spoken_record_default);
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * @param v          执行动画的控件
     * @param startScale 缩放动画开始的大小
     * @param endScale   缩放动画结束的大小
     * @param duration   动画播放时长
     */
    @SuppressLint("WrongConstant")
    private void startRecordAnim(View v, float startScale, float endScale, long duration) {
        // Scales the view about its centre from startScale to endScale while fading it from opaque
        // to transparent, both repeating until clearAnimation; for example, 1.0 to 1.8 over 2000
        // ms grows a ring to 1.8 times its size as it vanishes.
        final AnimationSet scaleAnimSet = new AnimationSet(true);
        ScaleAnimation mAnimation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        mAnimation.setDuration(duration);
        mAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimSet.setDuration(duration);
        scaleAnimSet.addAnimation(mAnimation);
        scaleAnimSet.addAnimation(alphaAnimation);
        v.startAnimation(scaleAnimSet);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.original_sound_btn) {//原音播放按钮
            if (mRecordController == null) return;
            // The button toggles: a playing reference clip is paused, otherwise playback starts
            // from the URL that Common.getOssUrl returns for the mp3 path.
            if (mRecordController.isSysAudioPlaying()) {
                onChangePlayStatus(1, false);
                mRecordController.onSysAudioPause();
            } else {
                if (mReadAnswerInfo != null && !TextUtils.isEmpty(mReadAnswerInfo.getMp3Url())) {
                    onChangePlayStatus(1, true);
                    mRecordController.onPlaySysAudio(Common.getOssUrl(mReadAnswerInfo.getMp3Url()));
                }
            }
        } else if (i == R.id.dubbing_btn) {//录音按钮
            if (mRecordController != null && mReadAnswerInfo != null) {
                // Recording starts only when the record-audio permission check passes.
                if (Utils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    // The wait time is given in seconds and passed in milliseconds, with 10 s as
                    // the default: waitTimes 5 gives 5000, and 0 or less gives 10000.
                    mRecordController.onStartRecord(mId, mReadAnswerInfo.getSoundText(),
                            mReadAnswerInfo.getXfText(), mReadAnswerInfo.getWaitTimes() > 0
                                    ? mReadAnswerInfo.getWaitTimes() * 1000 : 10 * 1000);
                }
            }
        } else if (i == R.id.playback_btn) {//录音回放
            // Replays the last recording's cached file; before any recording the path is empty and
            // the click is ignored.
            if (mRecordController != null && !TextUtils.isEmpty(mRecordCachePath)) {
                mRecordController.onPlayRecord(mRecordCachePath, true);
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Width is the full screen width and height follows the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller hears only of improvements. With a stored score of 75, a new 82 is written
        // via setScoreNew and reported, while 70 is dropped. With no recording, mRecordScope is 0
        // and exceeds no non-negative stored score.
        if (mDialogListener != null && mReadAnswerInfo != null && mRecordScope > mReadAnswerInfo.getScore()) {
            mReadAnswerInfo.setScoreNew(mRecordScope);
            mDialogListener.onResult(mReadAnswerInfo);
        }
    }

    private RecordController.OnRecordListener mRecordListener = new RecordController.OnRecordListener() {
        @Override
        public void onRecordProgress(String audioId, int total, int value) {

        }

        @Override
        public void onRecordComplete(String audioId, float scope, SpeechResult result, String audioPath) {
            // The ripple is stopped for every completion, even for a result whose id does not
            // match this question.
            onChangePlayStatus(2, false);
            // Results for another audio id are ignored.
            if (!TextUtils.isEmpty(mId) && mId.equals(audioId)) {
                try {
                    File file = !TextUtils.isEmpty(audioPath) ? new File(audioPath) : null;
                    String fileName = file != null && file.exists() && file.isFile() ?
                            file.getName() : null;
                    // A name containing _tmp after its first character is renamed in place with
                    // every _tmp removed, so abc_tmp.mp3 becomes abc.mp3 in the same folder, and
                    // an existing file of that name is deleted first. Other names are used as they
                    // are.
                    if (!TextUtils.isEmpty(fileName) && fileName.indexOf("_tmp") > 0) {
                        String newPath = file.getParent() + File.separator + fileName.replace("_tmp", "");
                        try {
                            File fileTemp = new File(newPath);
                            fileTemp.delete();
                        } catch (Throwable e) {
                        }
                        FileHelper.renameFile(audioPath, newPath);
                        mRecordCachePath = newPath;
                    } else {
                        mRecordCachePath = audioPath;
                    }
                } catch (Throwable e) {
                }
                // The float score is truncated, so 89.9 becomes 89.
                mRecordScope = (int) scope;
                if (mScopeLayout != null && mScopeLayout.getVisibility() != View.VISIBLE) {
                    mScopeLayout.setVisibility(View.VISIBLE);
                }
                if (mScopeTV != null) {
                    mScopeTV.setText(String.valueOf(mRecordScope));
                }
                if (mScopeRB != null) {
                    mScopeRB.setRating(NewSpeechPresenter.getScopeStar(mRecordScope));
                }
                if (mSentenceTV != null && mReadAnswerInfo != null &&
                        !TextUtils.isEmpty(mReadAnswerInfo.getText())) {
                    // Re-renders the sentence as HTML coloured from the speech result.
                    mSentenceTV.setText(Utils.fromHtml(MySpeech.createColorText1(getContext(),
                            mReadAnswerInfo.getText(), result)));
                }
                if (mTipsTV != null) {
                    if (mTipsTV.getVisibility() != View.VISIBLE) {
                        mTipsTV.setVisibility(View.VISIBLE);
                    }
                    // Feedback bands are 90 and above, 70 to 89, 60 to 69, and below 60.
                    if (mRecordScope >= 90) {
                        mTipsTV.setText("你读的真棒~");
                    } else if (mRecordScope >= 70) {
                        mTipsTV.setText("离最好仅一步之遥，再接再励~");
                    } else if (mRecordScope >= 60) {
                        mTipsTV.setText("你可以读得更好，再练一次吧~");
                    } else {
                        mTipsTV.setText("还需继续努力，再练一次吧~");
                    }
                }
                if (mPlaybackBtn != null) {
                    // From here playback is allowed, which also lets type 3 of onChangePlayStatus
                    // run.
                    mPlaybackBtn.setEnabled(true);
                    mPlaybackBtn.setImageResource(R.drawable.tch_spoken_record_default);
                }
            }
        }

        @Override
        public void onAudioProgress(int type, int value) {

        }

        @Override
        public void onAudioPlay(int type, int total) {
            // The indicator for the type that started is switched on and the other two are
            // switched off; a type outside 1 to 3 switches all three off.
            onChangePlayStatus(1, type == 1);
            onChangePlayStatus(2, type == 2);
            onChangePlayStatus(3, type == 3);
        }

        @Override
        public void onAudioPause(int type) {
            if (type == 1) {
                onChangePlayStatus(1, false);
            } else if (type == 2) {
                onChangePlayStatus(2, false);
            } else if (type == 3) {
                onChangePlayStatus(3, false);
            }
        }

        @Override
        public void onAudioError(int type, String error) {
            // Skips UI updates while the activity is finishing; otherwise an error is handled like
            // a pause of the same type.
            if (getActivity() != null && getActivity().isFinishing()) return;
            onAudioPause(type);
        }

        @Override
        public String getAudioId() {
            // Falls back to the current time in milliseconds when no question id is set, so the
            // returned id is never empty.
            return !TextUtils.isEmpty(mId) ? mId : String.valueOf(TimeUtils.currentTimeMillis());
        }
    };
}
