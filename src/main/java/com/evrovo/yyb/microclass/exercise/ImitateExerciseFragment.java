/*
 * Drives one imitation exercise page: it lists the item's title, text, image and reference audio
 * as rows, records the learner's spoken answer, and appends that recording as a playable row.
 * initViewsAndEvents reads the item and fixes the recording path, and onFirstUserVisible builds
 * the list. After that, taps on the progress ring start or stop the Recorder, whose listener
 * drives a countdown and adds the answer row. One AudioPlayer is shared by the reference-audio row
 * and the answer row. The row being played is tracked in playAudioPosition, and the player
 * listener writes playback state back into that row.
 */
package com.evrovo.yyb.microclass.exercise;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.AlertTextDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.adapter.ImitateExerciseAdapter;
import com.evrovo.yyb.microclass.exercise.bean.ImitateExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.ImitateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImitateExerciseFragment extends BaseFragment {
    ImitateExerciseItem mItem;
    ImitateExerciseAdapter mAdapter;
    MRecyclerView mRecyclerView;
    Recorder mRecorder;
    /**
     * Recording limit in milliseconds: 1000 * 60 * 2 = 120000, i.e. two minutes; it is both the
     * ring's maximum progress and the countdown length.
     */
    int recorderMaxTime = 1000 * 60 * 2;

    CircleProgressView cpRecord;
    CheckBox cbRecord;

    String recorderPath;

    /**
     * Index of the row whose playback state the player listener updates; -1 means no row.
     */
    int playAudioPosition = -1;
    /**
     * Index of the appended answer row, or -1 while there is none; it is always the last row
     * because it is only ever added at the end.
     */
    int answerPosition = -1;


    public static ImitateExerciseFragment newFragment(ImitateExerciseItem item) {
        ImitateExerciseFragment fragment = new ImitateExerciseFragment();
        Bundle bundle = new Bundle();
        // The item is read back under the same "item" key in initViewsAndEvents, so both keys must
        // match.
        bundle.putParcelable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // Rows are added in a fixed order, title (1), text (2), image (3) and audio (4), and each
        // only when its field is non-empty. Type 5 is reserved for the answer row added later by
        // addAnswerItem.
        List<ImitateItem> list = new ArrayList<>();
        if(mItem != null) {
            if (!TextUtils.isEmpty(mItem.getTitle())) {
                list.add(new ImitateItem().setItemViewType(1).setItem(mItem));
            }
            if (!TextUtils.isEmpty(mItem.getText())) {
                list.add(new ImitateItem().setItemViewType(2).setItem(mItem));
            }
            if (!TextUtils.isEmpty(mItem.getTextImg())) {
                list.add(new ImitateItem().setItemViewType(3).setItem(mItem));
            }
            if (!TextUtils.isEmpty(mItem.getMp3File())) {
                list.add(new ImitateItem().setItemViewType(4).setItem(mItem));
            }
        }

        // Uses mRecyclerView, so initViewsAndEvents must already have run.
        mAdapter = new ImitateExerciseAdapter(mActivity, list, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int id) {
                if(mAdapter.getItem(position) == null) return;
                // Both playable row types share one player and one toggle rule. If nothing is
                // loaded, the row's file is set and played. If the same file is loaded, a tap
                // pauses it when playing and resumes it otherwise. A different file replaces the
                // loaded one and plays.
                if(mAdapter.getItemViewType(position) == 4) {
                    if(mAudioPlayer == null) {
                        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                    }
                    isPlayUserAnswer = false;
                    // Set before play so the listener's callbacks for this playback update the
                    // tapped row.
                    playAudioPosition = position;
                    if(mItem != null && !TextUtils.isEmpty(mItem.getMp3File())) {
                        if(TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
                            mAudioPlayer.setPath(mItem.getMp3File());
                            mAudioPlayer.play();
                        } else {
                            if(mAudioPlayer.getPlayPath().equals(mItem.getMp3File())) {
                                if(mAudioPlayer.isPlaying()) {
                                    mAudioPlayer.pause();
                                } else {
                                    mAudioPlayer.play();
                                }
                            } else {
                                mAudioPlayer.setPath(mItem.getMp3File());
                                mAudioPlayer.play();
                            }
                        }
                    } else {
                        showToast("暂无音频");
                    }
                } else if(mAdapter.getItemViewType(position) == 5) {
                    if(mAudioPlayer == null) {
                        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                    }
                    isPlayUserAnswer = true;
                    playAudioPosition = position;
                    // The recording must exist on disk; recorderPath is always set, but the file
                    // is deleted on page setup and before each new take.
                    if(!TextUtils.isEmpty(recorderPath) && FileHelper.fileIsExists(recorderPath)) {
                        if(TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
                            mAudioPlayer.setPath(recorderPath);
                            mAudioPlayer.play();
                        } else {
                            if(mAudioPlayer.getPlayPath().equals(recorderPath)) {
                                if(mAudioPlayer.isPlaying()) {
                                    mAudioPlayer.pause();
                                } else {
                                    mAudioPlayer.play();
                                }
                            } else {
                                mAudioPlayer.setPath(recorderPath);
                                mAudioPlayer.play();
                            }
                        }
                    } else {
                        showToast("请先作答");
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.imitate_exercise_fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mItem = getArguments().getParcelable("item");

        $(R.id.answer_tv).setOnClickListener(this);

        cpRecord = (CircleProgressView) $(R.id.recording_cpv);
        cbRecord = (CheckBox) $(R.id.recording_cb);

        cpRecord.setOnClickListener(this);
        cpRecord.setProgressColor(ContextCompat.getColor(mActivity, R.color.green5));
        cpRecord.setProgress(0);


        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        $(R.id.controller_fl).setVisibility(View.VISIBLE);
        mRecyclerView.showLoading();
        // The path combines the user's microclass exercise folder with the item id. For an item
        // with id 42 it ends in "42", so each item and user gets its own file.
        if(TextUtils.isEmpty(recorderPath)) {
            recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eMicroclass, "exercise", GloableParams.getCurrUserId()) + mItem.getId();
        }
        // A file left over at this path is removed, so the size check in recorderCompletion only
        // ever sees a recording made on this page.
        if(FileHelper.fileIsExists(recorderPath)) {
            FileHelper.deleteFile(recorderPath);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.recording_cpv) {
            // The recorder is created lazily and bound to recorderPath once; onUserInvisible and
            // detoryViewAndThing null it, so the next tap builds a fresh one.
            if(mRecorder == null) {
                mRecorder = new Recorder(mActivity, recorderListener);
                mRecorder.setPath(recorderPath);
            }
            if(mRecorder.isRecordering()) {
                mRecorder.stop();
            } else {
                SoundPoolUtils.playRecordPreAudio();
                // Deleting before starting means that if the new take writes nothing, the
                // completion check reports failure instead of finding the previous answer.
                if (FileHelper.fileIsExists(recorderPath)) {
                    FileHelper.deleteFile(recorderPath);
                }
                // Start is deferred 200 ms after the pre-record cue sound. The null check covers
                // the recorder being dropped by onUserInvisible or teardown during that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mRecorder != null) {
                            mRecorder.start();
                        }
                    }
                }, 200);
            }
        } else if(v.getId() == R.id.answer_tv) {
            if(mItem != null) {
                AlertTextDialog.showDialog(mActivity, "参考答案", mItem.getAnswer());
            }
        }
    }

    /**
     * The single countdown shared by recorderStart, recorderCompletion and detoryViewAndThing;
     * each new take cancels the previous one first.
     */
    CountDownTimer countDownTimer;
    Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void recorderProgress(int amplitude, Object... params) {

        }

        @Override
        public void recorderStart(Object... params) {
            // A new take clears everything tied to the previous answer: the old timer, the answer
            // row and the player. The player is released, not paused, so addAnswerItem later
            // creates a new one.
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            if(answerPosition >= 0) {
                mAdapter.delete(answerPosition);
                answerPosition = -1;
            }
            if(mAudioPlayer != null) {
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            $(R.id.answer_tv).setVisibility(View.GONE);

            getTextView(R.id.recording_msg).setText("正在回答");
            // The ring starts full and is drained by the countdown, so it shows time remaining.
            cpRecord.setMaxProgress(recorderMaxTime);
            cpRecord.setProgress(recorderMaxTime);
            cbRecord.setChecked(true);
            countDownTimer = new CountDownTimer(recorderMaxTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(!mActivity.isFinishing()) {
                        // Shows elapsed seconds. After 15 s, millisUntilFinished is about 105000,
                        // so the label reads (120000 - 105000) / 1000 = 15 followed by two quote
                        // marks.
                        cpRecord.setProgress((int) millisUntilFinished);
                        getTextView(R.id.record_time_tv).setText((recorderMaxTime - millisUntilFinished) / 1000 + "''");
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }

        @Override
        public void recorderCompletion(int recorderTime, Object... params) {
            // The ring, check box and time label are reset whether the take succeeded or not.
            cpRecord.setMaxProgress(0);
            cpRecord.setProgress(0);
            cbRecord.setChecked(false);
            getTextView(R.id.record_time_tv).setText("");
            if(countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            File file = new File(recorderPath);
            // Success means the file exists and is non-empty. A missing or zero-byte file shows a
            // dialog pointing at recording and storage permissions, and no answer row is added.
            if(file.exists() && FileHelper.getFileSize(file) > 0) {
                getTextView(R.id.recording_msg).setText("重新回答");
                $(R.id.answer_tv).setVisibility(View.VISIBLE);
                addAnswerItem();
            } else {
                getTextView(R.id.recording_msg).setText("录音回答");
                AlertDialog.showDialog(mActivity, "录音失败", "请检查录音和存储权限是否打开");
            }
        }
    };

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // The recorder is stopped if running and always dropped, so the next tap on the ring
        // creates a new one with the current path.
        if(mRecorder != null) {
            if(mRecorder.isRecordering()) {
                mRecorder.stop();
            }
            mRecorder = null;
        }
        if(mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    /**
     * True when the last tapped playable row was the learner's answer (type 5), false for the
     * reference audio (type 4).
     */
    boolean isPlayUserAnswer;
    AudioPlayer mAudioPlayer;
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int id, Object... params) {
            // Every branch only touches the row at playAudioPosition, after a range check against
            // the adapter's current count and a null check on the item. A stale index is therefore
            // ignored instead of failing.
            switch (id) {
                // Id 0 stores the duration in whole seconds as the row's maximum and marks it not
                // playing. A 95400 ms clip gives 95400 / 1000 = 95 by integer division.
                case 0:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudio(false);
                                item.setPlayAudioMaxProgress((int) mAudioPlayer.getDuration() / 1000);
                                item.setPlayAudioProgress(0);
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
                // Id 2 is the only case that marks the row as playing; it also sets the maximum
                // from the duration and resets progress to zero.
                case 2:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudio(true);
                                item.setPlayAudioMaxProgress((int) mAudioPlayer.getDuration() / 1000);
                                item.setPlayAudioProgress(0);
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
                // Ids 3, 4 and 5 all take the same action: they mark the row not playing and reset
                // its progress to zero.
                case 3:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
                case 4:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
                case 5:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudio(false);
                                item.setPlayAudioProgress(0);
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
                // Id 6 copies the player's position into the row in whole seconds; the maximum is
                // left as set by id 0 or 2.
                case 6:
                    if(!mActivity.isFinishing()) {
                        if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                            ImitateItem item = mAdapter.getItem(playAudioPosition);
                            if (item != null) {
                                item.setPlayAudioProgress((int) (mAudioPlayer.getProgress() / 1000));
                                mAdapter.notifyItemChanged(playAudioPosition);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int errorID, int percent, Object... params) {

        }
    };

    @Override
    protected void detoryViewAndThing() {
        // Same stop-and-drop rule as onUserInvisible. Here the player is released rather than
        // paused, and the countdown is cancelled so its ticks do not reach the views.
        if(mRecorder != null) {
            if(mRecorder.isRecordering()) {
                mRecorder.stop();
            }
            mRecorder = null;
        }
        if(mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 新增回答
     */
    private void addAnswerItem() {
        // Removing the earlier answer first keeps at most one type-5 row. Since that row is always
        // last, deleting it does not shift the content rows.
        if(answerPosition >= 0) {
            mAdapter.delete(answerPosition);
            answerPosition = -1;
        }
        // Falls back to an empty image URL when there is no current user or the user has no photo.
        String imageUrl = GloableParams.getCurrUser() != null && !TextUtils.isEmpty(GloableParams.getCurrUser().getPhoto()) ? GloableParams.getCurrUser().getPhoto() : "";
        // Taken before the add, so it equals the new row's index. With four content rows (indices
        // 0 to 3), answerPosition becomes 4, and after the add the count is 5, so
        // playAudioPosition is also 4.
        answerPosition = mAdapter.getItemCount();
        mAdapter.add(new ImitateItem().setItemViewType(5).setImageUrl(imageUrl).setRecorderPath(recorderPath));
        playAudioPosition = mAdapter.getItemCount() - 1;

        if(mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // The recording is preloaded without playing. A later tap on the answer row finds this
        // same path loaded and not playing, so it goes straight to play().
        mAudioPlayer.setPath(recorderPath);
    }
}
