/*
 * Runs a two-pass role-play dialogue: entries with role state "1" become rows, lines of the first
 * row's speaker are played from their mp3 while the other speaker's lines are recorded and scored
 * by the shared EvalEngineMgr, and the roles then swap. Control circles through playAudio, the
 * AudioPlayer and SpeechListener callbacks and nextItem, which moves the adapter's current
 * position on after a line ends or a score arrives. These callbacks share that position, the
 * canSpeech and isSuspended flags and the ring timer. After the second pass the results are
 * uploaded and submitted, or passed to a result screen.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.newspeech.NewSpeechRolePlayPracticeDetailsActivity;
import com.evrovo.book.newspeech.bean.SpeechAnswerBean;
import com.evrovo.book.newspeech.bean.SpeechSubmitBean;
import com.evrovo.book.questionbank.dialog.NewRoleSwitchAnimDialog;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.manmachine.DialogueListItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewSpeechDialogueFragment extends BaseFragment<ModulePresenter> implements ISpeechView {

    MRecyclerView mRecyclerView;
    /**
     * Holds the rows and the current position that every callback below reads; it stays null until
     * createList runs.
     */
    NewSpeechDialogueAdapter mAdapter;
    /**
     * Created in initInfo and set back to null in detoryViewAndThing; playAudio does nothing while
     * it is null.
     */
    AudioPlayer mAudioPlayer;
    private String mUserId; //用户id
    private String mBookId; //bookid
    private String moduleConfigId;
    private ModuleSubUnitItem mUnitItem;
    private ModuleListItem mModuleListItem; //模块信息
    private List<ModuleListItem> listItems; //列表信息
    private List<SpeechEvaluationDetailItem> mDataList; //列表数据
    private boolean isTransitionRole; //true为第二阶段
    private boolean isFromNewTalk; //true时完成后直接提交结果
    /**
     * Drives the recording ring: evaluatorTiming reposts itself on this Handler every 100 ms.
     */
    private Handler evaluatorHandler = new Handler();
    private Runnable evaluatorTiming;
    /**
     * Milliseconds counted by the ring timer, reset to 0 on each start; maxEvaluatorTime is the
     * target, taken from the current row's read time.
     */
    private int evaluatorTime = 0;
    private int maxEvaluatorTime = 0;
    private int evaluatorAgain = 0;
    /**
     * Prevents a second evaluation from starting: startSpeech clears it, and onBeginOfSpeech,
     * onEndOfSpeech, onResult and onError set it back.
     */
    private boolean canSpeech = true;
    private ImageView ivPlay;
    private CircleProgressView dialogueProgress; //录音进度条
    private ImageView dialogueBtn;   //录音按钮
    private ShareDialog shareDialog;
    private String uploadId; //分享报告id
    /**
     * Path handed to the engine as its evaluator path before each start and each time the fragment
     * becomes visible.
     */
    private String mEvaluatorPath;

    private ModulePresenter modulePresenter;
    /**
     * False only while the exit dialog is open; the timer tick, onBeginOfSpeech and onResult check
     * it so they stop or ignore work in that window.
     */
    private boolean isSuspended = true;



    /**
     * Builds the fragment for the result-screen path, with isFromNewTalk left out so initInfo
     * reads it as false; list must be an ArrayList because it is cast before being stored.
     */
    public static NewSpeechDialogueFragment newFragment(String userId, String bookId, ModuleSubUnitItem item, List<SpeechEvaluationDetailItem> list) {
        Bundle aArguments = new Bundle();
        aArguments.putString("userId", userId);
        aArguments.putString("bookId", bookId);
        aArguments.putParcelable("item", item);
        aArguments.putParcelableArrayList("list", (ArrayList<SpeechEvaluationDetailItem>) list);
        NewSpeechDialogueFragment tInstance = new NewSpeechDialogueFragment();
        tInstance.setArguments(aArguments);
        return tInstance;
    }

    /**
     * Builds the fragment for the submit path: isFromNewTalk true makes nextItem call submitInfo
     * after the second pass, and moduleConfigId, moduleListItem and listItems are carried into the
     * submit request and the details screen.
     */
    public static NewSpeechDialogueFragment newFragment(String userId, String bookId, ModuleSubUnitItem item, List<SpeechEvaluationDetailItem> list, boolean isFromNewTalk,
                                                        String moduleConfigId, ModuleListItem moduleListItem, List<ModuleListItem> listItems) {
        Bundle aArguments = new Bundle();
        aArguments.putString("userId", userId);
        aArguments.putString("bookId", bookId);
        aArguments.putParcelable("item", item);
        aArguments.putBoolean("isFromNewTalk", isFromNewTalk);
        aArguments.putParcelableArrayList("list", (ArrayList<SpeechEvaluationDetailItem>) list);
        aArguments.putString("moduleConfigId",moduleConfigId);
        aArguments.putParcelable("moduleListItem", moduleListItem);
        aArguments.putParcelableArrayList("listItems", (ArrayList<ModuleListItem>) listItems);
        NewSpeechDialogueFragment tInstance = new NewSpeechDialogueFragment();
        tInstance.setArguments(aArguments);
        return tInstance;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newspeech_dialogue_fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onFirstUserVisible() {

    }


    @Override
    protected void detoryViewAndThing() {
        // Tears down in a fixed order: the ring timer stops first so no tick touches the view,
        // then the player is released and the engine deleted, and finally the screen is no longer
        // kept on.
        stopEvaluatorTiming();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        Utils.keepScreenLongLight(mActivity, false);
    }

    //判断每句得分是否都达到70分
    private boolean isSuccess() {
        if (mAdapter == null) return false;

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) == null) continue;


            if (mAdapter.getItemViewType(i) == 0) {

            } else if (mAdapter.getItemViewType(i) == 1) {
                Log.e("isSuccess", "isSuccess: "+mAdapter.getItem(i).getScore()+"  "+mDataList.size() );
                if (mAdapter.getItem(i).getScore() < 70) {
                    return false;
                }
            }
        }
        return true;
    }


    //生成列表
    private void createList() {
        // Without data no adapter is built, so the later calls that check mAdapter for null do
        // nothing.
        if (mDataList == null) return;

        List<DialogueListItem> list = new ArrayList<>();
        String readPeople = "";
        for (SpeechEvaluationDetailItem dialogueItem : mDataList) {

            if (dialogueItem == null || !"1".equals(dialogueItem.getRoleStates())) continue;

            DialogueListItem topicListItem = new DialogueListItem();
            topicListItem.setSpeechItem(dialogueItem);

            // The speaker of the first kept row becomes the reference: for speakers A, B, A, B the
            // rows get view types 0, 1, 0, 1, and playAudio plays type 0 rows while it records the
            // others.
            if (TextUtils.isEmpty(readPeople)) {
                readPeople = dialogueItem.getReadPeople();
            }

            if (TextUtils.equals(readPeople, dialogueItem.getReadPeople())) {
                topicListItem.setItemViewType(0);
            } else {
                topicListItem.setItemViewType(1);
            }
            topicListItem.setSpeechMaxProgress(dialogueItem.getReadTime());
            list.add(topicListItem);
        }

        // The adapter reports taps as (position, event): event 0 pauses playback, stops an
        // evaluation in progress or else plays, event 1 shows that row's stored result, and any
        // other event replays the tapped row.
        mAdapter = new NewSpeechDialogueAdapter(mActivity, list, (pos, event) -> {
            if (mAdapter.getItem(pos) == null) return;

            if (event == 0) {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else if (EvalEngineMgr.getInstance().isEvaluator()) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    playAudio();
                }

            } else if (event == 1) {
                if (mAdapter.getItem(pos).getSpeechResult() != null) {
                    MyResultMsgDialog.ShowDialog(mActivity, mAdapter.getItem(pos).getSpeechResult().toString());
                }
            } else {
                // Before submission a tap on a row does nothing here, so the user cannot jump
                // ahead in the dialogue.
                if (mAdapter.isSubmit()) {
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mAdapter.setCurrentPosition(pos);
                    playAudio();
                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // Playback starts only after the ready animation ends, and only if no position is set yet,
        // so it does not override a position already chosen.
        NewSpeewchReadyAnimDialog.showDialog(mActivity, () -> {
            if (mAdapter.getCurrentPosition() == -1) {
                mAdapter.setCurrentPosition(0);
                playAudio();
            }

        });


    }

    //下一个
    private void nextItem() {
        if (mAdapter == null) return;

        // Clears the ring before moving on so the previous row's progress is not shown for the
        // next one.
        dialogueProgress.setProgress(0);

        // Moving past the last row ends a pass: with 4 rows, position 4 resets to 0 and then
        // either swaps roles for the second pass or, after the second pass, finishes.
        mAdapter.setCurrentPosition(mAdapter.getCurrentPosition() + 1);

        if (mAdapter.getCurrentPosition() < 0) {
            mAdapter.setCurrentPosition(0);
        }

        if (mAdapter.getCurrentPosition() >= mAdapter.getItemCount()) {
            mAdapter.setCurrentPosition(0);
            if (isTransitionRole) { //第二阶段完成

                // The submit flag keeps a repeated finish from submitting or opening the result
                // screen twice, and also switches playAudio and row taps to replay mode.
                if (!mAdapter.isSubmit()) {
                    mAdapter.setSubmit(true);
                    if (isFromNewTalk) {
                        submitInfo();
                    } else {
                        // Request code 0; onActivityResult finishes this screen whatever result
                        // comes back.
                        startActivityForResult(NewSpeechResultActivity.newIntent(mActivity, mUserId, mBookId, mUnitItem, mDataList), 0);
                    }
                    BroadcastUtils.addPoint(mActivity, "finish_speech_evaluation_challenge", "20", mUnitItem.getOralunitId());
                }
            } else {
                isTransitionRole = true;

                //切换角色
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItemViewType(i) == 0) {
                        mAdapter.getItem(i).setItemViewType(1);
                    } else {
                        mAdapter.getItem(i).setItemViewType(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                // The next row starts only after the role-switch animation ends, and the read time
                // is then taken for the new position 0.
                NewRoleSwitchAnimDialog.showDialog(mActivity, () -> {
                    playAudio();
                    maxEvaluatorTime = getMaxEvaluatorTime();
                });
            }
        } else {
            playAudio();

            // Scrolls the new current row to the top smoothly, after playAudio has already jumped
            // to it.
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(mActivity);
            smoothScroller.setTargetPosition(mAdapter.getCurrentPosition());
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            maxEvaluatorTime = getMaxEvaluatorTime();
        }
    }

    /**
     * Reads the current row's read time, falls back to the mDataList entry at the same index, and
     * then to 5000 when that lookup throws too; the value is also stored in maxEvaluatorTime.
     */
    private int getMaxEvaluatorTime() {
        try {
            maxEvaluatorTime = mAdapter.getItem(mAdapter.getCurrentPosition()).getSpeechItem().getReadTime();
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
            try {
                maxEvaluatorTime = mDataList.get(mAdapter.getCurrentPosition()).getReadTime();
            } catch (Throwable throwable2) {
                maxEvaluatorTime = 5000;
            }
        }
        return maxEvaluatorTime;
    }

    //上传信息
    private void submitInfo() {
        // Collects each row's recording path for upload and sums the scores; the integer average
        // drops the fraction, so 80, 70 and 95 give 245 / 3 = 81.
        List<DialogueListItem> listItems = mAdapter.getListData();
        ArrayList<String> list = new ArrayList<>();
        int score = 0;
        for (int i = 0; i < listItems.size(); i++) {
            int s = listItems.get(i).getScore();
            list.add(listItems.get(i).getEvaluationPath());
            score = score + s;
        }
        final int finalScore = score / listItems.size();

        // Upload results are keyed by local recording path; only when no upload failed is anything
        // submitted, otherwise a retry toast is shown and nothing is sent.
        UpLoadProgressDialog2.showDialog(mActivity, list, OssUploadItem.UPLOAD_RECORD, (isAllSuccess, successList, errorList) -> {
            if (errorList == null || errorList.size() == 0) {

                List<SpeechAnswerBean> answerBeans = new ArrayList<>();
                // Each uploaded path is matched back to the row that recorded it, so sort holds
                // the row index, not the upload order.
                for (String key : successList.keySet()) {

                    for (int i = 0; i < listItems.size(); i++) {
                        if (key.equals(listItems.get(i).getEvaluationPath())) {
                            DialogueListItem item = listItems.get(i);
                            SpeechEvaluationDetailItem detailItem = item.getSpeechItem();

                            SpeechAnswerBean bean = new SpeechAnswerBean();
                            bean.setContent(MySpeech.createColorText1(mActivity, detailItem.getText(), item.getSpeechResult()));
                            bean.setTranslate(detailItem.getTranslate());
                            bean.setScore(item.getScore());
                            bean.setSort(i);
                            bean.setMp3Url(detailItem.getMp3File());
                            bean.setText(detailItem.getText());
                            bean.setWaitTimes(detailItem.getReadTime());//朗读时间
                            bean.setId(detailItem.getId());
                            bean.setUserMp3(successList.get(key));
                            // Text containing a space is sent as type "2" and a single word as
                            // type "1".
                            bean.setType(detailItem.getText().contains(" ") ? "2" : "1");
                            answerBeans.add(bean);
                            break;
                        }
                    }

                }



                SpeechSubmitBean bean = new SpeechSubmitBean();
                bean.setModuleConfigId(moduleConfigId);
                bean.setModuleUnitConfigId(mUnitItem.getUnitConfigId());
                bean.setOralunitId(mUnitItem.getParentId());
                bean.setScore(finalScore);
                // The answers travel as one JSON string inside the submit bean, next to the module
                // config id and the unit's config and parent ids.
                bean.setAnswers(JSON.toJSONString(answerBeans));
                showLoading();
                modulePresenter.talkresult(bean, new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String data, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int totalPage, Object... args) {
                        hideLoading();
                        showToast("提交成功");
                        EventBus.getDefault().post(new Event.RefreshNewSpeechSubmitEvent());
                        // The response body is parsed as a boolean, so only the text "true" in any
                        // letter case yields true, passed to the details screen as 1 and otherwise
                        // 0.
                        boolean result = Boolean.parseBoolean(data);

                        startActivity(NewSpeechRolePlayPracticeDetailsActivity.newIntent(mActivity,
                                mUnitItem.getUnitId(), mUnitItem.getLanguage(),
                                mUnitItem.getParentId(), mUnitItem.getName(),
                                mModuleListItem, NewSpeechDialogueFragment.this.listItems, result?1:0,"恭喜完成角色扮演练习"));
                        // The hosting activity closes once the details screen starts, so back does
                        // not return to the finished dialogue.
                        mActivity.finish();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });

            } else {
                //上传失败
                showToast("上传失败，请重试！");
            }

        });
    }


    //播放音频
    private void playAudio() {
        // Plays or records the current row by state: after submission it replays, before
        // submission type 0 rows play their mp3 and other rows start recording.
        if (mAudioPlayer == null) return;

        Log.e("playAudio", "playAudio: " + mAdapter.getCurrentPosition());
        // A position of -1 means nothing has started yet, so playback begins at row 0.
        if (mAdapter.getCurrentPosition() == -1) {
            mAdapter.setCurrentPosition(0);
        }

        if (mAdapter == null || mAdapter.getCurrentPosition() < 0 || mAdapter.getCurrentPosition() >= mAdapter.getItemCount())
            return;

        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
        if (item == null || item.getSpeechItem() == null) return;
        mRecyclerView.scrollToPosition(mAdapter.getCurrentPosition());
        //提交后回放录音，录音文件不存在时播放原音

        if (mAdapter.isSubmit()) {
            try {
                String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId());
                if (!FileHelper.fileIsExists(evaluatorPath)) {
                    evaluatorPath = item.getSpeechItem().getMp3File();
                }
                if (mAudioPlayer != null) {
                    // The path is set only when it differs from the loaded one, so replaying the
                    // same row reuses the loaded source.
                    if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), evaluatorPath)) {
                        mAudioPlayer.setPath(evaluatorPath);
                    }
                    mAudioPlayer.play();
                }

            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }

        } else {
            if (mAdapter.getItemViewType(mAdapter.getCurrentPosition()) == 0) {
                String playPath = item.getSpeechItem().getMp3File();
                if (mAudioPlayer != null) {
                    if (TextUtils.isEmpty(mAudioPlayer.getPlayPath()) || !TextUtils.equals(mAudioPlayer.getPlayPath(), playPath)) {
                        mAudioPlayer.setPath(playPath);
                    }
                    mAudioPlayer.play();
                }

            } else {
                startSpeech(item);

            }
        }

    }


    //开始录音
    private void startSpeech(DialogueListItem item) {
        // When the engine is already evaluating this call only stops it, and canSpeech is consumed
        // so a second quick call is ignored until a speech callback restores it.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();

            if (!canSpeech) return;
            canSpeech = false;
        } else {
            if (item == null) return;

            SpeechEvaluationDetailItem topicListItem = item.getSpeechItem();
            if (topicListItem == null) return;

            if (!canSpeech) return;
            canSpeech = false;


            // Path and listener are applied just before each start because the engine is reached
            // through getInstance and shared.
            if (!TextUtils.isEmpty(mEvaluatorPath)) EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);

            if (speechListener != null) EvalEngineMgr.getInstance().setSpeechListener(speechListener);

            // The row's type string is parsed to an int, and its read time is passed as the
            // recording length.
            EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(topicListItem.getType()),
                    topicListItem.getId(), topicListItem.getSoundText(), "", topicListItem.getReadTime());

        }
    }

    /**
     * Fills the ring over maxEvaluatorTime milliseconds: each tick adds 100 and reposts itself, so
     * with 3000 the ring reads 50 after 15 ticks and the chain stops once 3000 is reached.
     */
    private void startEvaluatorTiming() {
        Log.e("startEvaluatorTiming", "startEvaluatorTiming: " + maxEvaluatorTime);
        // The Runnable is created once and reused, so stopEvaluatorTiming can remove it by
        // reference.
        if (evaluatorTiming == null) {
            evaluatorTiming = new Runnable() {
                @Override
                public void run() {
                    if (evaluatorTime < maxEvaluatorTime) {

                        // While suspended the tick returns without reposting, ending the chain
                        // until timing is started again.
                        if (!isSuspended) return;
                        evaluatorTime += 100;
                        double dProgress = (double) evaluatorTime / (double) maxEvaluatorTime;
                        dialogueProgress.setProgress((int) (dProgress * 100));
                        evaluatorHandler.postDelayed(this, 100);
                    }
                }
            };
        }
        // Resetting the count starts the ring from 0 for each recording.
        evaluatorTime = 0;
        evaluatorHandler.postDelayed(evaluatorTiming, 100);

    }

    private void stopEvaluatorTiming() {
        // Removes any pending tick, leaving the ring where it is; callers reset the view
        // themselves.
        evaluatorHandler.removeCallbacks(evaluatorTiming);
    }


    private void startShare() {
        // Builds the share dialog from the unit name, the current user's name and uploadId, so
        // uploadRecordSuccess sets uploadId before calling this.
        shareDialog = ShareDialog.newDialog(mUnitItem.getName(), "挑战人：" + GloableParams.getCurrUser().getName(), "https://res.app.example/oralunitRecordNew.html?recordId=" + uploadId, "");
        shareDialog.showDialog(mActivity, shareDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity, including the result screen started with request code 0, ends
        // this screen with result 0; the share dialog gets the result first.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        mActivity.setResult(0);
        mActivity.finish();
    }

    @Override
    protected void initViewsAndEvents(View aAttachToRootView) {
        initInfo();

    }
    /**
     * Reads views and arguments, creates the player and engine, then builds the list last, because
     * createList and its ready callback use the recycler, data list and player.
     */
    private void initInfo() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        FitUtils.setMargin(mRecyclerView, 10.0d, 10.0d, 10.0d, 10.0d);
        // No item animator, so the frequent notifyItemChanged calls during playback and recording
        // redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        modulePresenter = new ModulePresenter(NewSpeechDialogueFragment.this);
        ivPlay = (ImageView) $(R.id.iv_play);
        dialogueProgress = (CircleProgressView) $(R.id.dialogue_progress);
        dialogueProgress.setProgress(0);

        dialogueProgress.setProgressColor(ContextCompat.getColor(mActivity, R.color.green5));
        dialogueProgress.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));

        dialogueBtn = (ImageView) $(R.id.dialogue_btn);

        mUserId = getArguments().getString("userId");
        mBookId = getArguments().getString("bookId");
        moduleConfigId = getArguments().getString("moduleConfigId");
        mUnitItem = getArguments().getParcelable("item");
        isFromNewTalk = getArguments().getBoolean("isFromNewTalk", false);
        mDataList = getArguments().getParcelableArrayList("list");
        mModuleListItem = getArguments().getParcelable("moduleListItem");
        listItems = getArguments().getParcelableArrayList("listItems");

        mRecyclerView.showLoading();

        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }


        // Built from the book id and the unit's parent id, so mBookId and mUnitItem must be read
        // from the arguments first.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, mUnitItem.getParentId(), "evaluator");
        EvalEngineMgr.getInstance().initEngine(getContext());


        // Keeps the screen on while the dialogue runs; detoryViewAndThing turns it off.
        Utils.keepScreenLongLight(mActivity, true);
        createList();
    }


    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(mEvaluatorPath)) EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);


            if (speechListener != null) EvalEngineMgr.getInstance().setSpeechListener(speechListener);


            EvalEngineMgr.getInstance().onResume("english", "NewSpeechDialogueFragment", false);

        }
    }

    /**
     * Reacts to player codes for the current row only; code 5 also calls nextItem, which is what
     * moves the dialogue on after a played line.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int aWhat, Object... aObjs) {
            switch (aWhat) {
                case 2:
                    if (mActivity.isFinishing()) return;
                    if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item != null) {
                            item.setPlaying(true);

                            if (mAudioPlayer != null) {
                                item.setPlayMaxProgress((int) mAudioPlayer.getDuration());
                            }
                            // Lines of speaker "A" disable the play button and hide the ring while
                            // they sound; other speakers leave it enabled with the play icon.
                            if (item.getSpeechItem().getReadPeople().equals("A")) {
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


                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                        }
                    }
                    break;
                case 5:
                    if (mActivity.isFinishing()) return;
                    if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item != null) {
                            item.setPlaying(false);
                            item.setPlayProgress(0);
                            if (mAudioPlayer != null) mAudioPlayer.setmTag();

                            if (item.getSpeechItem().getReadPeople().equals("A")) {
                                ivPlay.setEnabled(false);
                            }
                            ivPlay.setClickable(false);

                            ivPlay.setImageResource(R.drawable.newspeech_stop);
                            dialogueProgress.setVisibility(View.GONE);
                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                        }

                        // The ring and record button are reset even when the row is null, then
                        // nextItem plays or records the next row.
                        dialogueProgress.setProgress(0);
                        dialogueBtn.setImageResource(R.drawable.newspeech_stop);
                        dialogueProgress.setVisibility(View.GONE);
                        nextItem();
                    }

                    break;
                case 6:
                    if (mActivity.isFinishing()) return;
                    if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item != null) {
                            // Copies the player's progress into the row so the row redraws its own
                            // bar.
                            item.setPlayProgress(mAudioPlayer != null ? (int) mAudioPlayer.getProgress() : 0);
                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());


                            ivPlay.setEnabled(false);
                            ivPlay.setClickable(false);

                        }
                    }
                    break;
                case 3:
                    if (!mActivity.isFinishing() && mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item != null) {
                            item.setPlaying(false);
                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                        }
                    }
                    dialogueBtn.setImageResource(R.drawable.newspeech_stop);
                    dialogueProgress.setVisibility(View.GONE);
                    break;
                case 4:
                    if (mActivity.isFinishing()) return;
                    if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                        DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                        if (item != null) {
                            item.setPlaying(false);
                            item.setPlayProgress(0);
                            mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int aIndex, Object... aObjs) {

        }

        @Override
        public void audioPlayerError(int aWhat, int aExtra, Object... aObjs) {

        }
    };

    /**
     * Start time of the current evaluation, set in onBeginOfSpeech and read and cleared in
     * onResult.
     */
    private long speechTime = 0;
    //语音评测回调
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.e("onBeginOfSpeech", "onBeginOfSpeech: ");
            // If exit has suspended the dialogue, the evaluation that just began is stopped at
            // once.
            if (!isSuspended) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }

            if (mActivity.isFinishing()) return;
            if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                if (item != null) {

                    dialogueBtn.setClickable(false);
                    item.setPlaying(false);
                    item.setSpeeching(true);
                    item.setSpeechProgress(0);
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());

                    ivPlay.setEnabled(true);
                    ivPlay.setClickable(true);
                    ivPlay.setImageResource(R.drawable.newspeech_voice);

                    dialogueBtn.setImageResource(R.drawable.newspeech_voice);

                    dialogueProgress.setVisibility(View.VISIBLE);
                    dialogueProgress.setProgress(0);

                }
                // Restores canSpeech and starts the ring; the time stamp lets onResult drop a
                // result that comes too soon.
                speechTime = System.currentTimeMillis();
                canSpeech = true;
                startEvaluatorTiming();
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Stops the ring timer and zeroes the row's progress, but leaves the record icon and
            // ring visible until onResult moves on.
            if (!mActivity.isFinishing() && mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                canSpeech = true;
                if (item != null) {
                    item.setSpeechProgress(0);
                    stopEvaluatorTiming();
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());


                    dialogueBtn.setImageResource(R.drawable.newspeech_voice);

                    dialogueProgress.setVisibility(View.VISIBLE);
                    dialogueProgress.setProgress(0);
                }
            }
        }

        @Override
        public void onUpdate(int aEvent) {
        }

        @Override
        public void onResult(SpeechResult aResult) {
            canSpeech = true;
            long speechTime = System.currentTimeMillis() - NewSpeechDialogueFragment.this.speechTime;
            NewSpeechDialogueFragment.this.speechTime = 0;
            // A result less than 500 ms after onBeginOfSpeech is dropped, so the row stays current
            // and nothing advances; with no begin recorded the stored time is 0 and the gap is
            // large enough to pass.
            if (speechTime < 500) return;

            // Results that arrive while the exit dialog is open are dropped as well.
            if (!isSuspended) return;

            dialogueBtn.setClickable(true);
            dialogueBtn.setImageResource(R.drawable.newspeech_voice);

            if (mActivity.isFinishing()) return;
            if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                if (item != null) {
                    item.setPlaying(false);
                    item.setSpeeching(false);
                    item.setSpeechProgress(0);
                    // The overall score is truncated to an int, so 86.7 is stored as 86; the
                    // recording path stored below is the one submitInfo uploads.
                    item.setScore((int) aResult.getOverall());
                    item.setSpeechResult(aResult);
                    item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(item.getSpeechItem().getId()));


                    // The score is also written to the row's own mDataList entry, because
                    // isSuccess and the results screen read from there.
                    item.getSpeechItem().setScore((int) aResult.getOverall());
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                }
                // Advancing comes before stopping the ring, and nextItem already zeroes the ring
                // for the next row.
                nextItem();

                stopEvaluatorTiming();
            }
        }

        @Override
        public void onError(int aCode, String aMessage) {
            // Clears the row's flags, pauses playback, stops any evaluation and the ring, then
            // asks the user: exit finishes with result 2, retry calls playAudio at the same
            // position.
            canSpeech = true;
            if (!mActivity.isFinishing() && mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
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

            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
            stopEvaluatorTiming();

            ConfirmDialog.showDialog(mActivity, "评测失败", aMessage, "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    mActivity.setResult(2);
                    mActivity.finish();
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
        public void onProgress(int aProgress, int aDuration) {
            // Only the row's own speech progress is updated here; the ring follows the timer, not
            // this value.
            if (mActivity.isFinishing()) return;
            if (mAdapter != null && mAdapter.getCurrentPosition() >= 0 && mAdapter.getCurrentPosition() < mAdapter.getItemCount()) {
                DialogueListItem item = mAdapter.getItem(mAdapter.getCurrentPosition());
                if (item != null) {
                    item.setSpeechProgress(aProgress);
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                }
            }
        }

        @Override
        public void onVolumeChanged(int i) {

        }
    };




    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> list) {
    }

    @Override
    public void uploadRecordSuccess(String uploadId) {
        // Stores the returned record id and opens sharing with it.
        this.uploadId = uploadId;

        startShare();
    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    /**
     * Callback the host supplies to exit; again is called when the user picks starting over.
     */
    public interface onAgainSpeechListener {
        void again();
    }

    public void exit(onAgainSpeechListener onAgainSpeechListener) {
        // Suspends the dialogue before any dialog is shown, so engine callbacks arriving meanwhile
        // are stopped or dropped.
        isSuspended = false;
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }

        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
            // The ring timer is stopped here only together with a running evaluation, since
            // onBeginOfSpeech is the only place that starts it.
            stopEvaluatorTiming();
        }

        // Before submission the user picks continue, restart or leave, and each choice clears the
        // suspension first; after submission, or with no adapter, the activity closes with result
        // 2 at once.
        if (mAdapter != null && !mAdapter.isSubmit()) {
            NewSpeechDialogueExitDialog.showDialog(mActivity, new NewSpeechDialogueExitDialog.onClick() {
                @Override
                public void Continue() {
                    isSuspended = true;
                    // Continue resumes at the current row through playAudio.
                    playAudio();
                }

                @Override
                public void Agin() {
                    isSuspended = true;
                    onAgainSpeechListener.again();
                }

                @Override
                public void Exit() {
                    isSuspended = true;
                    mActivity.setResult(2);
                    mActivity.finish();
                }
            });

        } else {
            mActivity.setResult(2);
            mActivity.finish();
        }
    }
}
