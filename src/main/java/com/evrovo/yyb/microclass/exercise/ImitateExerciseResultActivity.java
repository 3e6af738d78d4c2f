/*
 * Shows the results of an imitation-speaking exercise. It builds one row per exercise item passed
 * in the Intent, linking each row to the current user's saved recording when that file exists, and
 * lets a tap play, pause, resume or switch recordings. One lazily created AudioPlayer serves every
 * row, and playAudioPosition records which row it belongs to. The player's listener callbacks then
 * update that row's playing flag, length and progress and redraw it. initData relies on the list
 * that initView reads, and onDestroy releases the player.
 */
package com.evrovo.yyb.microclass.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.adapter.ImitateExerciseAdapter;
import com.evrovo.yyb.microclass.exercise.bean.ImitateExerciseItem;
import com.evrovo.yyb.microclass.exercise.bean.ImitateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿说练习结果界面
 */
public class ImitateExerciseResultActivity extends BaseActivity {

    MRecyclerView mRecyclerView;

    List<ImitateExerciseItem> mListData;
    ImitateExerciseAdapter mAdapter;

    AudioPlayer mAudioPlayer;
    /**
     * Row that the shared player belongs to; -1 means nothing has been played yet, and the
     * listener ignores callbacks while this is outside the adapter's range.
     */
    int playAudioPosition = -1;

    /**
     * Directory prefix for recordings; an item's file path is this prefix concatenated directly
     * with the item id, with no separator added here.
     */
    String recorderPath;

    /**
     * The list is cast to ArrayList so it fits in the Bundle, so a List of any other
     * implementation throws ClassCastException here; the "list" key must match the one read in
     * initView.
     */
    public static Intent newIntent(Context context, List<ImitateExerciseItem> list) {
        Intent intent = new Intent(context, ImitateExerciseResultActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.microClass, "imitateExerciseResult", "imitateExerciseResult", "imitateExerciseResult");


        setToolBarTitle("练习结果");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from progress updates redraw
        // rows without change animations.
        mRecyclerView.setItemAnimator(null);

        // This is null if the extra is absent; initData then substitutes an empty list, which
        // yields no rows.
        mListData = getIntent().getParcelableArrayListExtra("list");
    }

    @Override
    protected void initData() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }

        recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eMicroclass, "exercise", GloableParams.getCurrUserId());

        List<ImitateItem> list = new ArrayList<>();
        for (int i = 0; i < mListData.size(); i++) {
            ImitateExerciseItem item = mListData.get(i);

            ImitateItem recorderItem = new ImitateItem();
            // Every row gets view type 5 and the current user's photo, whether or not a recording
            // exists.
            recorderItem.setItemViewType(5);
            recorderItem.setImageUrl(GloableParams.getCurrUser().getPhoto());

            // Only items with an existing recording file get a path and length; rows without a
            // path are ignored by playAudio, so tapping them does nothing.
            if (FileHelper.fileIsExists(recorderPath + item.getId())) {
                recorderItem.setRecorderPath(recorderPath + item.getId());
                // The cast applies before the division, so this is integer division of
                // milliseconds into whole seconds: 4500 ms gives 4.
                recorderItem.setPlayAudioMaxProgress((int) VideoUtil.getVideoDuration(recorderPath + item.getId()) / 1000);
            }

            list.add(recorderItem);
        }

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new ImitateExerciseAdapter(this, list, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewId) {
                // A position with no item is ignored, so a stale click cannot reach playAudio with
                // a null row.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                ImitateItem effectModel = mAdapter.getItem(position);

                playAudio(position, effectModel);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 播放
     */
    private void playAudio(int position, ImitateItem effectModel) {
        // Decides by the player's current path: with no path yet, it starts the tapped row; if the
        // tapped row has the same path, it toggles pause and play; otherwise it switches to the
        // new recording.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(ImitateExerciseResultActivity.this, audioPlayerListener);
        }
        // An empty play path means the player has never been given a recording since it was
        // created.
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            if (!TextUtils.isEmpty(effectModel.getRecorderPath())) {//播放自身录音
                mAudioPlayer.setPath(effectModel.getRecorderPath());
                playAudioPosition = position;
                mAudioPlayer.play();
            }
        } else {
            if (!TextUtils.isEmpty(effectModel.getRecorderPath())) {

                // Same recording as the one loaded, so only pause or resume; playAudioPosition
                // stays the same.
                if (effectModel.getRecorderPath().equals(mAudioPlayer.getPlayPath())) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    } else {
                        mAudioPlayer.play();
                    }
                } else {
                    // A different recording: stop the current one, load the new path, and move
                    // playAudioPosition to the tapped row before playing so callbacks update that
                    // row.
                    mAudioPlayer.stop();
                    mAudioPlayer.setPath(effectModel.getRecorderPath());
                    playAudioPosition = position;
                    mAudioPlayer.play();
                }
            }
        }
    }


    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {

            // Each handled code first returns if the activity is finishing, skips positions
            // outside the adapter and returns on a null row. Code 0 clears the flag, sets the
            // length and resets progress; 2 sets the flag, length and zero progress; 3, 4 and 5
            // clear the flag and progress; 6 only updates progress. Other codes are ignored.
            switch (what) {

                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        ImitateItem effectModel = mAdapter.getItem(playAudioPosition);
                        if (effectModel == null) {
                            return;
                        }
                        effectModel.setPlayAudio(false);
                        // The length is refreshed from the player in whole seconds, overriding the
                        // file-based value set in initData.
                        effectModel.setPlayAudioMaxProgress((int) mAudioPlayer.getDuration() / 1000);
                        effectModel.setPlayAudioProgress(0);
                        mAdapter.notifyItemChanged(playAudioPosition);
                    }
                    break;
                case 2:
                    if (isFinishing()) {
                        return;
                    }
                    if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        ImitateItem effectModel = mAdapter.getItem(playAudioPosition);
                        if (effectModel == null) {
                            return;
                        }
                        effectModel.setPlayAudio(true);
                        effectModel.setPlayAudioMaxProgress((int) mAudioPlayer.getDuration() / 1000);
                        effectModel.setPlayAudioProgress(0);
                        mAdapter.notifyItemChanged(playAudioPosition);
                    }
                    break;
                case 3:
                case 4:
                    if (isFinishing()) {
                        return;
                    }
                    if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        ImitateItem effectModel = mAdapter.getItem(playAudioPosition);
                        if (effectModel == null) {
                            return;
                        }
                        effectModel.setPlayAudio(false);
                        effectModel.setPlayAudioProgress(0);
                        mAdapter.notifyItemChanged(playAudioPosition);
                    }
                    break;
                case 5:
                    if (isFinishing()) {
                        return;
                    }
                    if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        ImitateItem effectModel = mAdapter.getItem(playAudioPosition);
                        if (effectModel == null) {
                            return;
                        }
                        effectModel.setPlayAudio(false);
                        effectModel.setPlayAudioProgress(0);
                        mAdapter.notifyItemChanged(playAudioPosition);
                    }
                    break;
                case 6:
                    if (isFinishing()) {
                        return;
                    }
                    if (playAudioPosition >= 0 && playAudioPosition < mAdapter.getItemCount()) {
                        ImitateItem effectModel = mAdapter.getItem(playAudioPosition);
                        if (effectModel == null) {
                            return;
                        }
                        // Here the division happens before the cast, so a position of 2750 ms
                        // shows as 2 seconds.
                        effectModel.setPlayAudioProgress((int) (mAudioPlayer.getProgress() / 1000));
                        mAdapter.notifyItemChanged(playAudioPosition);
                    }
                    break;

            }
        }

        // Buffering updates and errors are not handled, so an error leaves the row's playing flag
        // and progress as they were.
        @Override
        public void audioPlayerBufferingUpdate(int what, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }
    };


    @Override
    protected void onDestroy() {
        // The player exists only if a row was tapped, so it is released only in that case, before
        // the superclass teardown.
        if (null != mAudioPlayer) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }


}
