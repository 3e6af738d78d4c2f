/*
 * Shows a list of question options as speech items and lets the user hear each option's reference
 * audio, record and score their own reading through the shared EvalEngineMgr instance, and replay
 * the recording. Callers build the launch Intent with newIntent; initView reads the time limit,
 * then creates the player and points the engine at this user's folder; initData then builds the
 * adapter through loadData. Adapter button callbacks start playback or evaluation, and the player
 * and engine callbacks write results back into the items. Those callbacks share playPosition,
 * selectPosition, mNowEvaluationPosition, mIsPlaySoundtracking and canSpeech to decide which row
 * to update.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.knowledge.adapter.AnswerFollowReadAdapter;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *跟听跟读
 */
public class AnswerFollowReadActivity extends BaseActivity {


    /**
     * Looked up in initView; loadData sets its adapter, so initView must run before initData.
     */
    MRecyclerView mRecyclerView;

    /**
     * Created anew in each loadData call; several callbacks check it for null before touching
     * items.
     */
    AnswerFollowReadAdapter mAdapter;

    // 音频播放器
    AudioPlayer mAudioPlayer;
    // 阅读播放录音的位置
    int playPosition = -1;
    // 正在评测的位置
    int mNowEvaluationPosition = -1;
    /**
     * Index of the one row whose view type is 1; -1 until loadData finds a non-empty list and
     * selects row 0. Player states 3, 4 and 5 ignore rows other than this one.
     */
    int selectPosition = -1;
    // 播放原音为true，播放评测录音为false
    boolean mIsPlaySoundtracking = false;

    // 播放音动画
    private FrameAnimation replayAnimation;
    /**
     * Gate for starting an evaluation: set false when evaluation starts or is stopped, and set
     * true again by every speech callback except progress, and by a failed network check. While
     * false, evaluation clicks return early.
     */
    private boolean canSpeech = true;
    /**
     * Recording limit in seconds, also stored as each item's read time and multiplied by 1000 for
     * the engine.
     */
    private int time;

    /**
     * The list is cast to ArrayList, so passing any other List type throws ClassCastException
     * here.
     */
    public static Intent newIntent(Context context, List<QuestionOptionItem> mList,
                                   String title,int time) {
        Intent intent = new Intent(context, AnswerFollowReadActivity.class);
        intent.putParcelableArrayListExtra("questionOptionList",(ArrayList<? extends Parcelable>)mList);
        intent.putExtra("title", title);
        intent.putExtra("speechTime", time);
        return intent;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.answer_follow_read_activity;
    }

    /*评测结果文件*/
    private String mEvaluatorPath;

    @Override
    protected void initView() {

        String title = getIntent().getStringExtra("title");
        // A missing extra and an explicit 0 both end up as 10 seconds.
        time = getIntent().getIntExtra("speechTime", 10);
        if (time == 0) {
            time = 10;
        }

        setToolBarTitle(title);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        // 评测
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());

        // Results are saved under a folder for the current user; the path is kept in a field so
        // onResume can apply it again.
        String userDir = GloableParams.getCurrUserId();
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, userDir);

        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);

        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        // Any adapter is set later by loadData.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // Cleared before a new list is loaded so a late engine result is not written into it.
        mNowEvaluationPosition = -1;
        // loadData calls size() on this list, so the launch Intent must carry the extra.
        List<QuestionOptionItem> mList = getIntent().getParcelableArrayListExtra("questionOptionList");
        loadData(mList);
    }

    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            // Only states 2 to 5 change anything; every other state is ignored.
            switch (state) {
                case 2:
                    // Playback is not left running while the engine is evaluating.
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        mAudioPlayer.stop();
                    }
                    if (!isFinishing() && mAdapter != null
                            && playPosition != -1
                            && mAdapter.getItemCount() >= playPosition) {
                        // The flag tells which row flag to set: reference audio also clears the
                        // row's message and refreshes it, a recording only sets its flag without a
                        // refresh.
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(true);
                            mAdapter.getItem(playPosition).setMsg("");
                            mAdapter.notifyItemChanged(playPosition);
                        } else {
                            mAdapter.getItem(playPosition)
                                    .setPlayEvaluation(true);
                        }
                    }
                    break;
                // States 3 and 5 share handling: only the selected row is reset, its replay icon
                // goes back to the static image, and the flag for the kind of audio just playing
                // is cleared.
                case 3:
                case 5:
                    if (!isFinishing() && mAdapter != null
                            && playPosition != -1
                            && mAdapter.getItemCount() >= playPosition) {
                        if (playPosition != selectPosition) {
                            return;
                        }
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        mAdapter.getIvRecord().setImageResource(R.drawable.replay_yellow_icon);
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(
                                    false);
                        } else {
                            mAdapter.getItem(playPosition)
                                    .setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                // Unlike 3 and 5, this state also resets mIsPlaySoundtracking, even for a
                // non-selected row. Playback then counts as a recording until doSpeechClick sets
                // the flag again.
                case 4:
                    if (!isFinishing() && mAdapter != null
                            && playPosition != -1
                            && mAdapter.getItemCount() >= playPosition) {
                        if (playPosition != selectPosition) {
                            mIsPlaySoundtracking = false;
                            return;
                        }
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(
                                    false);
                        } else {
                            mAdapter.getItem(playPosition)
                                    .setPlayEvaluation(false);
                        }
                        if (replayAnimation != null) {
                            replayAnimation.pauseAnimation();
                        }
                        mAdapter.notifyItemChanged(playPosition);
                        mIsPlaySoundtracking = false;
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... args) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

    };
    /**
     * Handles the three per-row buttons: reference audio, evaluation and replay of the user's
     * recording.
     */
    private final AnswerFollowReadAdapter.OnSpeechListener onSpeechListener = new AnswerFollowReadAdapter.OnSpeechListener() {
        @Override
        public void doSpeechClick(int position) {
            // Reference audio is refused while the engine is evaluating.
            if (mAdapter.getItem(position) == null)
                return;
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                showToast("正在评测...");
                return;
            }
            if (replayAnimation != null)
                replayAnimation.pauseAnimation();
            // 停止评测
            if (EvalEngineMgr.getInstance().isEvaluator()
                    || mNowEvaluationPosition != -1) {
                // The isEvaluator case already returned above, so this runs only when a position
                // is still recorded; clearing it stops a late result from being written to that
                // row.
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            // Acts as a toggle: any playing audio is paused, otherwise this row's reference audio
            // starts.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(position) == null)
                    return;
                // All rows are redrawn before playPosition moves to the new row.
                mAdapter.notifyDataSetChanged();
                playPosition = position;
                String outfileForPlay = mAdapter.getItem(position).getQuestionOptionItem().getContentAudio();
                if (!TextUtils.isEmpty(outfileForPlay)) {
                    // The same file is resumed without setPath; both branches set the flag before
                    // play() so the player callbacks treat it as reference audio.
                    if (mAudioPlayer.getPlayPath().equals(outfileForPlay)) {
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    } else {
                        mAudioPlayer.setPath(outfileForPlay);
                        mIsPlaySoundtracking = true;
                        mAudioPlayer.play();
                    }
                }
            }
        }

        @Override
        public void doEvaluationClick(int position) {
            // Checked first; canSpeech is reset so the next tap can retry.
            if (!Utils.isNetworkAvailable(AnswerFollowReadActivity.this)) {
                canSpeech = true;
                showToast("网络不可用，请检查后重试！");
                return;
            }
            if (replayAnimation != null)
                replayAnimation.pauseAnimation();
            // 正在评测
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                // A second tap while evaluating stops the engine; canSpeech stays false until an
                // engine callback sets it true.
                EvalEngineMgr.getInstance().stopEvaluator();
                if (!canSpeech)
                    return;
                canSpeech = false;
                return;
            } else {
                // 开始评测
                // 停止音频播放器
                if (mAudioPlayer.isPlaying())
                    mAudioPlayer.stop();
                // Playback is stopped before this gate, so a gated tap still stops audio.
                if (!canSpeech)
                    return;
                canSpeech = false;
                if (position >= 0){

                    SpeechItem mSpeechItem = mAdapter.getItem(position);
                    QuestionOptionItem item = null;
                    if (mSpeechItem != null)
                        item = mSpeechItem.getQuestionOptionItem();
                    if (item == null)
                        return;

                    // loadData gives row i the id i, so row 0 has id 0 and becomes 100 here, row 3
                    // keeps 3. The id is also the name onResult uses to find the local recording.
                    if (mSpeechItem.getId() <= 0)
                        mSpeechItem.setId(position+100);
                    mNowEvaluationPosition = position;
                    // The limit is in milliseconds: the default 10 seconds becomes 10000.
                    EvalEngineMgr.getInstance().startEvaluator(2,
                            String.valueOf(mSpeechItem.getId()), item.getContent(), "", time * 1000);
                }
            }
        }

        @Override
        public void doPlayClick(int position) {
            if (mAdapter.getItem(position) == null)
                return;
            // 正在评测
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                showToast("正在评测...");
                return;
            }
            // 停止音频播放器
            if (mIsPlaySoundtracking) {
                // If reference audio was playing it is stopped and the flag cleared, so the check
                // below finds nothing playing and starts the recording instead of only stopping.
                if (mAudioPlayer.isPlaying())
                    mAudioPlayer.stop();
                mIsPlaySoundtracking = false;
            }
            // With only a recording playing, a tap stops it.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            } else {
                playPosition = position;
                SpeechItem item = mAdapter.getItem(position);
                LogUtils.e(item.getEvaluationPath());
                // A row with no evaluation path has never been scored, so nothing is played.
                if (TextUtils.isEmpty(item.getEvaluationPath())) {
                    showToast("请先评测~");
                    return;
                }
                // The old animation is released before a new one is bound to the adapter's current
                // record image.
                if (replayAnimation != null) {
                    replayAnimation.pauseAnimation();
                    replayAnimation.release();
                    replayAnimation = null;
                }
                replayAnimation = new FrameAnimation(AnswerFollowReadActivity.this,
                        mAdapter.getIvRecord(), R.drawable.yellow_replay_play_anmilist, true);
                mAudioPlayer.setPath(item.getEvaluationPath(), true);
                mAudioPlayer.play();
            }

        }
    };

    /**
     * Time at which the engine last reported the start of speech, and 0 after each result.
     */
    private long speechTime = 0;
    private final SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onUpdate(int state) {

        }

        @Override
        public void onResult(SpeechResult result) {
            canSpeech = true;
            // A result arriving under 500 ms after speech began is dropped: start at 1000 and
            // result at 1300 gives 300, which is ignored. If no start was seen, speechTime is 0, t
            // is large and the result is kept.
            long t = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (t < 500) {
                return;
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            if (mNowEvaluationPosition >= 0 && !isFinishing() && mAdapter != null
                    && mNowEvaluationPosition != -1
                    && mAdapter.getItemCount() >= mNowEvaluationPosition) {
                SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                // The overall score is cast to int, dropping any fraction, so 87.6 becomes 87.
                item.setScore((int) result.getOverall());
                item.setSpeechResult(result);
                item.setResultContext(MySpeech.createColorText1(AnswerFollowReadActivity.this, item
                        .getQuestionOptionItem().getContent(), result));
                // An audio URL from the result is preferred; otherwise the local file named by the
                // item id is used.
                if (!TextUtils.isEmpty(result.getAudioUrl())) {
                    item.setEvaluationPath(result.getAudioUrl());
                } else {
                    item.setEvaluationPath(EvalEngineMgr.getInstance()
                            .getEvaluatorPath(String.valueOf(item.getId())));
                }
                // Clears the in-progress flag set by onBeginOfSpeech or onEndOfSpeech.
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }

        }

        @Override
        public void onProgress(int volume, int data) {
            // The bar's maximum is only reset when the engine reports a different value; volume is
            // shown as progress.
            if (!isFinishing() && mAdapter.getSeekBar() != null) {
                if (mAdapter.getSeekBar().getMax() != data) {
                    mAdapter.getSeekBar().setMax(data);
                }
                mAdapter.getSeekBar().setProgress(volume);
            }

        }

        @Override
        public void onError(int code, String message) {
            // canSpeech is reset and the row's in-progress flag is cleared before the message is
            // shown.
            canSpeech = true;
            if (mNowEvaluationPosition != -1 && mAdapter != null
                    && mAdapter.getItem(mNowEvaluationPosition) != null) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
            showToast(message);

        }

        @Override
        public void onEndOfSpeech() {
            // Like onBeginOfSpeech, this keeps the row marked as in progress; only onResult,
            // onError or a row switch clear it.
            canSpeech = true;
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }

        }

        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }

        }
    };


    /**
     * Wraps each option in a SpeechItem with view type 0 and id equal to its index, then marks row
     * 0 as type 1 and selected.
     */
    public void loadData(List<QuestionOptionItem> mList){

        List<SpeechItem> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++){
            list.add(new SpeechItem().setItemViewType(0).setId(i).setQuestionOptionItem(mList.get(i)).setReadTime(time));
        }

        mAdapter = new AnswerFollowReadAdapter(this, list, onSpeechListener);
        if (!list.isEmpty()) {
            SpeechItem item = mAdapter.getItem(0);
            item.setItemViewType(1);
            selectPosition = 0;
        }

        // Only taps on type-0 rows act. Audio stops first, the tap is refused while evaluating,
        // the old row's flags are cleared, the new row becomes type 1 and is scrolled to the top.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (mAdapter.getItem(position) == null) return;
                if (mAdapter.getItemViewType(position) == 0) {
                    // Tapping the row that is already selected does nothing.
                    if (position == selectPosition)return;
                    if (mAudioPlayer.isPlaying())mAudioPlayer.stop();
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        showToast("正在评测...");
                        return;
                    }
                    if (replayAnimation != null) replayAnimation.pauseAnimation();
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                    mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                    mAdapter.getItem(selectPosition).setEvaluation(false);
                    if (mAdapter.getItem(position) != null)
                        mAdapter.getItem(position).setItemViewType(1);
                    mAdapter.notifyDataSetChanged();
                    selectPosition = position;
                    mAdapter.setSelectedPos(position);
                    // TopSmoothScroller moves the tapped row to the top of the list instead of
                    // only into view.
                    RecyclerView.SmoothScroller scroller = new TopSmoothScroller(AnswerFollowReadActivity.this);
                    scroller.setTargetPosition(position);
                    mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
                }
            }
        });

        // The click listener is attached before the adapter is handed to the view.
        mRecyclerView.setAdapter(mAdapter);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // The engine is one shared instance, so this screen sets its path and listener again on
        // every resume before onResume is called.
        if (!TextUtils.isEmpty(mEvaluatorPath))
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        if (speechListener != null)
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().onResume("english",
                "AnswerFollowReadActivity", false);
    }


    /**
     * Releases the player, the engine and any replay animation before the base class runs
     * onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        super.onDestroy();
    }

}
