/*
 * Shows a bottom-sheet dialog where a learner hears a reference recording, records their own
 * reading of a passage, gets it scored and plays their take back. showDialog passes mainId, text
 * and the reference filePath as arguments, which onFirstUserVisible reads to set up the
 * AudioPlayer and the shared EvalEngineMgr instance. Clicks on the play, record and my-recording
 * buttons drive both. The player listener and the speech listener feed back into the same views,
 * using mIsPlaySoundtracking, mIsPlayMySound and canSpeech to decide which button to update and
 * when a new recording may start.
 */
package com.evrovo.book.speechhomework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;

public class SpeechExampleDialog extends BaseDialogFragment<NewSpeechPresenter> {
    /**
     * Builds the dialog, puts the three strings into a Bundle and shows it. The listener and
     * arguments are attached after showDialog, and are only read later, when onFirstUserVisible
     * and onResult run.
     */
    public static SpeechExampleDialog showDialog(Activity activity, String mainId, String text, String filePath, SpeechResultListener speechResultListener) {
        SpeechExampleDialog dialog = new SpeechExampleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mainId", mainId);
        bundle.putString("text", text);
        bundle.putString("filePath", filePath);
        dialog.showDialog(activity, dialog);
        dialog.speechResultListener = speechResultListener;
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog theme and sets window gravity to BOTTOM so the sheet sits at the
        // screen's lower edge. setDialogWidth then stretches it to full width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Full screen width, with height sized to the layout's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_example_dialog;
    }

    boolean mIsPlaySoundtracking = false;
    boolean mIsPlayMySound = false;
    AudioPlayer mAudioPlayer;

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // The close icon only dismisses. Releasing the player and the engine happens in
        // detoryViewAndThing.
        getImageView(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        tvScore = getTextView(R.id.tv_score);
        flRecodeBg = (FrameLayout) $(R.id.fl_record_bg);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        // Only these three ids are registered here, so onClick reaches its other branches only if
        // the layout routes clicks some other way.
        $(R.id.iv_play_sysvoice).setOnClickListener(this);
        $(R.id.iv_speech).setOnClickListener(this);
        $(R.id.iv_my_record).setOnClickListener(this);
        mPresenter = new NewSpeechPresenter(this);
    }

    private View view1;
    private View view2;
    /**
     * Fallback length handed to startEvaluator as its last argument. It is replaced by the
     * reference file's duration whenever filePath is non-empty.
     */
    private int audioTime = 12000;
    private FrameAnimation frameAnimation;

    @Override
    protected void onFirstUserVisible() {
        mainId = getArguments().getString("mainId");
        text = getArguments().getString("text");
        filePath = getArguments().getString("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            // VideoUtil.getRingDuring returns a long, and it is narrowed to int here.
            audioTime = (int) VideoUtil.getRingDuring(filePath);
        }
        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        mPresenter = new NewSpeechPresenter(this);
        // Per-item location where the engine saves this learner's recording, keyed by mainId. It
        // is cached so each new evaluation in onClick can re-apply it.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mainId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, "speech", "evaluator");
        // EvalEngineMgr is a process-wide singleton, so the path and listener set here are shared
        // state. onClick sets them again before every start.
        EvalEngineMgr.getInstance().initEngine(getContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        // 换行正确显示
        text = text.replace("<br>", "\n");
        getTextView(R.id.tv_content).setText(text);

        star1 = getImageView(R.id.iv_star_1);
        star2 = getImageView(R.id.iv_star_2);
        star3 = getImageView(R.id.iv_star_3);
        String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(mainId);
        // Picks the record button image by whether an earlier recording for this mainId already
        // exists on disk. An empty path or a missing file gets the no-record image.
        if (TextUtils.isEmpty(evaluatorPath) || !FileHelper.fileIsExists(evaluatorPath)) {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
        } else {
            getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
        }
    }

    TextView tvScore;

    private String mainId;
    private String text;

    /**
     * Turns the overall score into a hint line, the numeric score and three stars. The first star
     * is always full. For example, 75 gives the third hint, a full second star and an empty third.
     * 85 gives the same hint with a half third star, and 65 gives the second hint with a half
     * second star.
     */
    private void setScoreAndStar(int score) {
        getTextView(R.id.tv_hint).setVisibility(View.VISIBLE);
        if (score < 60) {
            getTextView(R.id.tv_hint).setText("还需继续努力，再练一次吧~!");
        } else if (score < 70) {
            getTextView(R.id.tv_hint).setText("你可以读得更好，再练一次吧~");
        } else if (score < 90) {
            getTextView(R.id.tv_hint).setText("离最好仅一步之遥，再接再励~");
        } else {
            getTextView(R.id.tv_hint).setText("你读的真棒！");
        }
        // Concatenating with an empty string converts the int to text, because setText(int) would
        // be treated as a resource id.
        tvScore.setText(score + "");
        star1.setImageResource(R.drawable.question_spoke_score_star1);
        if (score < 60) {
            star2.setImageResource(R.drawable.question_spoke_score_star2);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 70) {
            star2.setImageResource(R.drawable.question_spoke_score_half_star);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 80) {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (score < 90) {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star1);
        }
    }

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;

    @Override
    public void onClick(View v) {
        // Toggles the reference audio without setting either flag, so the player listener changes
        // neither icon for this playback.
        if (v.getId() == R.id.tv_syllable) {
            if (null == mAudioPlayer) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mIsPlayMySound = false;
                mIsPlaySoundtracking = false;
                if (TextUtils.isEmpty(filePath)) {
                    showToast("音频不存在！");
                    return;
                }
                if (!TextUtils.isEmpty(filePath)) {
                    // If the player already holds this file, play resumes it. Otherwise the path
                    // is loaded first.
                    if (mAudioPlayer.getPlayPath().equals(filePath)) {
                        mAudioPlayer.play();
                    } else {
                        mAudioPlayer.setPath(filePath);
                        mAudioPlayer.play();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_play_sysvoice) {
            if (null == mAudioPlayer) return;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                // Clears the my-recording flag before setting the reference flag, so the player
                // listener updates only the reference button's icon.
                mIsPlayMySound = false;
                if (TextUtils.isEmpty(filePath)) {
                    showToast("音频不存在！");
                    return;
                }

                if (!TextUtils.isEmpty(filePath)) {
                    if (mAudioPlayer.getPlayPath().equals(filePath)) {
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    } else {
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.setPath(filePath);
                        mAudioPlayer.play();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_speech) {
            // Any playback is paused first so it does not overlap the microphone capture.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // Stops repeated taps. canSpeech stays false until onBeginOfSpeech, onEndOfSpeech,
            // onResult or onError sets it back to true.
            if (!canSpeech) {
                return;
            }
            canSpeech = false;
            // The same button both starts and stops. While the engine is evaluating, a tap stops
            // it and removes the ripple views.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                view1.clearAnimation();
                view2.clearAnimation();
                flRecodeBg.setVisibility(View.GONE);
            } else {
                getTextView(R.id.tv_hint).setVisibility(View.GONE);
                // Path and listener are re-applied on the shared engine just before starting, so
                // the result lands in this dialog's callbacks and file.
                EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                // Evaluates against the displayed text, with audioTime as the length limit for the
                // take.
                EvalEngineMgr.getInstance().startEvaluator(0, mainId, text, "", audioTime);
            }
        } else if (v.getId() == R.id.iv_my_record) {
            // Tapping while anything is playing acts as pause and freezes the frame animation on
            // the record button.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
            } else {
                String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(mainId);
                if (TextUtils.isEmpty(evaluatorPath)) {
                    showToast("请先评测~");
                    return;
                }

                mIsPlaySoundtracking = false;
                // When the player already holds the recording, it resumes and the animation is
                // restarted here directly, with the flag set to true.
                if (mAudioPlayer != null && mAudioPlayer.getPlayPath().equals(evaluatorPath)) {

                    mAudioPlayer.play();
                    mIsPlayMySound = true;
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mActivity, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                    frameAnimation.restartAnimation();

                } else {
                    // First playback of this recording: only the flag is set. The listener's case
                    // 2 then creates and starts the frame animation.
                    if (FileHelper.fileIsExists(evaluatorPath)) {
                        mIsPlayMySound = true;
                        mAudioPlayer.setPath(evaluatorPath);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Reflects player state on the two buttons. Whichever flag the last click set picks the
     * button, and the reference flag is checked first.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int what, int extra, Object... other) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... other) {

        }

        @Override
        public void audioPlayerUpdate(int what, Object... other) {
            switch (what) {
                // Switches the reference button to its playing image, or restarts the my-recording
                // frame animation, creating it on first use.
                case 2:
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_playing);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation == null) {
                            frameAnimation = new FrameAnimation(mActivity, getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                        }
                        frameAnimation.restartAnimation();
                    }
                    break;
                // Returns the reference button to its idle image, or pauses the animation and
                // resets the record button image.
                case 3:
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        frameAnimation.pauseAnimation();
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
                    }
                    break;
                case 5:
                    Log.e("audioPlayerUpdate", "audioPlayerUpdate: ");
                    if (mIsPlaySoundtracking) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_play_sysvoice), R.drawable.tch_spoken_not_play);
                    } else if (mIsPlayMySound) {
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }
                        // The reset is delayed by 200 ms. This lets the paused frame animation
                        // settle before its last frame is replaced with the default image.
                        new Handler().postDelayed(() -> getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default), 200);
                    }
                    break;
            }
        }
    };

    private String mEvaluatorPath;//评测音频的地址缓存

    /**
     * Builds an endlessly repeating ripple: it scales from v1 to v2 around the view's centre while
     * fading from opaque to clear over time ms. AnimationSet(true) makes both parts share one
     * interpolator.
     */
    private void setAnim(View view, float v1, float v2, long time) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(v1, v2, v1, v2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        scaleAnimation.setDuration(time);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(time);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
    }

    /**
     * Start time of the current take, set in onBeginOfSpeech. onResult uses it to filter out
     * results that come too soon.
     */
    private long speechTime = 0;
    private FrameLayout flRecodeBg;
    private boolean canSpeech = true;//二次防重

    private String filePath;
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Records the start so onResult can measure how long the take lasted.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            // Two ripple layers of 2000 ms each, with the second starting 500 ms after the first,
            // so their pulses are staggered.
            setAnim(view1, 1, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1, 1.8f, 2000);
                }
            }, 500);
            // Hides the reference and my-recording rows while recording, and the record label
            // switches to its finish prompt.
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
            getTextView(R.id.tv_press_record).setText("点击完成");//点击完成
        }

        @Override
        public void onEndOfSpeech() {
            canSpeech = true;
            flRecodeBg.setVisibility(View.VISIBLE);
            setAnim(view1, 1, 1.8f, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnim(view2, 1, 1.8f, 2000);
                }
            }, 500);
        }

        @Override
        public void onUpdate(int which) {

        }

        @Override
        public void onProgress(int second, int total) {

        }

        @Override
        public void onResult(SpeechResult result) {
            canSpeech = true;
            // Elapsed time since the take began. A result within 500 ms of onBeginOfSpeech is
            // dropped, for example one arriving at 300 ms, and the UI is left as it is. Because
            // speechTime is reset to 0, a later result with no new begin measures from the epoch
            // and always passes.
            long time = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (time < 500) return;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            // The engine result is turned into coloured HTML over the passage. Newlines go back to
            // br tags because HTML rendering treats raw newlines as spaces.
            String htmltext = MySpeech.createColorText(mActivity, text, result);
            getTextView(R.id.tv_content).setText(Utils.fromHtml(htmltext.replace("\n", "<br>")));
            view1.clearAnimation();
            view2.clearAnimation();
            flRecodeBg.setVisibility(View.GONE);
            // getOverall is cast to int, which truncates, so 89.9 scores as 89 and gets a half
            // third star.
            setScoreAndStar((int) result.getOverall());
            ImageLoaderUtil.getBitmapNoPlaceHolder(mActivity, getImageView(R.id.iv_my_record), R.drawable.tch_spoken_record_default);
            if (speechResultListener != null) {
                // Reports the truncated score and the recording's saved path to the caller.
                speechResultListener.onResult((int) result.getOverall(), EvalEngineMgr.getInstance().getEvaluatorPath(mainId));
            }
        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onError(int i, String s) {
            // Restores the rows and the record label so the learner can try again, and shows the
            // engine's message as a toast.
            canSpeech = true;
            getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_press_record).setText("点击录音");
            showToast(s);
        }
    };

    private SpeechResultListener speechResultListener;

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
    }

    public interface SpeechResultListener {

        /**
         * result is the truncated overall score. yypc_url receives the path from
         * EvalEngineMgr.getEvaluatorPath(mainId).
         */
        void onResult(int result, String yypc_url);
    }
}
