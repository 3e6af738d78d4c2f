/*
 * Runs a two-role spoken dialogue drill. Lines from the intent list alternate between a recorded
 * voice, which is played, and the user, whose speech is scored by the shared speech evaluation
 * engine. The adapter's current position drives every step. playAudio either plays the line's
 * audio or starts evaluation for it. The player's completion callback and the engine's result
 * callback both call nextItem, which advances the position, swaps roles after the first pass and
 * opens the result screen after the second. The flags canSpeech and isSuspended are shared by the
 * engine callbacks, the timer and the exit dialog, so that evaluation does not start twice and
 * callbacks do nothing while the user is leaving.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.bean.UploadRecordItem;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.questionbank.dialog.NewRoleSwitchAnimDialog;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.manmachine.DialogueListItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NewSpeechDialogueActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {


    /**
     * Packs the user id, book id, unit and line list into the intent that initData later reads
     * back. The list is cast to ArrayList, so callers must pass an ArrayList of parcelable items
     * or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context mContext, String mUserId, String mKey, ModuleSubUnitItem mUnitItem, List<SpeechEvaluationDetailItem> mDataList) {
        Intent intent = new Intent(mContext, NewSpeechDialogueActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("userId", mUserId);
        intent.putExtra("bookId", mKey);
        bundle.putParcelable("item", mUnitItem);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mDataList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the views and the presenter. initData uses mPresenter, the recycler view and the
     * counter view, so it depends on everything set here.
     */
    @Override
    protected void initView() {
        setToolBarTitle("人机对话");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        FitUtils.setMargin(mRecyclerView, 10, 10, 10, 10);
        mRecyclerView.setItemAnimator(null);
        mPresenter = new SpeechPresenter(false, this);

        tvCurCount = (TextView) $(R.id.tv_cur_count);
        ivPlay = (ImageView) $(R.id.iv_play);

        dialogueProgress = findViewById(R.id.dialogue_progress);
        // The ring starts empty and is drawn green on a transparent track. It is the countdown for
        // the user's turn, filled by startEvaluatorTiming.
        dialogueProgress.setProgress(0);
        dialogueProgress.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        dialogueProgress.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        dialogueBtn = findViewById(R.id.dialogue_btn);
        dialogueBtn.setOnClickListener(v -> {
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_dialogue_activity;
    }

    /**
     * Reads the intent extras, prepares the player and the engine, and then builds the list. The
     * unit item and the list must be present, since both are dereferenced here before createList
     * does its own null check.
     */
    @Override
    protected void initData() {
        mUserId = getIntent().getStringExtra("userId");
        mBookId = getIntent().getStringExtra("bookId");
        mUnitItem = getIntent().getParcelableExtra("item");
        mDataList = getIntent().getParcelableArrayListExtra("list");
        Log.e("initData", "initData: " + mUnitItem.getOralunitId() + "  " + mUnitItem);
        mRecyclerView.showLoading();

        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // The counter starts at the first line. It is updated to the current 1-based position
        // whenever playback or speech begins.
        tvCurCount.setText("1/" + mDataList.size());
        // The evaluator path is derived from the book and the oral unit and kept in a field, so
        // that onResume can give it to the singleton engine again.
        this.mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        // Engine callbacks go to speechListener, which scores the line and moves the dialogue on.
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        Utils.keepScreenLongLight(this, true);
        createList();
    }

    private String mUserId;
    private String mBookId;
    private ModuleSubUnitItem mUnitItem;
    /**
     * The adapter owns the current position and the submitted flag that nearly every method here
     * reads and changes.
     */
    NewSpeechDialogueAdapter mAdapter;
    MRecyclerView mRecyclerView;
    private List<SpeechEvaluationDetailItem> mDataList;
    AudioPlayer mAudioPlayer;
    private String mEvaluatorPath;
    private TextView tvCurCount;
    private ImageView ivPlay;
    private ImageView dialogueBtn;
    private CircleProgressView dialogueProgress;

    /**
     * Time values for the user's turn. evaluatorTime grows by 100 per 100 ms tick up to
     * maxEvaluatorTime, which nextItem sets from the line's read time.
     */
    private int evaluatorTime = 0;
    private int maxEvaluatorTime = 0;
    private int evaluatorAgain = 0;
    private Handler evaluatorHandler = new Handler();
    /**
     * Created once on first use and then reused by every later startEvaluatorTiming call, so
     * stopEvaluatorTiming can remove it by identity.
     */
    private Runnable evaluatorTiming;
    /**
     * Becomes true after the single role swap, so the next time the end of the list is reached the
     * session is submitted instead of swapped again.
     */
    private boolean isTransitionRole;
    /**
     * Cleared when an evaluation is requested and set again by the begin, end, result and error
     * callbacks. This keeps a second evaluation from being started before the engine has answered.
     */
    private boolean canSpeech = true;
    private boolean isSuspended = true; //为false时表示页面已暂停或者停止

    /***
     * 是否每句都达到70分
     */
    private boolean isSuccess() {
        if (mAdapter == null) {
            return false;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) == null) {
                continue;
            }
            if (mAdapter.getItemViewType(i) == 0) {
                continue;
            }
            if (mAdapter.getItemViewType(i) == 1) {
                Log.e("isSuccess", "isSuccess: " + mAdapter.getItem(i).getScore() + "  " + mDataList.size());
                if (mAdapter.getItem(i).getScore() < 70) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Assigns roles by comparing each line's reader with the first non-empty reader found. For
     * readers A, B, A, B the types become 0, 1, 0, 1, so A's lines are played and B's lines are
     * spoken by the user. Each line's read time becomes its speech bar maximum.
     */
    private void createList() {
        if (mDataList != null) {
            List<DialogueListItem> mList = new ArrayList<>();
            String readPeople = "";
            for (int i = 0; i < mDataList.size(); i++) {
                DialogueListItem item = new DialogueListItem();
                item.setSpeechItem(mDataList.get(i));
                if (TextUtils.isEmpty(readPeople)) {
                    readPeople = mDataList.get(i).getReadPeople();
                }
                if (TextUtils.equals(readPeople, mDataList.get(i).getReadPeople())) {
                    item.setItemViewType(0);
                } else {
                    item.setItemViewType(1);
                }
                item.setSpeechMaxProgress(mDataList.get(i).getReadTime());
                mList.add(item);
            }
            // Tap types: 0 toggles the current line between pause, stop evaluation and replay. 1
            // shows the stored speech result as text. Any other type works only after submission
            // and jumps playback to the tapped line.
            mAdapter = new NewSpeechDialogueAdapter(this, mList, (position, type) -> {
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                if (type == 0) {
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    } else {
                        if (EvalEngineMgr.getInstance().isEvaluator()) {
                            EvalEngineMgr.getInstance().stopEvaluator();
                        } else {
                            playAudio();
                        }
                    }
                } else if (type == 1) {
                    if (mAdapter.getItem(position).getSpeechResult() != null) {
                        MyResultMsgDialog.ShowDialog(this, mAdapter.getItem(position).getSpeechResult().toString());
                    }
                } else {
                    // Before submission, taps on other lines are ignored, so the user cannot jump
                    // around while the dialogue is running.
                    if (!mAdapter.isSubmit()) {
                        return;
                    }
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mAdapter.setCurrentPosition(position);
                    playAudio();
                }
            });
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(NewSpeechDialogueActivity.this));
            mRecyclerView.setAdapter(mAdapter);
            // The dialogue starts only after the ready countdown finishes. Position -1 means
            // nothing has started yet, so a position that is already set is not restarted.
            NewSpeewchReadyAnimDialog.showDialog(this, new NewSpeewchReadyAnimDialog.OnCountDownTimeAnimListener() {
                @Override
                public void animComplete() {
                    if (mAdapter.getCurrentPosition() == -1) {
                        mAdapter.setCurrentPosition(0);
                        playAudio();
                    }
                }
            });
        }
    }

    /**
     * Advances to the next line and handles the end of the list. With 4 lines, position 3 becomes
     * 4, which is at least 4, so it wraps to 0. On the first wrap, types 0 and 1 are swapped so
     * the user now speaks the other role. On the second wrap, the result screen opens.
     */
    private void nextItem() {
        if (mAdapter == null) {
            return;
        }
        // Clears the countdown ring so the next line's timer starts from zero.
        dialogueProgress.setProgress(0);
        mAdapter.setCurrentPosition(mAdapter.getCurrentPosition() + 1);
        if (mAdapter.getCurrentPosition() < 0) {
            mAdapter.setCurrentPosition(0);
        }
        if (mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
            mAdapter.setCurrentPosition(0);
            if (!isTransitionRole) {
                isTransitionRole = true;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItemViewType(i) == 0) {
                        mAdapter.getItem(i).setItemViewType(1);
                    } else {
                        mAdapter.getItem(i).setItemViewType(0);
                    }
                }
                // Every row's role has changed, so the whole list is refreshed and moved back to
                // the top before the role switch animation plays.
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                NewRoleSwitchAnimDialog.showDialog(this, new NewRoleSwitchAnimDialog.OnRoleSwitchAnimListener() {
                    @Override
                    public void animComplete() {
                        playAudio();
                        // The new first line's read time becomes the countdown limit for the
                        // second pass.
                        maxEvaluatorTime = mDataList.get(mAdapter.getCurrentPosition()).getReadTime();
                    }
                });
            } else {
                // The submitted flag makes the result screen open only once. From then on,
                // playAudio plays the user's recordings instead of running the drill.
                if (!mAdapter.isSubmit()) {
                    mAdapter.setSubmit(true);
                    // Request code 0. When the result screen returns, onActivityResult finishes
                    // this screen.
                    startActivityForResult(NewSpeechResultActivity.newIntent(this, mUserId, mBookId, mUnitItem, mDataList), 0);
                    BroadcastUtils.addPoint(this, "finish_speech_evaluation_challenge", "20", mUnitItem.getOralunitId());
                }
            }
        } else {
            playAudio();
            TopSmoothScroller scroller = new TopSmoothScroller(this);
            scroller.setTargetPosition(mAdapter.getCurrentPosition());
            mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
            // The countdown limit follows the current line's read time, in the same units the
            // timer adds every 100 ms.
            maxEvaluatorTime = mDataList.get(mAdapter.getCurrentPosition()).getReadTime();
        }
    }

    /**
     * Acts on the current line. A position of -1 becomes 0, and any position out of range does
     * nothing. After submission it plays the user's recorded take, falling back to the line's mp3.
     * Before submission, a type 0 line plays its downloaded file, falling back to the mp3 value. A
     * type 1 line starts evaluation.
     */
    private void playAudio() {
        if (mAudioPlayer == null) {
            return;
        }
        Log.e("playAudio", "playAudio: " + mAdapter.getCurrentPosition());
        if (mAdapter.getCurrentPosition() == -1) {
            mAdapter.setCurrentPosition(0);
        }
        if (mAdapter == null) {
            return;
        }
        if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
            return;
        }
        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
        if (item == null || item.getSpeechItem() == null) {
            return;
        }
        // Keeps the active line on screen before audio or evaluation starts.
        mRecyclerView.scrollToPosition(mAdapter.getCurrentPosition());
        if (mAdapter.isSubmit()) { //提交完成，听录音
            // After submission, both roles replay the engine's recording for that line when the
            // file exists. Lines never recorded play their source audio.
            String s = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId());
            if (!FileHelper.fileIsExists(s)) {
                s = item.getSpeechItem().getMp3File();
            }

            //播放路径是否和设置的路径一样，一样则不做任何处理，否则播放路径为空或者不一样则会重新加载
            if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), s)) {
                mAudioPlayer.setPath(s);
            }
            mAudioPlayer.play();
        } else {
            if (mAdapter.getItemViewType(mAdapter.getCurrentPosition()) == 0) { //播放
                // The presenter builds the local download path from the book, line id, mp3 and
                // unit. When that file is missing, the mp3 value from the line itself is passed to
                // the player.
                String s = mPresenter.getDownSavePath(mBookId, item.getSpeechItem().getId(), item.getSpeechItem().getMp3File(), mUnitItem.getOralunitId());
                if (!FileHelper.fileIsExists(s)) {
                    s = item.getSpeechItem().getMp3File();
                }

                //播放路径是否和设置的路径一样，一样则不做任何处理，否则播放路径为空或者不一样则会重新加载
                if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), s)) {
                    mAudioPlayer.setPath(s);
                }
                mAudioPlayer.play();
            } else { // 评测
                startSpeech(item);
            }
        }
    }

    /**
     * 开始评测
     */
    private void startSpeech(DialogueListItem item) {
        if (EvalEngineMgr.getInstance().isEvaluator()) { //正在评测中，需先停止评测
            EvalEngineMgr.getInstance().stopEvaluator();
            if (!canSpeech) {
                return;
            }
            canSpeech = false;
        } else {
            if (item == null) {
                return;
            }
            SpeechEvaluationDetailItem speechItem = item.getSpeechItem();
            if (speechItem == null) {
                return;
            }
            if (!canSpeech) {
                return;
            }
            canSpeech = false;
            // The line's type string is parsed as an int, so a non-numeric type throws
            // NumberFormatException. The read time is passed as the recording limit.
            EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(speechItem.getType()), speechItem.getId(), speechItem.getSoundText(), "", speechItem.getReadTime());
        }
    }

    /***
     * 开始计时
     */
    private void startEvaluatorTiming() {
        Log.e("startEvaluatorTiming", "startEvaluatorTiming: " + maxEvaluatorTime);
        if (evaluatorTiming == null) {
            evaluatorTiming = new Runnable() {
                @Override
                public void run() {
                    if (evaluatorTime < maxEvaluatorTime) {
                        // While isSuspended is false, a tick returns without rescheduling, so the
                        // countdown stays frozen until it is started again.
                        if (!isSuspended) {
                            return;
                        }
                        evaluatorTime += 100;
                        double percent = (double) evaluatorTime / maxEvaluatorTime;
                        int progress = (int) (percent * 100);
                        dialogueProgress.setProgress(progress);
                        evaluatorHandler.postDelayed(this, 100);
                    }
                }
            };
        }
        evaluatorTime = 0;
        evaluatorHandler.postDelayed(evaluatorTiming, 100);
    }

    /**
     * Removes any pending tick, which stops the countdown where it is.
     */
    private void stopEvaluatorTiming() {
        evaluatorHandler.removeCallbacks(evaluatorTiming);
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                case 2: // 开始播放
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null) {
                        return;
                    }
                    if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                        return;
                    }
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item == null) {
                        return;
                    }
                    item.setPlaying(true);
                    // The player's duration becomes the row's play bar maximum, and state 6 fills
                    // that bar.
                    item.setPlayMaxProgress((int) mAudioPlayer.getDuration());
                    //判断哪个角色不需要播放
                    if (item.getSpeechItem().getReadPeople().equals("A")) {
                        // When reader A's line is playing, the play button is disabled and the
                        // countdown ring is hidden, because A's lines are not the user's turn
                        // here.
                        ivPlay.setEnabled(false);
                        ivPlay.setClickable(false);
                        ivPlay.setImageResource(R.drawable.newspeech_stop);
                        dialogueProgress.setVisibility(View.GONE);
                    } else {
                        ivPlay.setEnabled(true);
                        ivPlay.setClickable(true);
                        ivPlay.setImageResource(R.drawable.newspeech_play);
                    }
                    dialogueBtn.setImageResource(R.drawable.newspeech_sys_maingouge);
                    // The counter is 1-based, so position 2 shows as 3 out of the list size.
                    tvCurCount.setText((mAdapter.getCurrentPosition() + 1) + "/" + mDataList.size());
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());

                    break;
                case 3: // 暂停
                    if (!isFinishing() && mAdapter != null && mAdapter.getCurrentPosition() >= 0
                            && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item2 = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item2 != null) {
                            item2.setPlaying(false);
                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                        }
                    }
                    dialogueBtn.setImageResource(R.drawable.newspeech_stop);
                    dialogueProgress.setVisibility(View.GONE);
                    break;
                case 4: // 停止
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null) {
                        return;
                    }
                    if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                        return;
                    }
                    DialogueListItem item5 = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item5 == null) {
                        return;
                    }
                    item5.setPlaying(false);
                    item5.setPlayProgress(0);
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    break;
                case 5: // 播放完成
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null) {
                        return;
                    }
                    if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                        return;
                    }
                    DialogueListItem item4 = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item4 != null) {
                        item4.setPlaying(false);
                        item4.setPlayProgress(0);
                        // Once the row is reset, the controls are locked and the ring is hidden.
                        mAudioPlayer.setmTag();
                        if (item4.getSpeechItem().getReadPeople().equals("A")) {
                            ivPlay.setEnabled(false);
                        }
                        ivPlay.setClickable(false);
                        ivPlay.setImageResource(R.drawable.newspeech_stop);
                        dialogueProgress.setVisibility(View.GONE);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                    dialogueProgress.setProgress(0);
                    //对话主角停止时的处理
                    dialogueBtn.setImageResource(R.drawable.newspeech_stop);
                    dialogueProgress.setVisibility(View.GONE);
                    // A finished recording moves the dialogue on. This is how a played line hands
                    // over to the user's next turn, or to the next played line.
                    nextItem();
                    break;
                case 6: // 播放进度更新
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null) {
                        return;
                    }
                    if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                        return;
                    }
                    DialogueListItem item3 = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item3 == null) {
                        return;
                    }
                    // Reads 0 if the player has already been released, so the row never reads from
                    // a null player.
                    item3.setPlayProgress(mAudioPlayer != null ? (int) mAudioPlayer.getProgress() : 0);
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    // The play button stays disabled while progress is reported.
                    ivPlay.setEnabled(false);
                    ivPlay.setClickable(false);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int playState, Object... args) {
        }

    };

    /**
     * Time in milliseconds when speech began. onResult compares against it and resets it to 0.
     */
    private long speechTime = 0;
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.e("onBeginOfSpeech", "onBeginOfSpeech: ");
            if (!isSuspended) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                return;
            }
            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
            if (item != null) {
                // The dialogue button is locked from the start of speech until a result arrives.
                dialogueBtn.setClickable(false);
                item.setPlaying(false);
                item.setSpeeching(true);
                item.setSpeechProgress(0);
                tvCurCount.setText((mAdapter.getCurrentPosition() + 1) + "/" + mDataList.size());
                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                ivPlay.setEnabled(true);
                ivPlay.setClickable(true);
                ivPlay.setImageResource(R.drawable.newspeech_voice);

                dialogueBtn.setImageResource(R.drawable.newspeech_voice);
                dialogueProgress.setVisibility(View.VISIBLE);
                dialogueProgress.setProgress(0);
            }

            // Starting the clock and the countdown here, rather than at the request, times the
            // user's turn from when the engine actually hears speech.
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            startEvaluatorTiming();
        }

        @Override
        public void onEndOfSpeech() {
            if (isFinishing()) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                return;
            }
            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
            // canSpeech is restored before the row check, so a missing row cannot block the next
            // evaluation.
            canSpeech = true;
            if (item == null) {
                return;
            }
            item.setSpeechProgress(0);
            // The countdown stops when speech ends, even if the result has not arrived yet.
            stopEvaluatorTiming();
            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
            dialogueBtn.setImageResource(R.drawable.newspeech_voice);
            dialogueProgress.setVisibility(View.VISIBLE);
            dialogueProgress.setProgress(0);
        }

        @Override
        public void onResult(SpeechResult result) {
            canSpeech = true;
            long l = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (l < 500) { //间隔时间太短，直接是错误的，取消该结果
                // A dropped result does not call nextItem, so the same line stays current.
                return;
            }
            // While the exit dialog is up, the result is ignored. Choosing to continue replays the
            // current line.
            if (!isSuspended) {
                return;
            }
            dialogueBtn.setClickable(true);
            dialogueBtn.setImageResource(R.drawable.newspeech_voice);
            if (isFinishing()) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                return;
            }
            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
            if (item != null) {
                item.setPlaying(false);
                item.setSpeeching(false);
                item.setSpeechProgress(0);
                // The overall score is truncated to an int for display. For example, 69.9 becomes
                // 69, which is below the 70 that isSuccess requires.
                item.setScore((int) result.getOverall());
                item.setSpeechResult(result);
                SpeechEvaluationDetailItem speechItem = item.getSpeechItem();
                // The presenter stores the result together with the recording path. The stored
                // score is copied into mDataList, which is the list later handed to the result
                // screen.
                SpokenInfo spokenInfo = mPresenter.saveSqlSpoken(mUnitItem.getOralunitId(), speechItem, EvalEngineMgr.getInstance().getEvaluatorPath(speechItem.getId()), result);
                mDataList.get(mAdapter.getCurrentPosition()).setScore(spokenInfo.getScore());
                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
            }
            // The next line plays before the countdown is stopped, so both the played line and the
            // stopped timer start from a reset state.
            nextItem();
            stopEvaluatorTiming();
        }

        @Override
        public void onError(int type, String message) {
            canSpeech = true;
            if (!isFinishing() && mAdapter != null && mAdapter.getCurrentPosition() >= 0
                    && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                if (item != null) {
                    item.setPlaying(false);
                    item.setSpeeching(false);
                    item.setSpeechProgress(0);
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                }
            }
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // The engine is only stopped here if it still reports it is evaluating.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
            stopEvaluatorTiming();
            ConfirmDialog.showDialog(NewSpeechDialogueActivity.this, "评测失败", message, "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    setResult(2);
                    finish();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    playAudio();
                    return true;
                }
            });
        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onProgress(int time, int currLen) {
            if (isFinishing()) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
                return;
            }
            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
            if (item == null) {
                return;
            }
            item.setSpeechProgress(time);
            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
        }

        @Override
        public void onUpdate(int delay) {

        }
    };
    private String speechSavePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        setResult(0);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "", false);
    }

    @Override
    protected void onDestroy() {
        // Stops timer ticks before the views are torn down. Then it releases the player and
        // deletes the engine, and lets the screen turn off again.
        stopEvaluatorTiming();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        Utils.keepScreenLongLight(this, false);
        super.onDestroy();
    }

    /**
     * 上传语音文件 --> 分享
     */
    private void uploadAudio() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
        if (!TextUtils.isEmpty(uploadId)) {
            startShare();
            return;
        }
        if (mAdapter == null) {
            showToast("未找到数据");
            return;
        }
        ArrayList<String> uploadList = new ArrayList<>();
        HashMap<String, UploadRecordItem> dataMap = new HashMap<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) == null) {
                continue;
            }
            if (mAdapter.getItemViewType(i) == 0 || mAdapter.getItemViewType(i) == 1) {
                DialogueListItem item = mAdapter.getItem(i);
                if (item.getSpeechItem() != null) {
                    String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId());
                    if (FileHelper.fileIsExists(evaluatorPath)) {
                        uploadList.add(evaluatorPath);
                        // Each recording's local path is mapped to the record to register, so the
                        // upload results can be matched back to their lines.
                        dataMap.put(evaluatorPath, new UploadRecordItem().setUnitId(mUnitItem.getUnitId()).setSort(item.getSpeechItem().getSort()).setOralunitDetailEn(item.getSpeechItem().getText()).setOralunitDetailId(item.getSpeechItem().getId()).setOralunitDetailZh(item.getSpeechItem().getTranslate()).setUnitConfigId(mUnitItem.getUnitConfigId()));
                    }
                }
            }
        }
        UpLoadProgressDialog.showDialog(this, uploadList, OssUploadItem.UPLOAD_MP3, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isAllSuccess, LinkedHashMap<String, String> linkedHashMap, List<String> failedList) {
                // Records are registered only when every file uploaded. Each returned key is
                // looked up in dataMap, so the keys must be the local paths that were passed in.
                if (failedList.size() == 0) {
                    List<UploadRecordItem> uplaodItemList = new ArrayList<>();
                    for (String key : linkedHashMap.keySet()) {
                        uplaodItemList.add(dataMap.get(key).setMp3File(linkedHashMap.get(key)));
                    }
                    mPresenter.uploadRecord(uplaodItemList);
                } else {
                    AlertDialog.showDialog(NewSpeechDialogueActivity.this, "", "上传失败，请重试！");
                }
            }
        });
    }

    /**
     * Kept in a field so that onActivityResult can forward results to it.
     */
    private ShareDialog shareDialog;

    /**
     * Builds the share dialog from the unit name, the current user's name and a share address that
     * ends with the stored upload id.
     */
    private void startShare() {
        shareDialog = ShareDialog.newDialog(mUnitItem.getName(),
                "挑战人：" + GloableParams.getCurrUser().getName(),
                "https://res.dialogue-share.example/oralunitRecordNew.html?recordId=" + uploadId, "");
        shareDialog.showDialog(this, shareDialog);
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> speechItemList) {
    }

    /**
     * Set by uploadRecordSuccess. Once set, uploadAudio skips the upload and shares directly.
     */
    private String uploadId;

    /**
     * 上传录音成功
     */
    @Override
    public void uploadRecordSuccess(String id) {
        // The id is cached before sharing, so a later share does not upload the same recordings
        // again.
        this.uploadId = id;
        startShare();
    }

    @Override
    public void setError(HttpErrorItem error) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button goes through the same exit path as Back.
        switch (item.getItemId()) { // Respond to the action bar's Up/Home button
            case android.R.id.home:
                exit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing isSuspended freezes the countdown and makes the engine callbacks ignore input while
     * the user decides. Before submission, the dialog offers three choices: continue the current
     * line, restart with the same extras, or leave with result 2. After submission it leaves at
     * once.
     */
    private void exit() {
        this.isSuspended = false;
        if (this.mAudioPlayer != null && this.mAudioPlayer.isPlaying()) {
            this.mAudioPlayer.pause();
        }
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
            stopEvaluatorTiming();
        }
        if (this.mAdapter != null && !this.mAdapter.isSubmit()) {
            NewSpeechDialogueExitDialog.showDialog(this, new NewSpeechDialogueExitDialog.onClick() {
                @Override
                public void Continue() {
                    NewSpeechDialogueActivity.this.isSuspended = true;
                    playAudio();
                }

                @Override
                public void Agin() {
                    NewSpeechDialogueActivity.this.isSuspended = true;
                    // Restarting passes the same list, so the new screen starts with these line
                    // objects and their scores.
                    startActivity(newIntent(NewSpeechDialogueActivity.this, mUserId, mBookId, mUnitItem, mDataList));
                    finish();
                }

                @Override
                public void Exit() {
                    // The flag is restored before finishing so no callback is left gated off.
                    isSuspended = true;
                    setResult(2);
                    finish();
                }
            });
        } else {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

}
