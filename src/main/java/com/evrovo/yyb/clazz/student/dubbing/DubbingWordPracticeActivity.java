/*
 * Single-word pronunciation practice screen. It receives a SpeechDetails and a cache path, shows
 * the word and its earlier score, and asks DubbingPresenter for word details to find the
 * standard-pronunciation audio URL and its length. Once that request answers, on success or
 * failure, it builds a DubbingController that plays the original sound, records and scores the
 * user, and plays the recording back. mDubbingListener maps the controller's target codes 1, 2 and
 * 3 to the original-sound button, the recording ripple views and the playback button. The
 * lifecycle methods forward to the controller and the evaluation engine. Until the controller
 * exists, the three audio buttons do nothing.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingController;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.List;

/**
 * <p>类描述：视听配音-单词练习</p>
 */
public class DubbingWordPracticeActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {

    /**
     * Taken from the first "dcyp" entry of the word details. While null, the original-sound layout
     * stays hidden.
     */
    private String mAudioUrl;
    /**
     * Passed to onStartDubbing and used as the end of getAudioTimeNode. It falls back to 2000 when
     * the reported value is not positive.
     */
    private int mAudioTime;
    private SpeechDetails mSpeechDetails;
    private ImageView mPlaySysAudioBtn;
    private View mPlaySysAudioLayout;
    private View mDubbingAnimView1;
    private View mDubbingAnimView2;
    private ImageView mDubbingBtn;
    private TextView mScoreTextview;
    private ImageView mPlaybackBtn;
    private FrameAnimation mPlaybackBtnAnimation;
    /**
     * Set only by onDubbingComplete. While empty, the playback button shows the no-record icon.
     */
    private String mDubbingAudioPath;
    private String mDubbingCachePath;
    private DubbingController mDubbingController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_word_practice;
    }

    public static Intent newIntent(Context context, SpeechDetails speechDetails, String dubbingCachePath){
        Intent intent = new Intent(context, DubbingWordPracticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("speech_details", speechDetails);
        intent.putExtra("dubbing_cache_path", dubbingCachePath);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("单词练习");
        mSpeechDetails = getIntent().getParcelableExtra("speech_details");
        mDubbingCachePath = getIntent().getStringExtra("dubbing_cache_path");

        mScoreTextview = findViewById(R.id.score_textview);
        // Shows the score carried in from the caller, or "0" when no details were passed.
        mScoreTextview.setText(mSpeechDetails != null ? String.valueOf(mSpeechDetails.getScore()) : "0");
        TextView wordTextview = findViewById(R.id.word_textview);
        wordTextview.setText(mSpeechDetails != null ? mSpeechDetails.getContent() : "");
        mPlaySysAudioLayout = findViewById(R.id.original_sound_layout);
        // Stays hidden until onSuccess finds a standard audio URL.
        mPlaySysAudioLayout.setVisibility(View.GONE);
        mPlaySysAudioBtn = findViewById(R.id.original_sound_btn);
        mPlaySysAudioBtn.setOnClickListener(this);
        mDubbingBtn = findViewById(R.id.dubbing_btn);
        mDubbingBtn.setOnClickListener(this);
        mDubbingAnimView1 = findViewById(R.id.dubbing_anim_view1);
        mDubbingAnimView2 = findViewById(R.id.dubbing_anim_view2);
        mPlaybackBtn = findViewById(R.id.playback_btn);
        mPlaybackBtn.setOnClickListener(this);
        findViewById(R.id.voice_evaluation_btn).setOnClickListener(this);
        findViewById(R.id.phonetic_alphabet_btn).setOnClickListener(this);

        // At this point mDubbingAudioPath is still null, so this sets the no-record icon.
        initPlaybackBtnIcon();
    }

    @Override
    protected void initData() {
        // Without details or content, no request is sent and no controller is created, so the
        // audio buttons stay inert.
        if (mSpeechDetails == null || TextUtils.isEmpty(mSpeechDetails.getContent())) return;
        mPresenter = new DubbingPresenter(this);
        mPresenter.loadDubbingWordDetails(mSpeechDetails.getContent());
    }

    @Override
    public void onSuccess(DubbingViewBean bean, List<DubbingViewBean> beanList, Object... args) {
        String action = null;
        if (args != null && args.length > 0) action = TextTools.toString(args[0]);
        if ("D_WORD_DETAILS".equalsIgnoreCase(action)) {
            WordDetailBean wordDetailInfo = bean != null ? bean.getWordDetailInfo() : null;
            if (wordDetailInfo != null && !TextTools.isEmpty(wordDetailInfo.getExpendList())) {
                for (WordDetailBean.ExpendListBean expendListBean : wordDetailInfo.getExpendList()) {
                    // Only the first entry whose type equals "dcyp", ignoring case, is used; the
                    // break skips any later matches.
                    if (expendListBean != null && "dcyp".equalsIgnoreCase(expendListBean.getType())) {
                        // 获取音频标准发音
                        mAudioUrl = expendListBean.getFilePath();
                        // If sentence info is missing, mAudioTime keeps its previous value,
                        // initially 0. That value, or a non-positive mp3 time such as "0", is then
                        // replaced with 2000 on the next line.
                        if (expendListBean.getSentenceInfo() != null) mAudioTime = TextTools.toInteger(expendListBean.getSentenceInfo().getMp3Time());
                        if (mAudioTime <= 0) mAudioTime = 2000;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(mAudioUrl) && mPlaySysAudioLayout != null) mPlaySysAudioLayout.setVisibility(View.VISIBLE);
            // Built even when mAudioUrl is null, so recording still works without an original
            // sound.
            mDubbingController = new DubbingController(this, null, mAudioUrl, null, mDubbingCachePath, mDubbingListener);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String messageCode = null;
        if (args != null && args.length > 0) messageCode = TextTools.toString(args[0]);
        if ("D_WORD_DETAILS".equals(messageCode)) {
            // Created here as well, so a failed details request still allows recording and
            // playback. mAudioUrl is normally still null at this point.
            mDubbingController = new DubbingController(this, null, mAudioUrl, null, mDubbingCachePath, mDubbingListener);
        }
    }

    private void initPlaybackBtnIcon() {
        if (mPlaybackBtn == null) return;
        // The icon choice reads mDubbingAudioPath when the 200-delay task runs, not when it is
        // posted.
        mPlaybackBtn.postDelayed(() -> DubbingWordPracticeActivity.this.mPlaybackBtn.setImageResource(!TextUtils.isEmpty(mDubbingAudioPath) ? R.drawable.tch_spoken_record_default : R.drawable.tch_spoken_no_record), 200);
    }

    // target: 1 原音, 2 配音, 3 回放
    private DubbingController.OnDubbingListener mDubbingListener = new DubbingController.OnDubbingListener() {

        @Override
        public void onVideoPlay() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onAudioPlay(int target, int time) {
            // The original-sound button is selected only for target 1, so starting a recording or
            // playback deselects it.
            if (mPlaySysAudioBtn != null) mPlaySysAudioBtn.setSelected(target == 1);
            if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                // Both ripple views are cleared on every play event, so only a recording (target
                // 2) leaves them animating.
                mDubbingAnimView1.clearAnimation();
                mDubbingAnimView2.clearAnimation();
                if (target == 2) {
                    // 播放配音动画
                    DubbingController.startDubbingAnim(mDubbingAnimView1, 1.0F, 1.8F, 2000);
                    DubbingWordPracticeActivity.this.mDubbingBtn.postDelayed(() -> {
                        DubbingController.startDubbingAnim(mDubbingAnimView2, 1.0F, 1.8F, 2000);
                    }, 500);
                }
            }
            if (mPlaybackBtn != null) {
                // Any running playback frame animation is stopped first. For target 3 the
                // FrameAnimation is created once, on first use, and restarted; other targets
                // restore the static icon.
                if (mPlaybackBtnAnimation != null) mPlaybackBtnAnimation.pauseAnimation();
                if (target == 3) {
                    if (DubbingWordPracticeActivity.this.mPlaybackBtnAnimation == null) DubbingWordPracticeActivity.this.mPlaybackBtnAnimation = new FrameAnimation(getApplicationContext(), mPlaybackBtn, R.drawable.sentence_sound_play_anmilist, true);
                    DubbingWordPracticeActivity.this.mPlaybackBtnAnimation.restartAnimation();
                } else initPlaybackBtnIcon();
            }
        }

        @Override
        public void onAudioPause(int target) {
            // Each pause resets only the UI of its own target: 1 deselects the button, 2 clears
            // the ripples, and 3 stops the frame animation and restores the icon.
            switch (target){
                case 1:
                    if (mPlaySysAudioBtn != null) mPlaySysAudioBtn.setSelected(false);
                    break;
                case 2:
                    if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                        mDubbingAnimView1.clearAnimation();
                        mDubbingAnimView2.clearAnimation();
                    }
                    break;
                case 3:
                    if (mPlaybackBtn == null) return;
                    if (mPlaybackBtnAnimation != null) mPlaybackBtnAnimation.pauseAnimation();
                    initPlaybackBtnIcon();
                    break;
            }
        }

        @Override
        public void onAudioProgress(int target, int progress) {

        }

        @Override
        public void onAudioError(int target, String reason) {
            LogUtils.d("onAudioError(" + target + ", " + reason + ")");
            // UI is not touched while finishing. Otherwise an error resets the same target's UI,
            // just as a pause would.
            if (isFinishing()) return;
            onAudioPause(target);
        }

        @Override
        public void onDubbingComplete(String audioId, float score, SpeechResult result, String audioPath) {
            LogUtils.d("onDubbingComplete(" + (mSpeechDetails != null ? mSpeechDetails.getContent() : "NULL") + ", " + score + ", " + audioPath +  ")");
            // 停止动画
            if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                mDubbingAnimView1.clearAnimation();
                mDubbingAnimView2.clearAnimation();
            }
            // 下次播放录音会激活播放录音的动画, 直接在完成时点亮等待解锁的按钮即可
            mDubbingAudioPath = audioPath;
            // 点亮播放录音
            if (mPlaybackBtn != null) mPlaybackBtn.setImageResource(!TextUtils.isEmpty(mDubbingAudioPath) ? R.drawable.tch_spoken_record_default : R.drawable.tch_spoken_no_record);
            // The score is shown through TextTools.toIntValue. It shows "0" when no speech details
            // were passed, even if a score arrived.
            if (mScoreTextview != null) mScoreTextview.setText(mSpeechDetails != null ? String.valueOf(TextTools.toIntValue(score)) : "0");

        }

        @Override
        public int[] getAudioTimeNode() {
            // Reports the range from 0 to mAudioTime, for example {0, 2000} when the fallback
            // applied.
            return new int[]{0, mAudioTime};
        }

        @Override
        public String getAudioId() {
            // The word text doubles as the audio id, or an empty string without details.
            return mSpeechDetails != null ? mSpeechDetails.getContent() : "";
        }


    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.original_sound_btn: // 标原
                if (mDubbingController != null) mDubbingController.onPlaySysAudio();
                break;

            case R.id.dubbing_btn: // 配音
                if (mDubbingController != null && mSpeechDetails != null) {
                    // The word content fills the first three arguments, and mAudioTime is passed
                    // as the fourth.
                    mDubbingController.onStartDubbing(mSpeechDetails.getContent(), mSpeechDetails.getContent(), mSpeechDetails.getContent(), mAudioTime);
                }
                break;

            case R.id.playback_btn: // 回放
                // mDubbingAudioPath is passed as is and may still be null if nothing has been
                // recorded yet.
                if (mDubbingController != null) mDubbingController.onPlayDubbing(mDubbingAudioPath);
                break;

            case R.id.voice_evaluation_btn: // 语音评测
                DubbingPresenter.gotoYuYinPingCe(this);
                break;

            case R.id.phonetic_alphabet_btn: // 音标拼读
                DubbingPresenter.gotoYinBiaoSuCheng(this);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mDubbingController != null) mDubbingController.onResume();
        // The evaluation engine is resumed on every onResume with fixed arguments, whether or not
        // a controller exists.
        EvalEngineMgr.getInstance().onResume("english", "quweipeiyin", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDubbingController != null) mDubbingController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released after the base class's onDestroy runs.
        if (mDubbingController != null) mDubbingController.onDestroy();
    }
}
