/*
 * Shows the score and per-word results of one dubbing attempt, and lets the user listen to the
 * original audio, dub again, play back their recording and practise weak words. The caller passes
 * the video item and two cache paths through the extras that newIntent packs. initData builds a
 * DubbingController that does the audio work. The controller reports back through
 * mDubbingListener, which drives the button states and ripple animations. When a new attempt
 * finishes, the listener updates the shared video item, rebuilds both word lists through
 * onRefreshView and sets the updated item as the activity result. Non-members on dubbing type 0
 * get a limited number of free attempts, counted per user in stored JSON.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingEvaluationWordAdapter;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingWordAdapter;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingController;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingAudioInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity whose state centres on mDubbingVideoItem: its score, speech result and recording path
 * are read by onRefreshView and the playback button, and are rewritten after each completed
 * dubbing.
 */
public class DubbingEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private DubbingVideoItem mDubbingVideoItem;
    private String mResPackCachePath;
    private String mDubbingCachePath;
    private DubbingController mDubbingController;
    private int mDubbingType;
    private TextView mScoreTextView;
    private MRecyclerView mEvaluationWordRecyclerView;
    private DubbingEvaluationWordAdapter mEvaluationWordAdapter;
    private ImageView mPlaySysAudioBtn;
    private ImageView mDubbingBtn;
    private View mDubbingAnimView1;
    private View mDubbingAnimView2;
    private ImageView mPlaybackBtn;
    private FrameAnimation mPlaybackBtnAnimation;
    private MRecyclerView mWordRecyclerView;
    private DubbingWordAdapter mWordAdapter;
    /**
     * Attempts already used by the current user. The cap is 5, so the label shows 5 minus this
     * value, floored at 0.
     */
    private int mFreeCount;
    private TextView mFreeCountTextView;


    /**
     * The extra keys here must match the ones read in initView and initData; the video item goes
     * in as a Parcelable and is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, int dubbingType, DubbingVideoItem videoItem, String resourceCachePath, String dubbingCachePath) {
        Intent intent = new Intent(context, DubbingEvaluationActivity.class);
        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("video_item", videoItem);
        intent.putExtra("res_pack_cache_path", resourceCachePath);
        intent.putExtra("dubbing_cache_path", dubbingCachePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored value is a JSON object that maps user ids to used attempt counts, so several
        // accounts on one device keep separate counts.
        String freeCountStr = Utils.getValue(getApplicationContext(), "DUBBING_FREE_COUNT_KEY", "");
        try {
            // A missing key, an empty string or a user with no entry all give 0; any parse failure
            // is caught below and also gives 0.
            mFreeCount = !TextUtils.isEmpty(freeCountStr) ? new JSONObject(freeCountStr).optInt(GloableParams.getCurrUserId(), 0) : 0;
        } catch (Throwable e) {
            mFreeCount = 0;
        }
        // The count is read before super.onCreate, so it is already set if the base class builds
        // the views during that call, where initView uses it for the free-tips label.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_evaluation;
    }

    @Override
    protected void initView() {
        setToolBarTitle("专业评测");

        // The type is read here rather than in initData because isLimitCount, called a few lines
        // below, depends on it.
        mDubbingType = getIntent().getIntExtra("dubbing_type", 0);

        mScoreTextView = findViewById(R.id.score_textview);

        mEvaluationWordRecyclerView = findViewById(R.id.word_recyclerview);
        mEvaluationWordRecyclerView.setNestedScrollingEnabled(false);
        // The per-word score list scrolls horizontally, and nested scrolling is off so it does not
        // fight the enclosing scroll.
        mEvaluationWordRecyclerView.setLayoutManager(new MyLinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mPlaySysAudioBtn = findViewById(R.id.original_sound_btn);
        mPlaySysAudioBtn.setOnClickListener(this);

        mDubbingBtn = findViewById(R.id.dubbing_btn);
        mDubbingBtn.setOnClickListener(this);
        mDubbingAnimView1 = findViewById(R.id.dubbing_anim_view1);
        mDubbingAnimView2 = findViewById(R.id.dubbing_anim_view2);

        mPlaybackBtn = findViewById(R.id.playback_btn);
        mPlaybackBtn.setOnClickListener(this);
        mPlaybackBtnAnimation = new FrameAnimation(getApplicationContext(), mPlaybackBtn,
                R.drawable.sentence_sound_play_anmilist, true);

        mWordRecyclerView = findViewById(R.id.strengthen_words_recyclerview);
        mWordRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        MyDecoration decoration = new MyDecoration(getApplicationContext(),
                0, FitUtils.getRealSize(5.0), ContextCompat.getColor(getApplicationContext(), R.color.white));
        mWordRecyclerView.addItemDecoration(decoration);
        mWordRecyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.voice_evaluation_btn).setOnClickListener(this);
        findViewById(R.id.phonetic_alphabet_btn).setOnClickListener(this);

        // The free-tips block and its label exist only for limited users, so mFreeCountTextView
        // stays null otherwise and is null-checked wherever it is updated. For example, with 3
        // attempts used the label reads 2, and with 7 it reads 0.
        if (isLimitCount()) {
            findViewById(R.id.free_tips_layout).setVisibility(View.VISIBLE);
            mFreeCountTextView = findViewById(R.id.free_count_textview);
            mFreeCountTextView.setText(String.valueOf(mFreeCount <= 5 ? 5 - mFreeCount : 0));
            findViewById(R.id.join_vip_textview).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        mDubbingVideoItem = getIntent().getParcelableExtra("video_item");
        // Without an item or a speech result there is nothing to show, and the controller is never
        // built; every button handler checks it for null and does nothing, or shows the error
        // toast.
        if (mDubbingVideoItem == null || mDubbingVideoItem.getSpeechResult() == null) {
            return;
        }

        mResPackCachePath = getIntent().getStringExtra("res_pack_cache_path");
        mDubbingCachePath = getIntent().getStringExtra("dubbing_cache_path");

        onRefreshView();

        // File names are appended directly to the resource cache path, so that path must already
        // end with a separator.
        mDubbingController = new DubbingController(DubbingEvaluationActivity.this, null,
                mResPackCachePath + "audio.mp3", mResPackCachePath + "video.mp4",
                mDubbingCachePath, mDubbingListener);
    }

    /**
     * Called once from initData and again after each completed dubbing. Adapters are created on
     * the first call and only get new data afterwards, so click listeners are not attached twice.
     */
    private void onRefreshView() {
        mScoreTextView.setText(String.valueOf(mDubbingVideoItem.getScore()));
        List<SpeechDetails> detailsList = mDubbingVideoItem.getSpeechResult().getDetails();
        if (mEvaluationWordAdapter == null) {
            mEvaluationWordAdapter = new DubbingEvaluationWordAdapter(getApplicationContext(), detailsList);
            // Tapping any word in the score row opens practice for that word, with the dubbing
            // cache path passed on for its recordings.
            mEvaluationWordAdapter.setOnItemClickListener((view, position) -> {
                startActivity(DubbingWordPracticeActivity.newIntent(getApplicationContext(),
                        mEvaluationWordAdapter.getItem(position), mDubbingCachePath));
            });
            if (mEvaluationWordRecyclerView != null) {
                mEvaluationWordRecyclerView.setAdapter(mEvaluationWordAdapter);
            }
        } else {
            mEvaluationWordAdapter.setListData(detailsList);
        }

        // Words scoring below 60 are treated as weak: a word at 59 is listed and one at 60 is not.
        // Null entries are skipped.
        List<SpeechDetails> words = new ArrayList<>();
        for (SpeechDetails details : detailsList) {
            if (details != null && details.getScore() < 60) {
                words.add(details);
            }
        }
        // With no weak words, the practice section is hidden.
        if (TextTools.isEmpty(words)) {
            findViewById(R.id.strengthened_word_textview).setVisibility(View.GONE);
            if (mWordRecyclerView != null) {
                mWordRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        // Shown again explicitly because an earlier refresh may have hidden this section when
        // there were no weak words.
        findViewById(R.id.strengthened_word_textview).setVisibility(View.VISIBLE);
        if (mWordRecyclerView != null && mWordRecyclerView.getVisibility() != View.VISIBLE) {
            mWordRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mWordAdapter == null) {
            // Only item type 1 from the weak-word adapter opens practice; other types are ignored
            // here.
            mWordAdapter = new DubbingWordAdapter(getApplicationContext(), words, R.drawable.cf6ffef_round_10_bg, (position, itemType) -> {
                if (itemType == 1) {
                    startActivity(DubbingWordPracticeActivity.newIntent(getApplicationContext(),
                            mWordAdapter.getItem(position), mDubbingCachePath));
                }
            });
            if (mWordRecyclerView != null) {
                mWordRecyclerView.setAdapter(mWordAdapter);
            }
        } else {
            mWordAdapter.setListData(words);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.voice_evaluation_btn://语音评测
                DubbingPresenter.gotoYuYinPingCe(this);
                break;
            case R.id.phonetic_alphabet_btn://音标速成
                DubbingPresenter.gotoYinBiaoSuCheng(this);
                break;
            case R.id.join_vip_textview:
                BroadcastUtils.openMemberActivity(this, "367", Utils.getVipType("english"));
                break;
            case R.id.original_sound_btn:
                if (mDubbingController != null) {
                    mDubbingController.onPlaySysAudio();
                }
                break;
            case R.id.dubbing_btn:
                // Dubbing needs both the controller and the line's audio info. If either is
                // missing, the toast below is shown and no attempt is counted.
                if (mDubbingController != null &&
                        mDubbingVideoItem.getAudioInfo() != null) {
                    if (isLimitCount()) {
                        // At 5 or more used attempts the dialog offers membership and the attempt
                        // does not start. Both buttons return true.
                        if (mFreeCount >= 5) {
                            NewConfirmDialog.showDialog(DubbingEvaluationActivity.this, "温馨提示",
                                    "您当前免费体验次数已用完\n开通会员可不限次数评测哦~", " 取消", "去开通", new NewConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            BroadcastUtils.openMemberActivity(DubbingEvaluationActivity.this, "367", Utils.getVipType("english"));
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                            return;
                        }
                        // The attempt is counted and saved before dubbing starts, so one that
                        // later fails or is abandoned still uses up a try.
                        mFreeCount += 1;
                        try {
                            // The stored JSON is read again and only this user's entry is
                            // replaced, keeping other users' counts. If saving fails, the error is
                            // swallowed and the count still rises in memory for this screen.
                            String freeCountStr = Utils.getValue(getApplicationContext(), "DUBBING_FREE_COUNT_KEY", "");
                            JSONObject jsonObj = !TextUtils.isEmpty(freeCountStr) ? new JSONObject(freeCountStr) : new JSONObject();
                            jsonObj.put(GloableParams.getCurrUserId(), mFreeCount);
                            Utils.putValue(getApplicationContext(), "DUBBING_FREE_COUNT_KEY", TextTools.toString(jsonObj));
                        } catch (Throwable e) {
                        }
                        if (mFreeCountTextView != null) {
                            mFreeCountTextView.setText(String.valueOf(mFreeCount <= 5 ? 5 - mFreeCount : 0));
                        }
                    }
                    DubbingAudioInfo audioInfo = mDubbingVideoItem.getAudioInfo();
                    // The controller records against this line's id, texts and read time; the
                    // result comes back through onDubbingComplete.
                    mDubbingController.onStartDubbing(audioInfo.getId(), audioInfo.getSoundText(), audioInfo.getXfText(), audioInfo.getReadTime());
                } else {
                    showToast("数据异常, 请退出重试");
                }
                break;
            case R.id.playback_btn:
                if (mDubbingController != null) {
                    // Plays the recording path saved by the last onDubbingComplete, or the one
                    // that came in with the item.
                    mDubbingController.onPlayDubbing(mDubbingVideoItem.getRecordCachePath());
                }
                break;
        }
    }

    /**
     * Only dubbing type 0 is limited, and only for users who are neither of the two member kinds
     * nor on the teacher app.
     */
    private boolean isLimitCount() {
        return mDubbingType == 0 && !GloableParams.isIsGlodMember()
                && !GloableParams.isIsPtMember() && !GloableParams.isIsTeacherApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDubbingController != null) {
            mDubbingController.onResume();
        }
        // The evaluation engine is resumed on every resume, even when initData left the controller
        // null.
        EvalEngineMgr.getInstance().onResume("english", "quweipeiyin", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDubbingController != null) {
            mDubbingController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDubbingController != null) {
            mDubbingController.onDestroy();
        }
    }

    /**
     * The second ripple starts 500 ms after the first with the same scale and duration, giving two
     * staggered rings. It is posted on mDubbingBtn, so removeCallbacks on that view cancels it if
     * it is still pending.
     */
    private final Runnable mSecondRippleRunnable = () -> DubbingController.startDubbingAnim(mDubbingAnimView2, 1f, 1.8f, 2000L);

    private DubbingController.OnDubbingListener mDubbingListener = new DubbingController.OnDubbingListener() {
        @Override
        public int[] getAudioTimeNode() {
            DubbingAudioInfo audioInfo = mDubbingVideoItem != null ? mDubbingVideoItem.getAudioInfo() : null;
            return audioInfo == null ? new int[]{0, 0} :
                    new int[]{audioInfo.getStartPointForMS(), audioInfo.getEndPointForMS()};
        }

        @Override
        public String getAudioId() {
            // An empty id is returned when there is no item or audio info.
            return mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ?
                    mDubbingVideoItem.getAudioInfo().getId() : "";
        }

        @Override
        public void onAudioProgress(int status, int posMs) {
        }

        @Override
        public void onAudioPlay(int status, int posMs) {
            if (mPlaySysAudioBtn != null) {
                mPlaySysAudioBtn.setSelected(status == 1);
            }
            if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                mDubbingAnimView1.clearAnimation();
                mDubbingAnimView2.clearAnimation();
                // Removing the pending second ripple first keeps a quick restart from running an
                // old ripple on top of a new one.
                mDubbingBtn.removeCallbacks(mSecondRippleRunnable);
                if (status == 2) {
                    DubbingController.startDubbingAnim(mDubbingAnimView1, 1f, 1.8f, 2000L);
                    mDubbingBtn.postDelayed(mSecondRippleRunnable, 500L);
                }
            }
            if (mPlaybackBtn != null) {
                if (mPlaybackBtnAnimation != null) {
                    mPlaybackBtnAnimation.pauseAnimation();
                }
                if (status == 3) {
                    if (mPlaybackBtnAnimation != null) {
                        mPlaybackBtnAnimation.restartAnimation();
                    }
                } else {
                    // The default icon is set after 200 ms, giving the paused frame animation time
                    // to stop before the image is replaced.
                    mPlaybackBtn.postDelayed(() -> mPlaybackBtn.setImageResource(R.drawable.tch_spoken_record_default), 200L);
                }
            }
            if (mDubbingVideoItem != null) {
                // A new playback clears any error message left by an earlier onAudioError.
                mDubbingVideoItem.setMsg("");
            }
        }

        @Override
        public void onVideoPlay() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onAudioPause(int status) {
            switch (status) {
                case 1:
                    if (mPlaySysAudioBtn != null) {
                        mPlaySysAudioBtn.setSelected(false);
                    }
                    break;
                case 2:
                    if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                        mDubbingAnimView1.clearAnimation();
                        mDubbingAnimView2.clearAnimation();
                        mDubbingBtn.removeCallbacks(mSecondRippleRunnable);
                    }
                    break;
                case 3:
                    if (mPlaybackBtn != null) {
                        if (mPlaybackBtnAnimation != null) {
                            mPlaybackBtnAnimation.pauseAnimation();
                        }
                        mPlaybackBtn.postDelayed(() -> mPlaybackBtn.setImageResource(R.drawable.tch_spoken_record_default), 200L);
                    }
                    break;
            }
        }

        @Override
        public void onAudioError(int status, String msg) {
            LogUtils.d("onAudioError(" + status + ", " + msg + ")");
            // Skips UI updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (mDubbingVideoItem != null) {
                mDubbingVideoItem.setMsg(msg);
            }
            // An error resets the failing button the same way as a pause of that status.
            onAudioPause(status);
        }

        @Override
        public void onDubbingComplete(String mark, float score, SpeechResult result, String wavPath) {
            LogUtils.d("onDubbingComplete(" + (mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ?
                    mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL") + ", " + score + ", " + wavPath + ")");
            if (mDubbingAnimView1 != null && mDubbingAnimView2 != null) {
                mDubbingAnimView1.clearAnimation();
                mDubbingAnimView2.clearAnimation();
                mDubbingBtn.removeCallbacks(mSecondRippleRunnable);
            }
            if (mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null) {
                // The float score is truncated for display, so 87.9 becomes 87.
                mDubbingVideoItem.setScore((int) score);
                mDubbingVideoItem.setSpeechResult(result);
                mDubbingVideoItem.setRecordCachePath(wavPath);
                // Builds coloured text from the English line and the new result, for screens that
                // show the sentence.
                mDubbingVideoItem.setContextSpannable(MySpeech.createColorText(getApplicationContext(),
                        mDubbingVideoItem.getAudioInfo().getEnglish(), result));
                // The screen is refreshed and the result set only when audio info exists, so the
                // caller receives the updated item only after a complete attempt.
                onRefreshView();
                Intent intent = new Intent();
                intent.putExtra("dubbing_video_item", mDubbingVideoItem);
                // The result is replaced after each attempt, so the caller receives the latest one
                // when this screen closes.
                setResult(RESULT_OK, intent);
            }
        }
    };
}
