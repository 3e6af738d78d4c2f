/*
 * Shows a unit's practice sentences as a list in which the user can hear the model audio
 * (downloading it when it is not cached), record an attempt scored by EvalEngineMgr, and replay
 * that recording. A radio group switches between read-along, recite and a dialogue fragment.
 * initView reads the intent extras and wires the audio, download, speech and homework listeners.
 * initData asks SpeechPresenter for the sentences, and setOduleDetails builds the adapter, selects
 * row 0 and plays it. The callbacks coordinate through shared fields: selectPosition,
 * playPosition, mNowEvaluationPosition, isEvaluatoring and mIsPlaySoundtracking. onDestroy stops
 * the player, records a study event and detaches from the download manager.
 */
package com.evrovo.book.newspeechassessment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.manmachine.ManMachineDialogueActivity;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.homework.bean.PyMoreBean;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Implements ISpeechView so that the SpeechPresenter built in initView with this instance can
 * deliver sentence details through setOduleDetails and failures through setError.
 */
public class NewSpeech1Activity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * <p>创建启动本界面的Intent</p>
     *
     * @param context 上下文
     * @param isReadonly 是否只读
     */
    public static Intent newIntent(Context context, String userId, String bookId, String unitId,
                                   String unitName, ModuleSubUnitItem item, boolean isHomework, boolean isReadonly) {
        // The bundle keys match the ones initView reads back. initView also reads userResult,
        // userAudio, submitItem and pyMoreJson, which this builder never sets, so those fields
        // stay null when the screen is opened through this method.
        Intent intent = new Intent(context, NewSpeech1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putParcelable("unitItem", item);

        bundle.putBoolean("isHomework", isHomework);


        bundle.putBoolean("isReadonly", isReadonly);

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adapter callbacks for the row buttons. They share the single AudioPlayer and the evaluator,
     * so each one checks isEvaluatoring and the player state before acting.
     */
    private NewSpeechAdapter.OnSpeechListener onSpeechListener = new NewSpeechAdapter.OnSpeechListener() {
        @Override
        public void doScoreClick(int position) {
            // Read-only mode ignores score taps, so the detailed scoring screen never opens.
            if (isReadonly) {
                return;
            }
            SpeechItem item = mAdapter.getItem(position);
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }

            // Request code 1 pairs with onActivityResult, which copies the returned score,
            // position and result back into this row when the result code is 1.
            startActivityForResult(NewSpeechProfessionalActivity.newIntent(NewSpeech1Activity.this,
                    mBookId, mUnitItem, position, unitId, unitName, item, -1), 1);
        }

        @Override
        public void doSpeechClick(int playPosition) {

            if (mAdapter.getItem(playPosition) == null) {
                return;
            }

            // Item clicks and onAnimationFinish set mIsSeleRecite just before they call
            // doSpeechClick in recite mode. That one call is consumed here, so selecting a row in
            // recite mode does not auto-play the model audio, and the flag resets for the next
            // tap.
            if (mIsSeleRecite) {
                mIsSeleRecite = false;
                return;
            }

            // In recite mode, a row's model audio plays only after that row has a recorded
            // evaluation path.
            if (mIsRecite && TextUtils.isEmpty(mAdapter.getItem(playPosition).getEvaluationPath())) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }

            // Any evaluation still tied to a row is stopped, and the position is reset to -1.
            // onResult returns early on -1, so a late result is not applied to a row.
            if (NewSpeech1Activity.this.mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                NewSpeech1Activity.this.mNowEvaluationPosition = -1;
            }

            // The speech button is a toggle: playback in progress is paused, otherwise playback
            // starts for this row.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(playPosition) == null) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
                NewSpeech1Activity.this.playPosition = playPosition;
                SpeechEvaluationDetailItem detailItem = mAdapter.getItem(playPosition).getItem();
                if (detailItem != null) {
                    if (!TextUtils.isEmpty(detailItem.getMp3File())) {
                        // The presenter gives the local cache path for this sentence's audio. If
                        // the file exists and is already loaded, play() resumes it; otherwise the
                        // path is loaded first. In both cases mIsPlaySoundtracking is set, so
                        // audioPlayerListener toggles the row's model-audio indicator rather than
                        // its recording indicator.
                        String downPath = mPresenter.getDownSavePath(mBookId, detailItem.getId(), detailItem.getMp3File(), mUnitItem.getOralunitId());
                        if (FileHelper.fileIsExists(downPath)) {
                            if (mAudioPlayer.getPlayPath().equals(downPath)) {
                                mIsPlaySoundtracking = true;
                                mAudioPlayer.play();
                            } else {
                                mAudioPlayer.setPath(downPath);
                                mIsPlaySoundtracking = true;
                                mAudioPlayer.play();
                            }
                        } else {
                            // The download is started with type 1 and tagged with the row
                            // position. downloadStatusUpdater handles only type 1 and starts
                            // playback on success only when that tag still equals playPosition.
                            DownloadManager.getImpl().startDownload(detailItem.getMp3File(),
                                    downPath,
                                    1,
                                    playPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void doEvaluationClick(int position) {
            // A recording permission and a network connection are both required before an
            // evaluation can start or stop.
            if (!Utils.checkPermission(NewSpeech1Activity.this, Manifest.permission.RECORD_AUDIO)) {
                showToast("请打开麦克风录音权限！");
                return;
            }

            if (!Utils.isNetworkAvailable(NewSpeech1Activity.this)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            // A second tap while an evaluation runs stops the evaluator instead of starting a new
            // one.
            if (isEvaluatoring) {
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();

            } else {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }

                // Negative positions start nothing.
                if (position >= 0) {
                    SpeechEvaluationDetailItem detailItem = mAdapter.getItem(position).getItem();
                    if (detailItem == null) {
                        return;
                    }
                    mNowEvaluationPosition = position;
                    // Each start increments playNum and makes a new 32-character hex request id
                    // without hyphens. The id is stored globally and sent as requestId by
                    // uploadResult, which ties the server record to this attempt. getType() must
                    // be a numeric string, or Integer.parseInt throws.
                    playNum ++;
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    GloableParams.setRequestId(uuid);
                    isEvaluatoring = true;
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(detailItem.getType()), detailItem.getId(), detailItem.getSoundText(), "", detailItem.getReadTime());

                }
            }


        }

        @Override
        public void doPlayClick(int playPosition) {
            if (mAdapter.getItem(playPosition) == null) {
                return;
            }

            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }

            // If the model audio was playing, it is stopped and the flag is cleared. The next
            // check then sees an idle player and starts the recording instead of only stopping.
            if (mIsPlaySoundtracking) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mIsPlaySoundtracking = false;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            } else {
                NewSpeech1Activity.this.playPosition = playPosition;
                // View type 1 marks the selected row; setOduleDetails, item clicks and
                // onAnimationFinish give that type to exactly the row at selectPosition.
                if (mAdapter.getItemViewType(playPosition) == 1) {
                    SpeechItem item = mAdapter.getItem(playPosition);

                    LogUtils.e(item.getEvaluationPath());

                    if (TextUtils.isEmpty(item.getEvaluationPath())) {
                        showToast("请先评测~");
                        return;
                    }
                    mAudioPlayer.setPath(item.getEvaluationPath(), true);
                    mAudioPlayer.play();
                } else {
                    SpeechEvaluationDetailItem playItem = mAdapter.getItem(playPosition).getItem();
                    String evaluationPath = EvalEngineMgr.getInstance().getEvaluatorPath(playItem.getId());
                    if (TextUtils.isEmpty(evaluationPath)) {
                        showToast("请先评测~");
                        return;
                    }

                    // The flag is cleared before play() so that the start callback marks the
                    // recording indicator, not the model-audio one.
                    mIsPlaySoundtracking = false;
                    // The same loaded path resumes without reloading. A different path is loaded
                    // only if the file still exists on disk.
                    if (mAudioPlayer.getPlayPath().equals(evaluationPath)) {
                        mAudioPlayer.play();

                    } else {
                        if (FileHelper.fileIsExists(evaluationPath)) {
                            mAudioPlayer.setPath(evaluationPath);
                            mAudioPlayer.play();
                        } else {
                            showToast("请先评测~");
                        }
                    }
                }
            }
        }

        @Override
        public void onClick() {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
            if (!mUnitItem.isHasTalk()) {
                //不存在人机对话的
                return;
            }
            if (mUnitItem == null) {
                return;
            }
            if (Utils.isNetworkAvailable(NewSpeech1Activity.this)) {
                 Intent intent = NewSpeechManMachineDialogue1Activity.newIntent(NewSpeech1Activity.this, mUserId, mBookId,
                         mUnitItem, mDataList, isHomework, null);
                startActivityForResult(intent, 0);
            } else {
                showToast("此功能需要连接网络~");
            }
        }

        @Override
        public void onAnimationFinish(int position) {

            if (mAdapter.getSelectedPos() < mAdapter.getItemCount() - 1 && !mAudioPlayer.isPlaying() && !isFinishing()) {
                if (mAdapter.getSelectedPos() < mDataList.size() - 1) {
                    // Example: with selectPosition 2, row 2 becomes type 0 and row 3 becomes type
                    // 1. selectPosition becomes 3, row 3's model audio plays (unless recite mode),
                    // and row 3 scrolls to the top.
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    if (mAdapter.getItem(selectPosition + 1) != null) {
                        mAdapter.getItem(selectPosition + 1).setItemViewType(1);
                    }

                    mAdapter.notifyDataSetChanged();
                    selectPosition++;

                    if (mIsRecite) {
                        mIsSeleRecite = true;
                    }
                    onSpeechListener.doSpeechClick(selectPosition);

                    mAdapter.setSelectedPos(selectPosition);
                    RecyclerView.SmoothScroller scroller = new TopSmoothScroller(NewSpeech1Activity.this);
                    scroller.setTargetPosition(selectPosition);
                    mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
                }
            }

        }

    };


    /**
     * Player state callbacks. Each one updates only the row at playPosition and skips the update
     * when the activity is finishing, the adapter is missing, no row is playing, or playPosition
     * exceeds the item count.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int updateType, Object... messages) {
            switch (updateType) {
                // Update type 4 clears the active indicator and also resets mIsPlaySoundtracking,
                // so the next playback starts out as a recording unless a caller sets the flag
                // again.
                case 4:
                    if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition) {

                    } else {
                        // If playback belonged to a row that is no longer selected, the indicators
                        // are left alone and only the model-audio flag is reset.
                        if (playPosition != selectPosition) {
                            mIsPlaySoundtracking = false;
                            return;
                        }
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                        mIsPlaySoundtracking = false;
                    }
                    break;
                // Types 3 and 5 clear the same indicator as type 4 but keep mIsPlaySoundtracking,
                // so a resumed play() still counts as model audio.
                case 3:
                case 5:
                    if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition) {

                    } else {
                        if (playPosition != selectPosition) {
                            return;
                        }
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                case 2:// 开始播放
                    // While an evaluation runs, any playback that starts is stopped at once; the
                    // row's indicator is still updated below.
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }
                    if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition) {

                    } else {

                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(true);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(true);
                        }
                        // Clearing the message removes any earlier download error text from the
                        // row once audio plays.
                        mAdapter.getItem(playPosition).setMsg("");
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... messages) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int updateType, Object... messages) {
        }

    };

    /**
     * Reflects progress of the type-1 audio downloads started in doSpeechClick on the row at
     * playPosition. The tag position is compared only on success, to decide whether to start
     * playback.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int status) {
            if (info == null) {
                return;
            }
            if (DownloadManager.getDownloadType(info) == 1) {
                if (DownloadManager.getTag(info) == null) {
                    return;
                }
                int position = DownloadManager.getPostionByTag(info);

                // Same guard as the player callbacks: nothing is updated while finishing, without
                // an adapter, or with no valid playPosition.
                if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition) {

                } else {
                    String msg = "";
                    switch (status) {
                        case 1:
                        case 2:
                        case 3:
                            mAdapter.getItem(playPosition).setMsg("");
                            mAdapter.getItem(playPosition).setDownload(true);
                            // Lengths are reported as long values and cast to int for the progress
                            // bar's maximum and current values.
                            mAdapter.getItem(playPosition).setDownloadMaxProgress((int) info.getTotalLength());
                            break;
                        case 4:
                            mAdapter.getItem(playPosition).setDownload(true);
                            mAdapter.getItem(playPosition).setDownloadProgress((int) info.getCurrentLength());
                            break;
                        case 7:
                            mAdapter.getItem(playPosition).setDownload(false);
                            break;
                        case 8:// 下载成功
                            mAdapter.getItem(playPosition).setDownload(false);
                            mAdapter.getItem(playPosition).setDownloadProgress(0);
                            // Playback starts only when the finished download's tag equals the row
                            // being played, so a download that finishes after the user has moved
                            // on is cached without playing.
                            if (position == playPosition) {
                                mAudioPlayer.setPath(info.getCachePath());
                                mIsPlaySoundtracking = true;
                                mAudioPlayer.play();
                            }
                            break;
                        case 9:// 下载失败
                        case 10:
                            // Turns the failure cause into user text. Example: a message exactly
                            // "Permission denied" or containing "Create parent directory failed"
                            // asks for storage permission, one containing "Unable to resolve host"
                            // asks to check the network, and any other message, or a missing one,
                            // gives the generic audio failure text.
                            if (info.getRealCause() != null && !(TextUtils.isEmpty(info.getRealCause().getMessage()))) {
                                if (TextUtils.equals(info.getRealCause().getMessage(), "Permission denied")) {
                                    msg = "请检查存储权限是否开启";
                                } else if (info.getRealCause().getMessage().contains("Unable to resolve host")) {
                                    msg = "请检查网络";
                                } else if (info.getRealCause().getMessage().contains("Create parent directory failed")) {
                                    msg = "请检查存储权限是否开启";
                                } else {
                                    msg = "音频获取失败";
                                }
                            } else {
                                msg = "音频获取失败";
                            }
                            LogUtils.e(Log.getStackTraceString(info.getRealCause()));
                            mAdapter.getItem(playPosition).setDownload(false);
                            mAdapter.getItem(playPosition).setDownloadProgress(0);
                            mAdapter.getItem(playPosition).setMsg(msg);
                            showToast(msg);
                            break;
                        default:
                            break;

                    }
                    mAdapter.notifyItemChanged(playPosition);
                }
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int status) {

        }
    };


    /**
     * Wall-clock time in ms at which the current speech began; onResult uses it to measure how
     * long the attempt lasted and then resets it.
     */
    private long speechTime = 0;
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Marks the row as evaluating when the engine reports that speech has begun.
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
        }

        @Override
        public void onResult(SpeechResult speechResult) {

            // The busy flag is cleared before any early return, so a discarded result does not
            // leave evaluation locked.
            isEvaluatoring = false;
            long evaluationTime = System.currentTimeMillis() - speechTime;
            speechTime = 0;

            // Example: speech that began at 10,000 ms with a result at 10,300 ms lasts 300 ms,
            // which is under 500. The result is dropped with no score, no upload and no row
            // update.
            if (evaluationTime < 500) {
                //快速点击暂不加分...
                return;
            }

            if(mNowEvaluationPosition == -1){
                return;
            }

            // The result is uploaded before the finishing and adapter checks, so it is sent even
            // while the screen is closing.
            uploadResult(speechResult);

            if (mNowEvaluationPosition < 0) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            if (mAdapter == null || mNowEvaluationPosition == -1 || mAdapter.getItemCount() < mNowEvaluationPosition) {
                return;
            }

            SpeechItem speechItem = mAdapter.getItem(mNowEvaluationPosition);
            // The row's SpeechItem and its underlying detail item are both updated, so the list
            // and the data used for homework submission agree.
            SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
            if (speechItem == null) {
                return;
            }

            speechItem.setSpeechResult(speechResult);
            // Builds the colour-marked sentence from the detail text and the engine result.
            speechItem.setResultContext(MySpeech.createColorText1(NewSpeech1Activity.this, detailItem.getText(), speechResult));

            // The presenter stores the attempt locally and returns a SpokenInfo holding the score
            // and recording path. When it returns null, the row keeps its old score and path.
            SpokenInfo spokenInfo = mPresenter.saveSqlSpoken(mUnitItem.getOralunitId(), detailItem,
                    EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()), speechResult);
            if (spokenInfo != null) {
                int score = spokenInfo.getScore();
                detailItem.setScore(score);
                detailItem.setSpokenInfo(spokenInfo);
                detailItem.setEvaluationPath(spokenInfo.getSpeakFilePath());

                speechItem.setEvaluationPath(spokenInfo.getSpeakFilePath());
                speechItem.setScore(score);
            }

            //作业更多功能
            if (isHomework) {
                // Homework copies are kept separately; uploadHomeworkFile reads
                // getHomeworkEvaluationPath and getSpokenInfo from mDataList.
                detailItem.setHomeworkSpokenInfo(spokenInfo);
                detailItem.setHomeworkEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()));
            }

            // Clears the evaluating state set in onBeginOfSpeech and onEndOfSpeech.
            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
            mAdapter.notifyItemChanged(mNowEvaluationPosition);

            //挑战三句练习成功音效
            if (spokenInfo != null && spokenInfo.getScore() >= 90) {
                // Counts consecutive scores of 90 or more. Example: 95, 92, 91 plays the sound on
                // the third, a fourth 96 plays it again because the count is not reset, and an 85
                // or a null SpokenInfo resets it to 0.
                hightScoreCount++;
                if (hightScoreCount >= 3) {
                    SoundPoolUtils.playChallengeSuccess();
                }
            } else {
                hightScoreCount = 0;
            }

            // A score under 80 with an idle player replays this row's model audio after 200 ms,
            // except in recite mode. mNowEvaluationPosition is read when the timer fires, not when
            // it is created.
            if (spokenInfo != null && spokenInfo.getScore() < 80) {
                if (!mAudioPlayer.isPlaying()) {
                    CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (isFinishing()) {
                                return;
                            }
                            if (!mIsRecite) {
                                onSpeechListener.doSpeechClick(mNowEvaluationPosition);
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }

            // Each sentence id is counted once. When the number of distinct evaluated ids reaches
            // totalItemCount and the screen is not read-only, one point broadcast is sent.
            // Example: with 5 sentences, repeating sentence 2 adds nothing, and the fifth distinct
            // id triggers the broadcast. mIsAddedPoint keeps it to one broadcast per activity
            // instance.
            if (!listPointSpeech.contains(detailItem.getId())) {
                listPointSpeech.add(detailItem.getId());
            }
            if (!mIsAddedPoint &&!isReadonly) {
                if (totalItemCount == listPointSpeech.size()) {
                    mIsAddedPoint = true;
                    BroadcastUtils.addPoint(NewSpeech1Activity.this, NewSpeech1Activity.FINISH_SPEECH_EVALUATION_READ, "20", mUnitItem.getOralunitId());
                }
            }
        }

        @Override
        public void onUpdate(int evaluationPos) {
        }

        @Override
        public void onProgress(int total, int position) {

        }

        @Override
        public void onError(int errorId, String errorMsg) {
            // An engine error releases the busy flag and shows the engine's message; the row's
            // evaluating state is not cleared here.
            isEvaluatoring = false;
            showToast(errorMsg);
        }
    };


    @Override
    public void uploadRecordSuccess(String recordUrl) {

    }

    /**
     * Registered in initView and removed in onDestroy. A successful submission closes the screen;
     * a failure only hides the loading indicator, leaving the user on the screen.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String msg) {
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * Shared by the mode-switch listener, initView and close(); each of them begins a fresh
     * transaction before assigning it.
     */
    private FragmentTransaction tf;
    MRecyclerView mRecyclerView;

    NewSpeechAdapter mAdapter;
    AudioPlayer mAudioPlayer;
    /**
     * Inflates the settings menu whose single entry is handled in onOptionsItemSelected.
     */
    @Override
    public  boolean onCreateOptionsMenu(Menu menu) {

        // 加载Menu布局
        getMenuInflater().inflate(R.menu.newspeech_setting, menu);
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // Icons in the overflow menu stay hidden unless MenuBuilder's setOptionalIconsVisible
            // is called, and that method is reached here through reflection. Only a menu of
            // exactly that class is changed. Any reflection failure is swallowed, and the menu is
            // then shown without icons.
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);

                    m.setAccessible(true);

                    m.invoke(menu, true);

                } catch (Exception e) {

                }
            }
        }

        return super.onPrepareOptionsPanel(view, menu) ? true : false;

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings dialog returns positions 0 to 4. The first three open help screens, and the
        // last two open screens through BroadcastUtils. Position 3 sends the unit, module id "20"
        // and the combined unit and part name.
        if(item.getItemId() ==  R.id.newspeech_setting){
            NewSpeech1Dialog.showDialog(this, false, new NewSpeech1Dialog.OnSpeechSetListener() {
                @Override
                public void onClick(int position) {
                    if(position == 0){
                        startActivity(NewSpeech_NetworkerronActivity.newIntent(NewSpeech1Activity.this));
                    }else if(position == 1){
                        startActivity(NewSpeech_NotRecordingAcitivty.newIntent(NewSpeech1Activity.this));
                    }else if(position == 2){
                        startActivity(NewSpeech_LowScoresActivity.newIntent(NewSpeech1Activity.this));
                    }else if(position == 3){
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        bundle.putString("unitId", unitId);
                        bundle.putString("moduleId", "20");
                        bundle.putString("unitAndPart", unitName + mUnitItem.getName());
                        bundle.putString("moduleName", "语音评测");
                        bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                        BroadcastUtils.openActivity(NewSpeech1Activity.this, 116, bundle);
                    }else if(position == 4){
                        BroadcastUtils.openActivity(NewSpeech1Activity.this, 117,null);
                    }


                }
            });
        }else if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void initView() {
        // startTime and eventStartTime are taken at creation; onDestroy measures study time from
        // eventStartTime.
        startTime = Calendar.getInstance();
        mUserId = getIntent().getStringExtra("userId");
        mBookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        mUnitItem = getIntent().getParcelableExtra("unitItem");

        userResult = getIntent().getStringArrayListExtra("userResult");
        userAudio = getIntent().getStringArrayListExtra("userAudio");

        isHomework = getIntent().getBooleanExtra("isHomework", false);

        isReadonly = getIntent().getBooleanExtra("isReadonly", false);

        submitItem = getIntent().getParcelableExtra("submitItem");
        pyMoreJson = getIntent().getStringExtra("pyMoreJson");

        // A missing unit item is replaced with an empty one, so later calls such as getName,
        // getOralunitId and isHasTalk always have an object.
        if (mUnitItem != null) {
            setToolBarTitle(mUnitItem.getName());
        } else {
            mUnitItem = new ModuleSubUnitItem();
        }

        // Homework mode switches off the dialogue, which hides rb3 and makes the confirm button
        // submit the homework directly.
        if (isHomework) {
            mUnitItem.setHasTalk(false);
        }

        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // The presenter must exist before the evaluator path is computed, because the path comes
        // from it.
        mPresenter = new SpeechPresenter(isHomework, this);

        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);

        if (mUnitItem != null) {
            mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        } else {
            mEvaluatorPath = mPresenter.getEvaluatorPath(mBookId, "speech");
        }

        // The engine is initialised, then given this unit's recording folder and this screen's
        // listener; onResume applies the path and listener again.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls redraw rows without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.showLoading();

        eventStartTime = Calendar.getInstance().getTimeInMillis();

        final RadioGroup rgContainer = (RadioGroup) $(R.id.rg_container);
        final RadioButton rb1 = getRadioButton(R.id.rb1);

        // Checked buttons use white text and unchecked ones the primary colour.
        final int color1 = ContextCompat.getColor(this, R.color.white);
        final int color2 = ContextCompat.getColor(this, R.color.yybColorPrimary);

        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb1.setTextColor(isChecked ? color1 : color2);
            }
        });

        final RadioButton rb2 = getRadioButton(R.id.rb2);

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb2.setTextColor(isChecked ? color1 : color2);
            }
        });
        final RadioButton rb3 = getRadioButton(R.id.rb3);

        // 有人机对话时才显示第三个选项
        if (mUnitItem.isHasTalk()) {
            rb3.setVisibility(View.VISIBLE);
            rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rb3.setTextColor(isChecked ? color1 : color2);
                }
            });
        } else {
            rb3.setVisibility(View.GONE);
        }

        // The mode is chosen by the checked button's text: "跟读" is read-along, "背诵" is recite, and
        // anything else is the dialogue. Every switch pauses playback and destroys any existing
        // dialogue fragment, so entering dialogue mode always creates a new fragment.
        rgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String type = ((RadioButton) findViewById(rgContainer.getCheckedRadioButtonId())).getText().toString();
                $(R.id.fl_container).setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (mAudioPlayer != null) {
                    mAudioPlayer.pause();
                }
                isManMachineDialogue = false;
                if (speechManMachineDialogueFragment != null) {
                    speechManMachineDialogueFragment.onDestroy();
                    getSupportFragmentManager().beginTransaction().remove(speechManMachineDialogueFragment).commit();
                    speechManMachineDialogueFragment = null;
                }
                tf = getSupportFragmentManager().beginTransaction();
                if ("跟读".equals(type)) {
                    showReadOrRecite(false);
                } else if("背诵".equals(type)){
                    showReadOrRecite(true);
                }
                else{
                    isManMachineDialogue = true;
                    $(R.id.fl_container).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    if (speechManMachineDialogueFragment == null) {
                        speechManMachineDialogueFragment = NewSpeechDialogueFragment.newFragment(mUserId, mBookId, mUnitItem, mDataList);
                        tf.replace(R.id.fl_container, speechManMachineDialogueFragment).commit();
                    }
                }
            }
        });
        tf = getSupportFragmentManager().beginTransaction();
        tf.addToBackStack(null);
    }


    /**
     * <p>显示跟读或背诵</p>
     *
     * @param isRecite 是否是背诵
     */
    private void showReadOrRecite(boolean isRecite) {
        // Acts only when the mode changes. The choice is saved under "speech_is_recite". Entering
        // recite mode clears the path, score and coloured text of every row that has a recording,
        // so recitation starts from blank rows; leaving recite mode does not restore them.
        if (mIsRecite != isRecite) {
            Utils.putBooleanValue(this, "speech_is_recite", isRecite);
            mIsRecite = isRecite;
            if (mAdapter != null) {


                if (mIsRecite) {
                    if (mAdapter.getListData() != null && mAdapter.getListData().size() > 0) {
                        for (int i = 0; i < mAdapter.getListData().size(); i++) {
                            if (!TextUtils.isEmpty(mAdapter.getListData().get(i).getEvaluationPath())) {
                                mAdapter.getItem(i).setEvaluationPath("");
                                mAdapter.getItem(i).setScore(0);
                                mAdapter.getItem(i).setResultContext("");
                            }
                        }
                    }

                }
                mAdapter.setRecite(mIsRecite);
            }
        }
    }

    /**
     * Number of sentences in mDataList, compared in onResult with the distinct ids in
     * listPointSpeech to decide when to award the point.
     */
    int totalItemCount;
    List<String> listPointSpeech;
    boolean mIsAddedPoint;
    /**
     * Key passed to BroadcastUtils.addPoint once every sentence has been evaluated.
     */
    static final String FINISH_SPEECH_EVALUATION_READ = "finish_speech_evaluation_read";
    private boolean isReadonly;
    private boolean isHomework;
    private int playNum;
    private String pyMoreJson;
    private ArrayList<String> userResult;
    private ArrayList<String> userAudio;
    /**
     * One-shot flag that makes the next doSpeechClick return without playing; see doSpeechClick.
     */
    private boolean mIsSeleRecite = false;
    private Calendar startTime;
    ModuleSubUnitItem mUnitItem;
    private String unitId, unitName;
    String mBookId, mUserId;
    List<SpeechEvaluationDetailItem> mDataList;
    boolean mIsRecite = false;

    @Override
    public void onClick(View view) {
        // Confirm button. In homework mode, the last sentence in mDataList must already have an
        // evaluation path, otherwise a prompt asks the user to finish the evaluation first.
        if (view.getId() == R.id.speech_btn_confirm) {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
            if (isHomework) {
                if (mDataList == null || mDataList.isEmpty()) {
                    return;
                }
                if (TextUtils.isEmpty(mDataList.get(mDataList.size() - 1).getEvaluationPath())) {
                    AlertDialog.showDialog(this, "", "请先完成评测");
                    return;
                }
            }

            // With a dialogue available, homework asks for confirmation, builds the submission
            // bean, opens the dialogue screen with it and finishes this one. Outside homework, the
            // dialogue screen opens with no bean and a network connection is required.
            if (mUnitItem.isHasTalk()) {
                if (mUnitItem == null) {
                    return;
                }
                if (isHomework) {
                    ConfirmDialog.showDialog(this, "", "进入挑战练习", new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public boolean doRightBtn() {

                            if (Utils.isNetworkAvailable(NewSpeech1Activity.this)) {
                                HomeworkSubmitBean bean = uploadHomeworkFile();
                                if (bean != null) {
                                    Intent intent = ManMachineDialogueActivity.newIntent(NewSpeech1Activity.this, mUserId, mBookId, mUnitItem, mDataList,
                                            isHomework, bean);
                                    startActivityForResult(intent, 0);
                                    NewSpeech1Activity.this.finish();
                                } else {
                                    showToast("未知练习");
                                }
                            } else {
                                showToast("此功能需要连接网络~");
                            }
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    if (Utils.isNetworkAvailable(this)) {
                        startActivityForResult(ManMachineDialogueActivity.newIntent(this, mUserId, mBookId, mUnitItem, mDataList,
                                isHomework, null), 0);
                    } else {
                        showToast("此功能需要连接网络~");
                    }
                }
            } else {
                // Without a dialogue, the recordings are submitted directly. Outside homework mode
                // uploadHomeworkFile returns null, so this path only shows the unknown-exercise
                // toast.
                HomeworkSubmitBean bean = uploadHomeworkFile();

                if (bean != null) {
                    HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean, submitItem);
                } else {
                    showToast("未知练习");
                }
            }
        }
    }


    /**
     * Epoch ms at which the screen opened; onDestroy uses it for the event's begin time, its start
     * field and the study time.
     */
    private long eventStartTime;

    @Override
    protected void initData() {
        // No row is being evaluated until the user taps record.
        mNowEvaluationPosition = -1;

        if (mUnitItem != null) {
            // The presenter answers asynchronously through setOduleDetails or setError.
            mPresenter.newModulemOduleDetail(mUnitItem.getParentId(), mUnitItem.getChapterNo(), mIsRecite, "");
        } else {
            showToast("章节不存在");
        }

        AppManager.getInstance().saveusertaskinfo();
    }

    CountDownTimer mEvaluationTimer;
    private int freeCount = 0;

    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> dataList) {
        // Keeps the raw sentences for the dialogue screens and homework, and resets the set of
        // evaluated ids to compare against the new count.
        mDataList = dataList;

        listPointSpeech = new ArrayList<>();
        totalItemCount = dataList.size();

        List<SpeechItem> speechItems = new ArrayList<>();

        Map<String, PyMoreBean> map = new HashMap<>();
        // pyMoreJson is parsed with fastjson into a map keyed by sentence id, so the loop below
        // can attach a "more" row to a sentence.
        if (!TextUtils.isEmpty(pyMoreJson)) {
            List<PyMoreBean> moreList = new ArrayList<>();
            moreList = JSON.parseArray(pyMoreJson, PyMoreBean.class);
            for (PyMoreBean item : moreList) {
                map.put(item.getId(), item);
            }
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Only when both userResult and userAudio are non-empty are earlier results restored.
            // userResult[i] becomes the score (text that is not a number gives 0), and
            // userAudio[i] becomes the recording path, or "" when the list is shorter. Example: 3
            // sentences with userResult ["80","x"] give scores 80, 0, 0.
            if (userResult != null && userAudio != null && !userResult.isEmpty() && !userAudio.isEmpty()) {
                String userResultItem = "";
                if(userResult != null && userResult.size() > i)
                    userResultItem = userResult.get(i);


                int score = 0;
                if (!TextUtils.isEmpty(userResultItem)) {
                    try {
                        score = Integer.parseInt(userResultItem);
                    } catch (Exception e) {
                        score = 0;
                        LogUtils.e("转型失败（String->Int）：" + userResultItem);
                    }
                }

                String userAudioItem = "";
                if(userAudio != null && userAudio.size() > i)
                    userAudioItem = userAudio.get(i);
                speechItems.add(new SpeechItem().setItemViewType(0)
                        .setId(i)
                        .setEvaluationPath(userAudioItem)
                        .setScore(score)
                        .setItem(dataList.get(i)));

                //添加更多（词句）
                if (map.get(dataList.get(i).getId()) != null) {
                    // A type 3 row follows its sentence when the map has an entry for its id.
                    // Adapter positions then no longer equal mDataList indices.
                    speechItems.add(new SpeechItem().setItemViewType(3).setPyMoreBean(map.get(dataList.get(i).getId())));
                }

            } else {
                speechItems.add(new SpeechItem().setItemViewType(0).setId(i).setItem(dataList.get(i)));
            }
        }


        mAdapter = new NewSpeechAdapter(this, speechItems, mIsRecite, onSpeechListener);
        // Row 0 becomes the selected type 1 row with its translation shown, and selectPosition
        // starts at 0.
        SpeechItem firstItem = mAdapter.getItem(0);
        firstItem.setItemViewType(1);
        mAdapter.getItem(0).setShowFy(true);
        selectPosition = 0;

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                // Only a non-selected type 0 row reacts. Playback is stopped first; while an
                // evaluation runs, the tap is refused after that.
                if (mAdapter.getItemViewType(position) == 0 && position != selectPosition) {
                    if(mAudioPlayer.isPlaying()){
                        mAudioPlayer.stop();
                    }
                    if (isEvaluatoring) {
                        showToast("正在评测...");
                        return;
                    }
                    mAdapter.stopAnimation();
                    // The old row's type and every indicator are reset before the new row is
                    // marked, so only one row is ever drawn as selected.
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                    mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                    mAdapter.getItem(selectPosition).setEvaluation(false);
                    mAdapter.getItem(selectPosition).setShowFy(false);

                    if (mAdapter.getItem(position) != null) {
                        mAdapter.getItem(position).setItemViewType(1);
                        mAdapter.getItem(position).setShowFy(true);
                    }

                    mAdapter.notifyDataSetChanged();


                    selectPosition = position;

                    // Same advance sequence as onAnimationFinish: in recite mode, the
                    // doSpeechClick call below is swallowed once.
                    if (mIsRecite) {
                        mIsSeleRecite = true;
                    }
                    onSpeechListener.doSpeechClick(selectPosition);
                    mAdapter.setSelectedPos(selectPosition);
                    RecyclerView.SmoothScroller scroller = new TopSmoothScroller(NewSpeech1Activity.this);
                    scroller.setTargetPosition(position);
                    mRecyclerView.getLayoutManager().startSmoothScroll(scroller);


                }
            }
        });

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Plays the first sentence's model audio as soon as the list appears; in recite mode it
        // plays only if that row already has a recording.
        onSpeechListener.doSpeechClick(0);
    }

    @Override
    public void setError(HttpErrorItem errorItem) {
        // Shows the presenter's error message in place of the list's loading state.
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
    }

    private NewSpeechDialogueFragment speechManMachineDialogueFragment;
    private boolean isManMachineDialogue;

    private String uuid;

    /**
     * Sends one sentence result to the server as JSON: the sentence id, text and type, the book
     * and unit, the engine result serialised by fastjson, and the requestId made when the
     * evaluation started. The callbacks ignore every outcome, so the screen does not wait for this
     * call or report its failure.
     */
    private void uploadResult(SpeechResult speechResult){
        SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
        Map<String,String> params = new HashMap<>();
        params.put("contentId", detailItem.getId());
        params.put("content", detailItem.getText());
        params.put("type", detailItem.getType());
        params.put("bookId", mBookId);
        params.put("unitName", unitName);
        params.put("unitId", unitId);
        String json = JSON.toJSONString(speechResult);
        params.put("result", json);
        params.put("remarks", "语音评测");
        params.put("referenceId", detailItem.getId());
        params.put("requestId",uuid);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(params));
        HttpNoVerifyUtil.createReq().addSentenceRecord(requestBody).enqueue(new HttpCallback<JsonObject>() {

            @Override
            public void onMyError(String errorMsg) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
            }
        });
    }

    @Override
    protected void onResume() {
        // The engine manager is obtained through getInstance, so this screen applies its own
        // recording folder and listener again each time it returns to the foreground.
        super.onResume();
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }

        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }

        EvalEngineMgr.getInstance().onResume("english", "NewSpeech1Activity", false);

    }



    private HomeworkSubmitItem submitItem;

    @Override
    protected void onDestroy() {


        // The homework listener is removed first, so a submission that finishes after this point
        // no longer calls finish on this screen.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }

        // The evaluator is deleted after playback has stopped and the player has been released.
        EvalEngineMgr.getInstance().delete();

        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setSubject("english");
        bean.setCatalog(1 + "");
        bean.setCatalogId(20 + "");
        bean.setCatalogName("语音评测");
        bean.setAction("1");
        bean.setcType("0");
        bean.setContent(mUnitItem.getName());
        bean.setContentId(mUnitItem.getUnitId());
        bean.setUnitId(unitId);
        bean.setUnitName(unitName);
        bean.setColumnName("教材精学");
        bean.setEn("study");
        bean.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            bean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            bean.setGrade(GloableParams.getBookInfoItem().getGrade());
            bean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            // Study time is in whole seconds, truncated. Example: 125,400 ms since eventStartTime
            // gives 125. If formatting the time throws ParseException, the event is not saved.
            bean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));

            long ex = Calendar.getInstance().getTimeInMillis();

            bean.setEndTime(Utils.longToString(ex, "yyyy-MM-dd HH:mm:ss"));

            long time = ex  - eventStartTime;
            int studyTime = (int) (time / 1000);
            bean.setStudyTime(studyTime + "");
            Utils.saveActionData(JSON.toJSONString(bean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Pauses type 1 downloads (the sentence audio) and then detaches the updater, so no later
        // status reaches the destroyed views.
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        super.onDestroy();
    }

    /**
     * Adapter position of the selected row; it stays -1 until setOduleDetails runs.
     */
    int selectPosition = -1;

    /**
     * True while the loaded audio is the sentence's model audio, false while it is the user's
     * recording; the player callbacks use it to pick which row indicator to toggle.
     */
    boolean mIsPlaySoundtracking = false;
    private String mEvaluatorPath;

    private  int hightScoreCount = 0;

    /**
     * Adapter position of the row being evaluated, or -1. doSpeechClick resets it, and onResult
     * returns early on -1.
     */
    int mNowEvaluationPosition = -1;
    /**
     * Set when an evaluation starts and cleared on stop, on a result or on an error; while true,
     * play, speech and item taps are refused.
     */
    private boolean isEvaluatoring = false;
    String dialogTipsPart = "";
    /**
     * Adapter position whose audio was last requested; the player and download callbacks update
     * this row.
     */
    int playPosition = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.new_speech_module_list_activity;
    }

    @Override
    protected String[] getNeedPermissions() {
        // The base activity requests this permission; doEvaluationClick checks it again before
        // each recording.
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Returns null outside homework or before any data has loaded. Otherwise it pairs each
     * sentence that has a SpokenInfo and a non-empty homework path with its score, in the same
     * order. Example: with 4 sentences of which 1 and 3 were evaluated, both lists have 2 entries.
     * If nothing was evaluated, the bean is still returned with empty lists.
     */
    private HomeworkSubmitBean uploadHomeworkFile() {
        if (!isHomework) {
            return null;
        }

        if (mDataList == null) {
            return null;
        }

        ArrayList<String> uploadList = new ArrayList<>();
        List<String> scoreList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSpokenInfo() != null) {
                String path = mDataList.get(i).getHomeworkEvaluationPath();
                if (!TextUtils.isEmpty(path)) {
                    scoreList.add(mDataList.get(i).getScore() + "");
                    uploadList.add(path);
                }
            }
        }
        HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();

        homeworkSubmitBean.setUploadUrls(uploadList);
        homeworkSubmitBean.setUploadType(OssUploadItem.UPLOAD_RECORD);
        homeworkSubmitBean.setResults(scoreList);

        return homeworkSubmitBean;
    }

    /**
     * <p>关闭当前界面</p>
     */
    private void close() {
        // In dialogue mode the fragment decides how to exit. Its again() callback builds a fresh
        // fragment in the same container and does not finish this screen. In any other mode the
        // screen finishes immediately.
        if (isManMachineDialogue) {
            if (speechManMachineDialogueFragment != null) {
                speechManMachineDialogueFragment.exit(new NewSpeechDialogueFragment.onAgainSpeechListener() {
                    @Override
                    public void again() {
                        speechManMachineDialogueFragment.onDestroy();
                        tf.remove(speechManMachineDialogueFragment);
                        speechManMachineDialogueFragment = null;
                        tf = getSupportFragmentManager().beginTransaction();
                        speechManMachineDialogueFragment = NewSpeechDialogueFragment.newFragment(mUserId, mBookId, mUnitItem, mDataList);
                        tf.replace(R.id.fl_container, speechManMachineDialogueFragment).commit();
                    }
                });
            }
        } else {
            finish();
        }
    }

    /**
     * <p>后退按钮按下</p>
     */
    @Override
    public void onBackPressed() {
        // The back key follows the same path as the toolbar's home button.
        close();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either dialogue screen may return RESULT_OK with needSubmitHomework set, which submits
        // the recordings from here.
        if (resultCode == RESULT_OK && data != null) {
            boolean needSubmitHomework = data.getBooleanExtra("needSubmitHomework", false);
            if (needSubmitHomework) {
                HomeworkSubmitBean bean = uploadHomeworkFile();
                if (bean != null) {
                    HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean, submitItem);
                }
            }
        }

        // Result code 1 is RESULT_FIRST_USER. With request code 1 it carries the row position, the
        // score and the SpeechResult from the detailed scoring screen. A position of -1 or a
        // missing row is ignored.
        if (resultCode == 1) {
            if (data != null) {
                if (requestCode == 1) {
                    Bundle bundle = data.getExtras();
                    int score = bundle.getInt("score");
                    int position = bundle.getInt("position");
                    SpeechResult speechResult = bundle.getParcelable("speechResult");

                    if (position == -1 || mAdapter.getItem(position) == null) {
                        return;
                    }

                    mAdapter.getItem(position).setScore(score);
                    mAdapter.getItem(position).setResultContext(MySpeech.createColorText1(this,
                            mAdapter.getItem(position).getItem().getText(), speechResult));
                    mAdapter.getItem(position).setSpeechResult(speechResult);

                    mAdapter.notifyItemChanged(position);
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 0) {
            finish();
        }
    }


}
