/*
 * Shows a report of a finished dialogue challenge: the items passed in through the intent become
 * rows with coloured result text, a score and a recording, and one shared AudioPlayer plays those
 * recordings row by row. currentPosition is the shared cursor: taps and the play button set or use
 * it, playAudio skips rows without a recording, and the player callbacks redraw that row and move
 * the cursor on when a track ends. Sharing first uploads every recording, then sends the records
 * through the presenter, and the returned id is kept so later shares skip the upload.
 */
package com.evrovo.book.speechassessment.manmachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovo.bean.UploadRecordItem;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ManMachineDialogueResultListActivity extends BaseActivity<SpeechPresenter> implements ISpeechView, ShareDialog.OnShareListener {

    MRecyclerView mRecyclerView;
    ManMachineDialogueResultAdapter mAdapter;

    // 列表信息
    List<SpeechEvaluationDetailItem> mDataList;
    String mUserId;
    private ModuleSubUnitItem mUnitItem;

    /**
     * Adapter index of the row being played; after the last row finishes it briefly equals the
     * item count until playAudio resets it to 0.
     */
    int currentPosition;
    AudioPlayer audioPlayer;
    ImageView speechResultBtnPlay, speechResultBtnAgain;
    String mUnitId, mUnitName;
    private ShareDialog shareDialog;
    /**
     * Stays empty until uploadRecordSuccess stores the server id; once it is set, startUpload
     * opens the share dialog directly instead of uploading again.
     */
    private String uploadId = "";

    /**
     * Packs the arguments under the same keys that initView reads back. The list is cast to the
     * raw ArrayList type, so a caller passing any other List implementation gets a
     * ClassCastException here.
     */
    public static Intent newIntent(Context context, String userId,
                                   List<SpeechEvaluationDetailItem> list, String unitId, String unitName, ModuleSubUnitItem item) {
        Intent intent = new Intent(context, ManMachineDialogueResultListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("listData", (ArrayList) list);
        bundle.putString("userId", userId);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putParcelable("unitItem", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.man_machine_dialogue_result_list_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("挑战报告");

        mUserId = getIntent().getStringExtra("userId");
        mUnitId = getIntent().getStringExtra("unitId");
        mUnitName = getIntent().getStringExtra("unitName");
        mDataList = getIntent().getParcelableArrayListExtra("listData");
        mUnitItem = getIntent().getParcelableExtra("unitItem");

        // The presenter gets this activity as its view, so the results of uploadRecord come back
        // through uploadRecordSuccess or setError.
        mPresenter = new SpeechPresenter(false, this);
        speechResultBtnPlay = getImageView(R.id.speech_result_btn_play);
        speechResultBtnAgain = getImageView(R.id.speech_result_btn_again);
        speechResultBtnPlay.setOnClickListener(this);
        speechResultBtnAgain.setOnClickListener(this);

        $(R.id.speech_result_share).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        mRecyclerView.setItemAnimator(null);

        // audioPlayerListener is a field initializer, so it already exists when the player is
        // built here and receives every state change of that player.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);
    }

    @Override
    protected void initData() {

        // Each detail item becomes one row in the same order. Rows whose item has no spoken info
        // get only the raw item, so they have no evaluation path and playAudio skips them.
        List<SpeechItem> mList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            SpeechEvaluationDetailItem detailItem = mDataList.get(i);
            SpeechItem item = new SpeechItem();
            item.setItem(detailItem);
            if (detailItem.getSpokenInfo() != null) {
                item.setResultContext(MySpeech.createColorText(this, detailItem.getText(), detailItem.getSpeechResult()));
                item.setEvaluationPath(detailItem.getSpokenInfo().getSpeakFilePath());
                item.setScore(detailItem.getScore());
                item.setSpeechResult(detailItem.getSpeechResult());
            }
            mList.add(item);
        }

        mAdapter = new ManMachineDialogueResultAdapter(this, mList, new ManMachineDialogueResultAdapter.OnManMachineDialogueResultListener() {
            @Override
            public void myResultMsg(String msg) {
                MyResultMsgDialog.ShowDialog(ManMachineDialogueResultListActivity.this, msg);
            }
        });

        // Pausing first stops the current track before the cursor moves. Tapping the row that is
        // already playing pauses it and then playAudio finds the same path not playing, so it
        // calls play again rather than staying paused.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                audioPlayer.pause();
                currentPosition = position;
                playAudio();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        // The play button acts on whatever row currentPosition points at, toggling it between
        // playing and paused.
        if (v.getId() == R.id.speech_result_btn_play) {
            playAudio();
        } else if (v.getId() == R.id.speech_result_share) {
            startUpload();
        } else if (v.getId() == R.id.speech_result_btn_again) {
            // Hands RESULT_OK back to the activity that started this one, then closes the report.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Plays the row at currentPosition, skipping forward past rows with no recording by recursion.
     * Example with three rows where rows 1 and 2 have no path: starting at 1 it moves to 2, then
     * to 3, which is past the end, so the cursor resets to 0 and nothing plays. A path matching
     * the loaded one toggles pause and play, while a new path is loaded and started from the
     * beginning.
     */
    private void playAudio() {
        if (currentPosition > mAdapter.getItemCount() - 1) {
            currentPosition = 0;
        } else {
            SpeechItem speechItem = mAdapter.getItem(currentPosition);
            if (null == speechItem) {
                return;
            }
            if (!TextUtils.isEmpty(speechItem.getEvaluationPath())) {
                if (audioPlayer.getPlayPath().equals(speechItem.getEvaluationPath())) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    audioPlayer.setPath(mAdapter.getItem(currentPosition).getEvaluationPath());
                    audioPlayer.play();
                }
            } else {
                currentPosition++;
                playAudio();
            }
        }
    }

    /**
     * Redraws one row's progress bar and background. A row that is scrolled off screen has no view
     * holder, so its update is dropped and it is drawn from the adapter's data when it comes back.
     */
    private void refreshProgress(int position, int max, int progress, boolean model) {
        if (isFinishing()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }

        if (mRecyclerView.findViewHolderForLayoutPosition(position) == null) {
            return;
        }

        View itemView = mRecyclerView.findViewHolderForLayoutPosition(position).itemView;
        if (itemView == null) {
            return;
        }

        ProgressBar bar = itemView.findViewById(R.id.speech_result_bar);
        // A max of 0 keeps the bar's current maximum, which lets the reset calls pass 0 without
        // clearing the scale.
        if (max > 0 && bar.getMax() != max) {
            bar.setMax(max);
        }
        bar.setProgress(progress);
        // model true shows the idle look, with the window background colour and no bar. false
        // shows the playing look, with a white background and a visible bar.
        if (model) {
            itemView.findViewById(R.id.speech_result_box).setBackgroundResource(R.color.windowBg);
            bar.setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.speech_result_box).setBackgroundResource(R.color.white);
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(progress);
        }
    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            // Each branch updates the row at currentPosition, so the cursor has to stay on the
            // playing row until that row's callbacks are handled.
            switch (what) {
                // Clears the row's playing flag, hides its bar and restores the play icon, leaving
                // the cursor where it is.
                case 4:
                    if (!isFinishing()) {
                        mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                        refreshProgress(currentPosition, 0, 0, true);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ManMachineDialogueResultListActivity.this, speechResultBtnPlay, R.drawable.icon_play);
                    }
                    break;
                case 5:
                    // 当前条目播放结束，继续播放下一条
                    if (!isFinishing()) {
                        mAdapter.getItem(currentPosition).setPlayEvaluation(false);
                        refreshProgress(currentPosition, 0, 0, true);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(ManMachineDialogueResultListActivity.this, speechResultBtnPlay, R.drawable.icon_play);
                        // Advances to the next line and starts it. The new row's progress is
                        // refreshed once its playback reports start.
                        currentPosition++;
                        playAudio();
                    }
                    break;
                // Copies the player's duration and position into the row's bar, narrowing both
                // values to int.
                case 6:
                    if (!isFinishing()) {
                        refreshProgress(currentPosition, (int) audioPlayer.getDuration(), (int) audioPlayer.getProgress(), false);
                    }
                    break;
                // Marks the row as playing and sets the bar's maximum to the track duration with
                // progress 0, so later progress values land on the right scale; the button
                // switches to the pause icon.
                case 2:
                    mAdapter.getItem(currentPosition).setPlayEvaluation(true);
                    refreshProgress(currentPosition, (int) audioPlayer.getDuration(), 0, false);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(ManMachineDialogueResultListActivity.this, speechResultBtnPlay, R.drawable.icon_pause);
                    break;
                // Only the button icon changes here; the row keeps its bar and its playing flag.
                case 3:
                    ImageLoaderUtil.getBitmapNoPlaceHolder(ManMachineDialogueResultListActivity.this, speechResultBtnPlay, R.drawable.icon_play);
                    break;
            }
        }

        // Buffering and error reports change nothing on screen; only audioPlayerUpdate updates
        // rows and the button.
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {


        }
    };


    /**
     * Entry point for sharing. It pauses playback, reuses an earlier upload id when one exists,
     * and otherwise uploads every row that has a recording before asking the presenter to save the
     * records.
     */
    private void startUpload() {

        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

        if (!TextUtils.isEmpty(uploadId)) {
            startShare();
            return;
        }

        if (mDataList == null) {
            return;
        }

        // 先上传音频数据
        ArrayList<String> list = new ArrayList<>();
        // Maps each local recording path to the record describing its item, so the upload result
        // can be matched back to it. If two items share a path, the map keeps the later item while
        // the upload list holds that path twice.
        final HashMap<String, UploadRecordItem> dataMap = new HashMap<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSpokenInfo() != null && !TextUtils.isEmpty(mDataList.get(i).getSpokenInfo().getSpeakFilePath())) {
                list.add(mDataList.get(i).getSpokenInfo().getSpeakFilePath());
                dataMap.put(mDataList.get(i).getSpokenInfo().getSpeakFilePath(),
                        new UploadRecordItem()
                                .setUnitId(mUnitItem.getUnitId())
                                .setSort(mDataList.get(i).getSort())
                                .setOralunitDetailEn(mDataList.get(i).getText())
                                .setOralunitDetailId(mDataList.get(i).getId())
                                .setOralunitDetailZh(mDataList.get(i).getTranslate())
                                .setUnitConfigId(mUnitItem.getUnitConfigId()));
            }
        }

        // The upload dialog reports the paths it uploaded and the files that failed. Records are
        // sent only when no file failed; otherwise an alert asks the user to retry, and uploadId
        // stays empty so the next share starts over.
        UpLoadProgressDialog.showDialog(this, list, OssUploadItem.UPLOAD_MP3,
                new UpLoadProgressDialog.OnUploadComplete() {
                    @Override
                    public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filepaths, List<String> failedFiles) {
                        if (failedFiles.size() == 0) {
                            // 上传成功
                            List<UploadRecordItem> list = new ArrayList<>();
                            // Each key of filepaths is looked up in dataMap, so the keys must be
                            // the local paths passed in. The value becomes the record's mp3 file,
                            // and the records follow the order of the map.
                            for (String key : filepaths.keySet()) {
                                UploadRecordItem item = dataMap.get(key);
                                list.add(item
                                        .setMp3File(filepaths.get(key)));
                            }
                            mPresenter.uploadRecord(list);
                        } else {
                            AlertDialog.showDialog(ManMachineDialogueResultListActivity.this, "", "上传失败，请重试！");
                        }
                    }
                });
    }

    /**
     * The title is the unit name, the subtitle names the current user, and the link carries
     * uploadId, so this should run only after an id has been stored.
     */
    private void startShare(){
        shareDialog = ShareDialog.newDialog(mUnitName, "挑战人：" + GloableParams.getCurrUser().getName(),
                "https://res.example/oralunitRecordNew.html?recordId=" + uploadId, "");
        shareDialog.showDialog(this, shareDialog);
    }

    /**
     * Activity results are passed to the share dialog, if one has been created, so that a share
     * flow opened from it can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null)
            shareDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the id from the presenter before sharing, so later taps on share skip the upload.
     */
    @Override
    public void uploadRecordSuccess(String uploadId) {
        this.uploadId = uploadId;
        startShare();
    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {

    }

    /**
     * Request failures, including a failed uploadRecord, only show the server message as a toast.
     */
    @Override
    public void setError(HttpErrorItem item) {
        showToast(item.getMsg());
    }

    /**
     * Stops and releases the player and drops the reference, so its callbacks stop updating rows
     * of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The share callbacks from ShareDialog.OnShareListener are left empty; a share result does not
     * change the screen.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object object) {

    }
}
