package com.evrovo.yyb.microclass.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.adapter.OraExerciseAdapter;
import com.evrovo.yyb.microclass.exercise.bean.OraItem;
import com.evrovo.yyb.microclass.exercise.bean.OralunitExerciseDetailItem;
import com.evrovo.yyb.microclass.exercise.bean.OralunitExerciseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 口语跟读
 */

public class OraExerciseFragment extends BaseFragment {

    MRecyclerView mRecyclerView;
    CircleProgressView cpRecord;
    CheckBox cbRecord;

    /**
     * Built lazily on the first line of each round and replaced again in showResult, so callbacks
     * always act on whichever list is currently shown.
     */
    OraExerciseAdapter mAdapter;
    AudioPlayer mAudioPlayer;
    /**
     * The user line currently being scored. onClick and onBeginOfSpeech need it non-null, and it
     * keeps the last user line after a round ends.
     */
    OralunitExerciseDetailItem mDetailItem;
    OralunitExerciseItem mItem;
    /**
     * Folder where the engine writes recordings. It is computed once in onFirstUserVisible and
     * reapplied before each evaluation.
     */
    String saveFileDirPath;

    int recorderMaxTime = 120000;

    /**
     * Adapter row that the audio listener updates. It is set to the last row before a dialogue
     * line plays, or to the tapped row in the result list.
     */
    int playAudioPosition = -1; // 正在播放中的位置
    /**
     * Stays -1 during the dialogue. In the result list it holds the tapped child id, and the value
     * 2 makes the listener update the recording-playback fields instead of the source-audio ones.
     */
    int playAudioPositionChild = -1; // 正在播放中的子按钮

    /**
     * Index into the dialogue list of the line last added. It is -1 before the first line and is
     * reset to -1 when the role switches.
     */
    int currentPosition = -1;
    /**
     * Role the user reads: B in the first round and A after the countdown. A line is the user's
     * when its readPeople equals this value.
     */
    String currentRoles = "B";
    /**
     * Stays empty unless the signed-in user has a photo; it is attached to each user row.
     */
    String userHeadImg = "";

    /**
     * Counts down to 2 and then 1 on the countdown's two repeats, and it is never reset.
     */
    int roleCountdownTime = 3;

    /**
     * Round-B rows, kept so showResult can still merge them after mAdapter has been replaced for
     * round A.
     */
    List<OraItem> oraItems;

    /**
     * Set by showResult so that playback ending in the result list no longer advances the
     * dialogue.
     */
    boolean isShowResult = false;

    public OraExerciseFragment() {
    }

    /**
     * Passes the exercise as a Parcelable under key item, which initViewsAndEvents reads back.
     */
    public static OraExerciseFragment newFragment(OralunitExerciseItem item) {
        OraExerciseFragment fragment = new OraExerciseFragment();
        Bundle argument = new Bundle();
        argument.putParcelable("item", item);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.imitate_exercise_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // If mItem ends up null, addItem returns at once and nothing starts.
        mItem = getArguments().getParcelable("item");

        cpRecord = ((CircleProgressView) $(R.id.recording_cpv));
        cbRecord = (CheckBox) $(R.id.recording_cb);
        cpRecord.setOnClickListener(this);
        // The record button stays disabled until onFirstUserVisible or a tips click enables it.
        cpRecord.setEnabled(false);

        cpRecord.setProgressColor(ContextCompat.getColor(mActivity, R.color.green5));
        cpRecord.setProgress(0);
        $(R.id.controller_fl).setVisibility(View.GONE);
        getTextView(R.id.recording_msg).setText("等待中...");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            // Tapping the list's tips row shows the controls, enables recording and advances one
            // line.
            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                $(R.id.controller_fl).setVisibility(View.VISIBLE);
                cpRecord.setEnabled(true);
                addItem();
            }
        });
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.showLoading();

        hideLoading();

        // Starts the dialogue at once. With the default role B, the first line either begins
        // playing or begins evaluation.
        addItem();
    }

    /**
     * Advances one line. A line of the user's role adds a type 1 row and starts evaluation; any
     * other line adds a type 0 row and plays its audio. The next call comes from the evaluation
     * result, from playback end (event 5), or at once for a line with no audio file.
     */
    private void addItem() {
        if (null == mItem || mItem.getWeiclassOralunitDetailList() == null) {
            return;
        }
        // Example with four lines: calls move currentPosition through 0 to 3, and the fifth call
        // reaches 4, which equals the size and ends the round.
        currentPosition++;
        if (currentPosition >= mItem.getWeiclassOralunitDetailList().size()) {
            if (TextUtils.equals(currentRoles, "B")) { // 当轮到B也结束了
                mRecyclerView.setVisibility(View.GONE);
                $(R.id.role_switch).setVisibility(View.VISIBLE);

                // Saves the round-B rows. The adapter is set to null when the countdown ends, so
                // this list is the only remaining hold on those rows for showResult.
                oraItems = new ArrayList<>();
                oraItems = mAdapter.getListData();

                $(R.id.controller_fl).setVisibility(View.GONE);

                switchRoleCountdownAnimator(getTextView(R.id.role_time));

            } else {
                $(R.id.controller_fl).setVisibility(View.GONE);

                showResult();
            }
            return;
        }
        // A null entry returns without scheduling another call, so the sequence stops at that
        // entry.
        OralunitExerciseDetailItem itemDetail = mItem.getWeiclassOralunitDetailList().get(currentPosition);
        if (null == itemDetail) {
            return;
        }

        if (!TextUtils.isEmpty(itemDetail.getReadPeople()) && itemDetail.getReadPeople().equals(currentRoles)) {
            OraItem item = new OraItem().setItemViewType(1).setItem(itemDetail).setImageUrl(userHeadImg);
            if (null == mAdapter) {
                List<OraItem> pointItems = new ArrayList<>();
                pointItems.add(item);
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                mAdapter = new OraExerciseAdapter(mActivity, pointItems, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childID) {

                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.add(item);
            }
            mDetailItem = itemDetail;

            // Path and listener are set on the shared engine right before each start, so the
            // result comes back to this fragment's listener.
            if (!TextUtils.isEmpty(saveFileDirPath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(saveFileDirPath);
            }
            if (this.speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(this.speechListener);
            }
            // Integer.parseInt throws NumberFormatException if the line's type is not a decimal
            // integer. The result or error arrives in speechListener, which either advances or
            // waits for a retry.
            EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(itemDetail.getType()), itemDetail.getId(), itemDetail.getText(), "", itemDetail.getReadTime());
        } else {
            OraItem item = new OraItem().setItemViewType(0).setItem(itemDetail);
            if (null == mAdapter) {
                List<OraItem> pointItems = new ArrayList<>();
                pointItems.add(item);
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                mAdapter = new OraExerciseAdapter(mActivity, pointItems, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childID) {

                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.add(item);
            }
            // The new row is the last one, so its index is the count minus one. The listener
            // updates that row while the line plays.
            playAudioPosition = mAdapter.getItemCount() - 1;
            playAudio(itemDetail);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recording_cpv) {
            if (mDetailItem == null) {
                return;
            }
            // A tap while the engine is evaluating stops it. Otherwise, if no audio is playing,
            // the tap re-runs the current user line, which is how a line is retried after onError.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                if (mAudioPlayer == null || !mAudioPlayer.isPlaying()) {
                    if (!TextUtils.isEmpty(saveFileDirPath)) {
                        EvalEngineMgr.getInstance().setEvaluatorPath(saveFileDirPath);
                    }
                    if (this.speechListener != null) {
                        EvalEngineMgr.getInstance().setSpeechListener(this.speechListener);
                    }
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(mDetailItem.getType()), mDetailItem.getId(), mDetailItem.getText(), "", mDetailItem.getReadTime());
                }
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        if (null != GloableParams.getCurrUser() && !TextUtils.isEmpty(GloableParams.getCurrUser().getPhoto())) {
            userHeadImg = GloableParams.getCurrUser().getPhoto();
        }
        cpRecord.setEnabled(true);
        showLoading("初始化引擎...");
        if (TextUtils.isEmpty(saveFileDirPath)) {
            saveFileDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, "microclass", "evaluator");
        }
        EvalEngineMgr.getInstance().initEngine(getContext());
    }

    /**
     * A line without an mp3 path advances at once through addItem, so consecutive lines without
     * audio are passed through recursively within one call.
     */
    private void playAudio(OralunitExerciseDetailItem item) {
        if (item == null || TextUtils.isEmpty(item.getMp3File())) {
            addItem();
            return;
        }
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        mAudioPlayer.setPath(item.getMp3File());
        mAudioPlayer.play();
    }

    /**
     * Playback toggle for result rows, keyed on the file path.
     */
    private void playAudio(int position, int childID, String mp3Path) {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // With no path set yet, only the row, child and path are recorded; play is not called on
        // this branch.
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            playAudioPosition = position;
            playAudioPositionChild = childID;
            mAudioPlayer.setPath(mp3Path);
        } else {
            // Same path as the current one: the tap toggles between pause and play.
            if (mAudioPlayer.getPlayPath().equals(mp3Path)) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                // Different path: the current audio is paused, then the new row and child are
                // recorded before switching, so later events land on the new row.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
                playAudioPosition = position;
                playAudioPositionChild = childID;

                mAudioPlayer.setPath(mp3Path);
                mAudioPlayer.play();
            }
        }
    }


    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            switch (what) {
                //开始
                case 2: {

                    // Event 2 hides the record controls and disables the button while audio plays.
                    // It marks the row as playing, with the player's duration as the bar's
                    // maximum.
                    if (!mActivity.isFinishing() && mAdapter.getItemCount() > 0) {
                        $(R.id.controller_fl).setVisibility(View.GONE);
                        cpRecord.setEnabled(false);
                        OraItem item = mAdapter.getItem(playAudioPosition);
                        if (item != null) {
                            if (playAudioPositionChild == 2) {
                                item.setPlayEvaluation(true);
                                item.setPlayEvaluationProgress(0);
                                item.setPlayEvaluationMaxProgress((int) mAudioPlayer.getDuration());
                            } else {
                                item.setPlayAudio(true);
                                item.setPlayAudioProgress(0);
                                item.setPlayAudioMaxProgress((int) mAudioPlayer.getDuration());
                            }
                            mAdapter.notifyItemChanged(playAudioPosition);
                        }
                    }
                }
                break;
                //播放中
                case 6: {
                    // Event 6 copies the player's position into the row's bar, but only while
                    // playAudioPosition is a valid row.
                    if (!mActivity.isFinishing() && playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        OraItem item = mAdapter.getItem(playAudioPosition);
                        if (item != null) {
                            if (playAudioPositionChild == 2) {
                                item.setPlayEvaluationProgress((int) mAudioPlayer.getProgress());
                            } else {
                                item.setPlayAudioProgress((int) mAudioPlayer.getProgress());
                            }
                            mAdapter.notifyItemChanged(playAudioPosition);
                        }
                    }
                }
                break;
                //播放结束
                case 5: {
                    // Event 5 re-enables recording and clears the row's playing state.
                    if (!mActivity.isFinishing() && playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        cpRecord.setEnabled(true);
                        OraItem item = mAdapter.getItem(playAudioPosition);
                        if (item != null) {
                            if (playAudioPositionChild == 2) {
                                item.setPlayEvaluation(false);
                                item.setPlayEvaluationMaxProgress(0);
                            } else {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                            }
                            mAdapter.notifyItemChanged(playAudioPosition);
                        }
                    }

                    // During the dialogue, this is what moves on to the next line after a played
                    // line. In the result list it does nothing further.
                    if (!isShowResult) {
                        addItem();
                    }
                }
                break;
                // Event 4 clears the row and re-enables recording like event 5, but it does not
                // advance.
                case 4: {
                    if (!mActivity.isFinishing() && playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        cpRecord.setEnabled(true);
                        OraItem item = mAdapter.getItem(playAudioPosition);
                        if (item != null) {
                            if (playAudioPositionChild == 2) {
                                item.setPlayEvaluation(false);
                                item.setPlayEvaluationProgress(0);
                            } else {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                            }
                            mAdapter.notifyItemChanged(playAudioPosition);
                        }
                    }
                }
                break;
                // Event 3 clears the row without re-enabling recording or advancing.
                case 3: {
                    if (!mActivity.isFinishing() && playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        OraItem item = mAdapter.getItem(playAudioPosition);
                        if (item != null) {
                            if (playAudioPositionChild == 2) {
                                item.setPlayEvaluation(false);
                                item.setPlayEvaluationProgress(0);
                            } else {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                            }
                            mAdapter.notifyItemChanged(playAudioPosition);
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... obj) {
        }

        @Override
        public void audioPlayerError(int errorCode, int extra, Object... obj) {
        }
    };

    @Override
    public void onVisibilityChangedToUser(boolean isVisible) {
        super.onVisibilityChangedToUser(isVisible);
        // Each time the fragment becomes visible, the path and listener are set again on the
        // shared engine before onResume.
        if (isVisible) {
            if (!TextUtils.isEmpty(saveFileDirPath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(saveFileDirPath);
            }
            if (this.speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(this.speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english", "OraExerciseFragment", false);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Pausing leaves the path set, so in the result list a later tap on the same path resumes
        // it.
        if (null != mAudioPlayer) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the player and deletes the shared engine when the view is torn down.
        if (null != mAudioPlayer) {
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
    }

    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // An evaluation that begins with no current line is stopped at once.
            if (mDetailItem == null) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            $(R.id.controller_fl).setVisibility(View.VISIBLE);
            cbRecord.setChecked(true);
            // The ring's maximum and value both start at the line's read time. onProgress then
            // replaces them with the engine's own figures.
            cpRecord.setMaxProgress(mDetailItem.getReadTime());
            cpRecord.setProgress(mDetailItem.getReadTime());
            getTextView(R.id.recording_msg).setText("正在说话...");
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(SpeechResult results) {
            cpRecord.setMaxProgress(0);
            cpRecord.setProgress(0);
            cbRecord.setChecked(false);
            getTextView(R.id.recording_msg).setText("等待中...");

            // The user row is always the last one, since addItem appends a row and then waits for
            // this result before adding another.
            OraItem item = mAdapter.getItem(mAdapter.getItemCount() - 1);
            item.setEvaluationResult(results);
            // If getOverall returns a fractional value, the (int) cast drops the fraction; for
            // example, 87.6 is stored as 87.
            item.setEvaluationSocre((int) results.getOverall());
            item.setContextSpannable(MySpeech.createColorText(mActivity, item.getItem().getText(), results));

            // Scoring a user line is what moves the dialogue on to the next line.
            addItem();
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Errors leave currentPosition unchanged, so the next record tap in onClick restarts
            // the same line.
            cpRecord.setMaxProgress(0);
            cpRecord.setProgress(0);
            cbRecord.setChecked(false);
            getTextView(R.id.recording_msg).setText("点击重试...");
            showToast(msg);
        }

        @Override
        public void onUpdate(int action) {
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onProgress(int progress, int maxProgress) {
            if (!mActivity.isFinishing()) {
                // The maximum is reset only when the engine reports a different one; progress is
                // then set against it.
                if (cpRecord.getMaxProgress() != maxProgress) {
                    cpRecord.setMaxProgress(maxProgress);
                }
                cpRecord.setProgress(progress);
            }
        }
    };

    private void switchRoleCountdownAnimator(final TextView view) {
        // Shrinks and grows the text size from 100 to 60 and back over one second. With a repeat
        // count of 2 there are three runs, so the role switch takes three seconds.
        ObjectAnimator countDownAnimator = ObjectAnimator.ofFloat(view, "textSize", 100, 60, 100);
        countDownAnimator.setDuration(1000);
        countDownAnimator.setRepeatCount(2);
        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Fires twice, after the first and second runs, showing 2 and then 1.
                roleCountdownTime--;
                view.setText("" + roleCountdownTime);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mActivity.isFinishing()) {
                    currentRoles = "A";
                    mRecyclerView.setVisibility(View.VISIBLE);
                    $(R.id.role_switch).setVisibility(View.GONE);
                    currentPosition = -1;
                    mAdapter = null;
                    addItem();
                }
            }
        });
        countDownAnimator.start();
    }

    private void showResult() {
        // Maps each line id to the user's scored row. Round-A rows are put after round-B rows, so
        // an id present in both keeps the round-A row.
        Map<String, OraItem> ids = new HashMap<>();

        if (null != oraItems) {
            for (int i = 0; i < oraItems.size(); i++) {
                if (oraItems.get(i).getItemViewType() == 1) {
                    ids.put(oraItems.get(i).getItem().getId(), oraItems.get(i));
                }
            }
        }

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItemViewType(i) == 1) {
                OraItem item = mAdapter.getItem(i);
                ids.put(item.getItem().getId(), item);
            }
        }

        List<OraItem> oraItemList = new ArrayList<>();
        // Rows are ordered by the dialogue list, and lines with no scored row are skipped.
        // Example: lines A1, B1, A2, B2 give round-B rows B1, B2 and round-A rows A1, A2, shown as
        // A1, B1, A2, B2.
        for (int i = 0; i < mItem.getWeiclassOralunitDetailList().size(); i++) {
            OralunitExerciseDetailItem detailItem = mItem.getWeiclassOralunitDetailList().get(i);
            if (ids.containsKey(detailItem.getId())) {
                // setItemViewType(2) changes the stored rows themselves, so the new adapter draws
                // them as result rows.
                oraItemList.add(ids.get(detailItem.getId()).setItemViewType(2));
            }
        }

        isShowResult = true;

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = new OraExerciseAdapter(mActivity, oraItemList, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childID) {
                if (mAdapter.getItem(position) == null) {
                    return;
                }

                // Child clicks act only on type 2 rows.
                switch (mAdapter.getItemViewType(position)) {
                    case 2: {
                        OraItem item = mAdapter.getItem(position);
                        if (item == null) {
                            return;
                        }
                        switch (childID) {
                            // Child 0 shows the raw evaluation result as text in a dialog.
                            case 0: {
                                if (item.getEvaluationResult() != null) {
                                    MyResultMsgDialog.ShowDialog(mActivity, item.getEvaluationResult().toString());
                                }
                            }
                            break;
                            // Child 1 plays the line's source audio, and only when the line has an
                            // mp3 path.
                            case 1: {
                                if (item.getItem() == null) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(item.getItem().getMp3File())) {
                                    playAudio(position, childID, item.getItem().getMp3File());
                                }
                            }
                            break;
                            case 2: {
                                // Child 2 plays the user's recording, looked up by line id through
                                // the engine, and only if that file exists.
                                if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()))) {
                                    playAudio(position, childID, EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId()));
                                }
                            }
                            break;
                            default: {
                            }
                            break;
                        }
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

}
