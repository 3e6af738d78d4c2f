/*
 * Runs a scripted two-role spoken dialogue: lines of one reader are played as audio, and the other
 * reader's lines are scored by the shared speech-evaluation engine as the user reads them aloud.
 * Played rows and scored rows both advance through nextItem. After one full pass it swaps the two
 * roles and runs again. After the second pass it marks the adapter submitted, reveals the bottom
 * buttons and shows the pass/fail result. The adapter's current position is the cursor that both
 * the audio and speech listeners read, so each callback acts on whatever row is current.
 */
package com.evrovo.book.speechassessment.manmachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evrovo.bean.UploadRecordItem;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.questionbank.dialog.RoleSwitchAnimDialog;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.manmachine.adapter.DialogueAdapter;
import com.evrovo.book.speechassessment.manmachine.dialog.DialogueResultDialog;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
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
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述: 人机对话.
 */
public class DialogueActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    private String mUserId;
    private String mBookId;
    private ModuleSubUnitItem mUnitItem;
    /**
     * Script lines in reading order; each becomes one adapter row, and the same list is passed on
     * whenever the screen restarts itself.
     */
    private List<SpeechEvaluationDetailItem> mDataList;
    /**
     * Folder for this unit's evaluation files, derived from the book id and oral unit id; handed
     * to the engine at init and again on every resume.
     */
    private String mEvaluatorPath;
    /**
     * False during the first pass through the script and true once roles have been swapped, so the
     * second time nextItem runs past the last row it submits instead of swapping again.
     */
    private boolean isTransitionRole;
    private ShareDialog shareDialog;
    /**
     * Record id returned by the presenter after a successful upload; once set, the share button
     * skips uploading and shares this id.
     */
    private String uploadId;
    /**
     * Shared by all instances and bumped once per initData, so it equals the id of the instance
     * that most recently initialized the engine; onDestroy compares against it.
     */
    private static int sEngineOwnerId;
    private int mEngineId;

    MRecyclerView mRecyclerView;
    DialogueAdapter mAdapter;
    AudioPlayer mAudioPlayer;

    /**
     * Packs the extras that initView reads back. The list is cast to ArrayList, so passing another
     * List implementation throws ClassCastException, and its elements must be Parcelable.
     */
    public static Intent newIntent(Context context, String mUserId, String mBookId, ModuleSubUnitItem mUnitItem, List<SpeechEvaluationDetailItem> mDataList) {
        Intent intent = new Intent(context, DialogueActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("userId", mUserId);
        intent.putExtra("bookId", mBookId);
        bundle.putParcelable("item", mUnitItem);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) mDataList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dialogue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The restart entry pauses playback and stops any running evaluation before asking, and
        // both stay stopped if the user declines.
        if (id == R.id.menu_item_dialogue) {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
            ConfirmDialog.showDialog(DialogueActivity.this, "", "是否重新开始对话？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // The new instance's initData bumps sEngineOwnerId, so if it runs before this
                    // instance is destroyed, onDestroy here leaves the engine alone.
                    startActivity(newIntent(DialogueActivity.this, mUserId, mBookId, mUnitItem, mDataList));
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else if (id == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every branch first checks that the screen is not finishing, the adapter exists and the
     * current position is in range, then updates only the current row, since player events carry
     * no row index.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int english, Object... object) {
            switch (english) {
                // Marks the current row playing and sizes its progress bar from the player's
                // duration.
                case 2: {
                    if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                        if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                            if (item != null) {
                                item.setPlaying(true);
                                if (mAudioPlayer != null) {
                                    item.setPlayMaxProgress((int) mAudioPlayer.getDuration());
                                }
                                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                            }
                        }
                    }
                }
                break;
                // Same reset as the branch below, plus advancing the dialogue; this is the only
                // player event here that calls nextItem, so it is what moves the sequence past
                // played rows.
                case 5: {
                    if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                        if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                            if (item != null) {
                                item.setPlaying(false);
                                item.setPlayProgress(0);
                                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                            }
                            // Advances even when the row object is null, as long as the position
                            // is in range.
                            nextItem();
                        }
                    }
                }
                break;
                case 4: {
                    if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                        if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                            if (item != null) {
                                item.setPlaying(false);
                                item.setPlayProgress(0);
                                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                            }
                        }
                    }
                }
                break;
                // Clears the playing flag but keeps the progress, unlike the two branches above.
                case 3: {
                    if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                        if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                            if (item != null) {
                                item.setPlaying(false);
                                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                            }
                        }
                    }
                }
                break;
                // Copies the player's progress into the current row on each such event.
                case 6: {
                    if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                        if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                            DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                            if (item != null && mAudioPlayer != null) {
                                item.setPlayProgress((int) mAudioPlayer.getProgress());
                                mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                            }
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void audioPlayerError(int type, int code, Object... object) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... object) {

        }

    };

    @Override
    protected void initView() {
        setToolBarTitle("人机对话");
        mUserId = getIntent().getStringExtra("userId");
        mBookId = getIntent().getStringExtra("bookId");
        mUnitItem = getIntent().getParcelableExtra("item");
        mDataList = getIntent().getParcelableArrayListExtra("list");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        FitUtils.setMargin(mRecyclerView, 10.0, 10.0, 10.0, 10.0);
        // Progress updates call notifyItemChanged repeatedly; with no item animator the
        // RecyclerView rebinds rows in place instead of running change animations.
        mRecyclerView.setItemAnimator(null);
        mPresenter = new SpeechPresenter(false, this);
        $(R.id.again_btn).setOnClickListener(this);
        $(R.id.share_btn).setOnClickListener(this);
        $(R.id.result_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the menu entry, this restart asks for no confirmation; the button sits in the
        // bottom box that nextItem reveals only after submission.
        if (v.getId() == R.id.again_btn) {
            startActivity(newIntent(DialogueActivity.this, mUserId, mBookId, mUnitItem, mDataList));
            finish();
        } else if (v.getId() == R.id.share_btn) {
            uploadAudio();
        } else if (v.getId() == R.id.result_btn) {
            // Pass/fail is recomputed from the current scores on every tap.
            DialogueResultDialog.showDialog(DialogueActivity.this, isSuccess());
        }
    }

    @Override
    protected void initData() {
        mRecyclerView.showLoading();
        // The player must exist before createList, which may start playing the first row
        // immediately.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(DialogueActivity.this, audioPlayerListener);
        }
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, mUnitItem.getOralunitId());
        // Claims engine ownership before initializing the engine.
        mEngineId = ++sEngineOwnerId;
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        // The listener and path are set before createList because the first row can be an
        // evaluation row that starts the engine straight away.
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        // The screen is kept on for the whole dialogue and released again in onDestroy.
        Utils.keepScreenLongLight(this, true);
        createList();
    }

    /**
     * Passes only when every row currently of view type 1 scored at least 70; type 0 rows are
     * ignored, and an adapter with no rows passes. Example: type-1 scores 85, 70 and 69 give false
     * because of the 69. After the role swap, the type-1 rows are those evaluated in the second
     * pass.
     */
    private boolean isSuccess() {
        if (mAdapter == null) {
            return false;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) != null && mAdapter.getItemViewType(i) != 0 && (mAdapter.getItemViewType(i) == 1)) {
                if (mAdapter.getItem(i).getScore() < 70) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Assigns roles by comparing each line's reader with the first non-empty reader name. Matching
     * lines become type 0, which are played to the user, and all others become type 1, which the
     * user reads and is scored on. Example: readers A, B, A, B give types 0, 1, 0, 1. Nothing is
     * built when the list is null, which leaves the loading view showing.
     */
    private void createList() {
        if (mDataList != null) {
            List<DialogueListItem> list = new ArrayList<>();
            String userName = "";
            for (int i = 0; i < mDataList.size(); i++) {
                DialogueListItem item = new DialogueListItem();
                item.setSpeechItem(mDataList.get(i));
                if (TextUtils.isEmpty(userName)) {
                    userName = mDataList.get(i).getReadPeople();
                }
                if (!TextUtils.equals(userName, mDataList.get(i).getReadPeople())) {
                    item.setItemViewType(1);
                } else {
                    item.setItemViewType(0);
                }
                // The speech progress maximum is the line's reading time, the same value passed to
                // the evaluator as its duration.
                item.setSpeechMaxProgress(mDataList.get(i).getReadTime());
                list.add(item);
            }
            mAdapter = new DialogueAdapter(DialogueActivity.this, list, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(final int position, int english) {
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    // Acts as a toggle where the first active thing wins: pause playback, else
                    // stop a running evaluation, else start the current row.
                    if (english == 0) {
                        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        } else if (EvalEngineMgr.getInstance().isEvaluator()) {
                            EvalEngineMgr.getInstance().stopEvaluator();
                        } else {
                            playAudio();
                        }
                    } else if (english == 1) {
                        // Shows the raw evaluation result text, only once the row has been scored.
                        if (mAdapter.getItem(position).getSpeechResult() != null) {
                            MyResultMsgDialog.ShowDialog(DialogueActivity.this, mAdapter.getItem(position).getSpeechResult().toString());
                        }
                    } else {
                        // Any other child click acts only after submission, moving the cursor to
                        // the tapped row and replaying it.
                        if (mAdapter.isSubmit()) {
                            // 已经提交
                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                            }
                            mAdapter.setCurrentPosition(position);
                            playAudio();
                        }
                    }
                }
            });
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(DialogueActivity.this));
            mRecyclerView.setAdapter(mAdapter);
            // Playback starts automatically only when the adapter reports no current row (-1).
            if (mAdapter.getCurrentPosition() == -1) {
                mAdapter.setCurrentPosition(0);
                playAudio();
            }
        }
    }

    /**
     * 设置下一条
     */
    private void nextItem() {
        if (mAdapter == null) {
            return;
        }
        // Example with 4 rows: position 2 becomes 3 and that row plays; position 3 becomes 4,
        // which is past the end, so the cursor wraps to 0 and the pass ends.
        mAdapter.setCurrentPosition(mAdapter.getCurrentPosition() + 1);
        if (mAdapter.getCurrentPosition() < 0) {
            mAdapter.setCurrentPosition(0);
        }
        if (mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
            mAdapter.setCurrentPosition(0);
            // Second pass finished: the isSubmit check makes submission happen once. It shows the
            // bottom buttons and the result and sends a point broadcast with the unit id; nothing
            // else plays.
            if (isTransitionRole) {
                if (!mAdapter.isSubmit()) {
                    mAdapter.setSubmit(true);
                    $(R.id.bottom_box).setVisibility(View.VISIBLE);
                    // 显示结果
                    DialogueResultDialog.showDialog(DialogueActivity.this, isSuccess());
                    BroadcastUtils.addPoint(DialogueActivity.this, "finish_speech_evaluation_challenge", "20", mUnitItem.getOralunitId());
                }
            } else {
                // First pass finished: every row's type is flipped so the user now reads the other
                // role, and playback resumes from row 0 only after the role-switch animation
                // completes.
                isTransitionRole = true;
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItemViewType(i) == 0) {
                        mAdapter.getItem(i).setItemViewType(1);
                    } else {
                        mAdapter.getItem(i).setItemViewType(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                RoleSwitchAnimDialog.showDialog(DialogueActivity.this, new RoleSwitchAnimDialog.OnRoleSwitchAnimListener() {
                    @Override
                    public void animComplete() {
                        playAudio();
                    }
                });
            }
        } else { // 播放下一条
            playAudio();
        }
    }

    /**
     * 播放音频
     */
    private void playAudio() {
        if (mAdapter == null) {
            return;
        }
        // Out-of-range positions, such as -1 before createList sets one, do nothing.
        if (mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
            return;
        }
        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
        if (item == null || item.getSpeechItem() == null) {
            return;
        }
        mRecyclerView.scrollToPosition(mAdapter.getCurrentPosition());
        // After submission every row replays the user's own recording for that line when the file
        // exists, otherwise the line's original mp3.
        if (mAdapter.isSubmit()) { // 播放答案
            String path = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId());
            if (!FileHelper.fileIsExists(path)) {
                path = item.getSpeechItem().getMp3File();
            }
            if (mAudioPlayer != null) {
                // The path is reset only when it differs from the current one, so replaying the
                // same file just calls play.
                if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), path)) {
                    mAudioPlayer.setPath(path);
                }
                mAudioPlayer.play();
            }
            return;
        }
        // Type 0 rows play the locally downloaded copy when it exists, otherwise the mp3 value
        // itself.
        if (mAdapter.getItemViewType(mAdapter.getCurrentPosition()) == 0) { // 非评测
            String path = mPresenter.getDownSavePath(mBookId, item.getSpeechItem().getId(), item.getSpeechItem().getMp3File(), mUnitItem.getOralunitId());
            if (!FileHelper.fileIsExists(path)) {
                path = item.getSpeechItem().getMp3File();
            }
            if (mAudioPlayer != null) {
                if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), path)) {
                    mAudioPlayer.setPath(path);
                }
                mAudioPlayer.play();
            }
            return;
        }
        // 评测
        startSpeech(item);
    }

    /**
     * 评测
     */
    private void startSpeech(DialogueListItem item) {
        if (item == null) {
            return;
        }
        SpeechEvaluationDetailItem speech = item.getSpeechItem();
        if (speech == null) {
            return;
        }
        // The type string is parsed as an int, which throws NumberFormatException when it is not
        // numeric. The line id passed here is the same id later given to getEvaluatorPath to
        // locate the recording for replay and upload.
        EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(speech.getType()), speech.getId(), speech.getSoundText(), "", speech.getReadTime());
    }

    /**
     * 上传录音
     */
    private void uploadAudio() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
        // Once a record id exists, the upload is not repeated and sharing reuses that id.
        if (!TextUtils.isEmpty(uploadId)) {
            startShare();
            return;
        }
        if (mAdapter == null) {
            showToast("未找到数据");
            return;
        }
        final ArrayList<String> list = new ArrayList<>();
        final HashMap<String, UploadRecordItem> dataMap = new HashMap<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            // Both role types are included, so lines recorded in either pass are uploaded; rows
            // with no existing recording file are skipped.
            if (mAdapter.getItem(i) != null && (mAdapter.getItemViewType(i) == 0 || mAdapter.getItemViewType(i) == 1)) {
                DialogueListItem item = mAdapter.getItem(i);
                if (item.getSpeechItem() != null) {
                    String path = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId());
                    if (FileHelper.fileIsExists(path)) {
                        list.add(path);
                        // Metadata for each recording is keyed by its local path so the upload
                        // result can be matched back to it.
                        dataMap.put(path, new UploadRecordItem().setUnitId(mUnitItem.getUnitId()).setSort(item.getSpeechItem().getSort()).setOralunitDetailEn(item.getSpeechItem().getText()).setOralunitDetailId(item.getSpeechItem().getId()).setOralunitDetailZh(item.getSpeechItem().getTranslate()).setUnitConfigId(mUnitItem.getUnitConfigId()));
                    }
                }
            }
        }
        UpLoadProgressDialog.showDialog(DialogueActivity.this, list, OssUploadItem.UPLOAD_MP3, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean b, LinkedHashMap<String, String> dataList, List<String> failList) {
                // All-or-nothing: a single failed file shows a retry alert and nothing is
                // registered. On success each local path's uploaded value becomes that record's
                // mp3 file, in dataList order. This relies on dataList's keys being the same local
                // paths handed to the dialog, since each key is looked up in dataMap.
                if (failList.size() == 0) {
                    List<UploadRecordItem> list = new ArrayList<>();
                    for (String path : dataList.keySet()) {
                        UploadRecordItem uploadRecordItem = dataMap.get(path);
                        list.add(uploadRecordItem.setMp3File(dataList.get(path)));
                    }
                    // The result comes back through uploadRecordSuccess, which stores the id and
                    // opens sharing.
                    mPresenter.uploadRecord(list);
                } else {
                    AlertDialog.showDialog(DialogueActivity.this, "", "上传失败，请重试！");
                }
            }
        });
    }

    /**
     * 分享
     */
    private void startShare() {
        // The share target carries uploadId as its recordId query parameter, and the subtitle
        // names the current user as the challenger.
        shareDialog = ShareDialog.newDialog(mUnitItem.getName(), "挑战人：" + GloableParams.getCurrUser().getName(), "https://res.app.example/oralunitRecordNew.html?recordId=" + uploadId, "");
        shareDialog.showDialog(this, shareDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the share dialog receives activity results here.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine manager is one shared instance, so path and listener are re-applied on each
        // resume, replacing whatever another screen set while this one was paused.
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "DialogueActivity", false);
    }

    @Override
    protected void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        // The player is torn down here, and the shared engine too unless a newer instance has
        // initialized it since. The player field is nulled so late callbacks that check it skip
        // their work.
        if (mEngineId == sEngineOwnerId) {
            EvalEngineMgr.getInstance().delete();
        }
        // Undoes the keep-screen-on setting made in initData.
        Utils.keepScreenLongLight(this, false);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_dialogue_activity;
    }

    @Override
    public void setError(HttpErrorItem item) {

    }

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {

    }

    @Override
    public void uploadRecordSuccess(String uploadId) {
        // Stored so later share taps go straight to sharing without uploading again.
        this.uploadId = uploadId;
        startShare();
    }

    /**
     * Like the player listener, every callback updates only the row at the adapter's current
     * position, after checking the finishing state and the range.
     */
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onBeginOfSpeech() {
            if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item != null) {
                        // Recording replaces any playing state on the row and restarts its speech
                        // progress from zero.
                        item.setPlaying(false);
                        item.setSpeeching(true);
                        item.setSpeechProgress(0);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Only resets progress; the speeching flag stays set until a result or an error
            // arrives.
            if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item != null) {
                        item.setSpeechProgress(0);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onResult(SpeechResult speechResult) {
            if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item != null) {
                        item.setPlaying(false);
                        item.setSpeeching(false);
                        item.setSpeechProgress(0);
                        // Any fractional part of the overall score is truncated, so 69.9 is stored
                        // as 69 and fails the 70 threshold in isSuccess.
                        item.setScore((int) speechResult.getOverall());
                        item.setSpeechResult(speechResult);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                    // Advancing here moves the dialogue past evaluated rows, as the player's
                    // completion branch does for played rows.
                    nextItem();
                }
            }
        }

        @Override
        public void onUpdate(int Index) {

        }

        @Override
        public void onError(int error_code, String msg) {
            if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item != null) {
                        item.setPlaying(false);
                        item.setSpeeching(false);
                        item.setSpeechProgress(0);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                }
            }
            // Retry re-runs playAudio on the same position, which restarts the evaluation for that
            // row; the other button finishes the screen.
            ConfirmDialog.showDialog(DialogueActivity.this, "评测失败", msg, "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    playAudio();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }
            });
        }

        @Override
        public void onProgress(int currentTime, int m_TotalTime) {
            if (!DialogueActivity.this.isFinishing() && mAdapter != null) {
                if (mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                    DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                    if (item != null) {
                        // The row's speech progress follows the engine's current time, measured
                        // against the reading time set in createList.
                        item.setSpeechProgress(currentTime);
                        mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    }
                }
            }
        }

    };

    private void exit() {
        // Confirmation is asked only while the dialogue is still running; after submission,
        // leaving finishes the screen directly.
        if (mAdapter != null && !mAdapter.isSubmit()) {
            ConfirmDialog.showDialog(DialogueActivity.this, "", "正在对话，是否确认退出？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the toolbar home button.
        exit();
    }
}
