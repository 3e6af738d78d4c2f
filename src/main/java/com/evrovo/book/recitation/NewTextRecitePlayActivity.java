/*
 * Plays a recitation text's reference audio and scores the learner's spoken recitation of it.
 * initView reads the TextReciteInfoBean from the intent, joins its detail contents into one
 * reference string, sets up the views, points the shared EvalEngineMgr singleton at a save path
 * and speechListener, and starts playback; initData then fills the text list. Tapping recite shows
 * a countdown dialog that calls startEvaluation, which hides the text and player and starts the
 * evaluator; speechListener.onResult restores the layout, uploads the recording through an OSS
 * dialog, submits the scores through the presenter and opens the report screen.
 * audioPlayerListener mirrors player state into the play icon, animation, seek bar and time
 * labels, and onDestroy releases player, engine and animations and saves a study event.
 */
package com.evrovo.book.recitation;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.book.recitation.adapter.ReciteTextSelectAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressCancelDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**文本背诵播放
 * */
public class NewTextRecitePlayActivity extends BaseActivity<ModulePresenter> {

    /**
     * Recording animation in ivAnimImg: created by the first startEvaluation, restarted on later
     * runs, paused in onEndOfSpeech and released in onDestroy.
     */
    private FrameAnimation imageAnimation;

    /**
     * Playback animation in ivAnim: created by playAudio, restarted on audio state 2, paused on
     * states 3, 4 and 5.
     */
    private FrameAnimation playAnimation;
    /**
     * Never null after initView, which falls back to an empty bean when the intent carries none.
     */
    private TextReciteInfoBean reciteInfoBean;
    private ReciteTextSelectAdapter selectAdapter;
    /**
     * Flipped on each tap of ivTranslate and then pushed into selectAdapter.
     */
    private boolean isShowTranslate;//是否显示译文
    private ImageView ivTranslate;
    private MRecyclerView mRecyclerView;
    private ImageView ivAnimImg;
    /**
     * 评测语音使用
     **/
    private CircleProgressView functionEvaluationCpw;
    private CheckBox functionEvaluationCb;

    /**
     * Handed to the engine in initView and again in onResume, so the singleton gets this screen's
     * path back each time the screen resumes.
     */
    private String mEvaluatorPath;
    /**
     * True from the startEvaluator call until onResult; it stops startEvaluation from starting
     * twice and lets onProgress stop only a running evaluation.
     */
    private boolean isEvaluatoring = false;
    /**
     * Kept as a field so the cancel confirmation can close the upload dialog.
     */
    private UpLoadProgressCancelDialog upLoadProgressCancelDialog;
    /** 语音评测 **/
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {

        }

        // Recording has ended: the recording animation stops and a scoring loader stays up until
        // onResult hides it.
        @Override
        public void onEndOfSpeech() {
            if (imageAnimation != null) {
                imageAnimation.pauseAnimation();
            }
            ivAnimImg.setVisibility(View.GONE);
            showLoading("正在评分中…");
        }

        @Override
        public void onResult(SpeechResult result) {
            // onError also calls this with null, so the layout is restored and the flag cleared
            // before the null check; a failed run returns to the normal screen without uploading
            // anything.
            hideLoading();
            isEvaluatoring = false;
            // 结束语音评测的一些事件处理（占位小框变为原样）
            getRelativeLayout(R.id.rl_recite_bg).setVisibility(View.GONE);
            getTextView(R.id.tv_recite).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_play_container).setVisibility(View.VISIBLE);
            ivPlay.setClickable(true);
            if (!isFinishing() && functionEvaluationCpw != null) {
                functionEvaluationCpw.setProgress(0);
            }
            functionEvaluationCb.setChecked(false);
            if (result == null) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            // The recording is looked up by the text id, the same id passed to startEvaluator, and
            // uploaded as a one-element list.
            list.add(EvalEngineMgr.getInstance().getEvaluatorPath(reciteInfoBean.getId()));
            // 通过dialog控件实现OSS上传
            upLoadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(NewTextRecitePlayActivity.this, list, OssUploadItem.UPLOAD_RECITE_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean success, LinkedHashMap<String, String> ossEntireStatus, List<String> ossEntireUrl) {
                    Set<Map.Entry<String, String>> entries = ossEntireStatus.entrySet();
                    // Scores are submitted only when ossEntireUrl is null or empty; ossPath ends
                    // up as the value of the last entry in ossEntireStatus, which for this
                    // one-file upload is its only entry.
                    if (ossEntireUrl == null || ossEntireUrl.isEmpty()) {
                        String ossPath = "";
                        for (Map.Entry<String, String> entry : entries) {
                            ossPath = entry.getValue();
                        }
                        String ossUrl = Common.getOssUrl(ossPath);
                        // Fluency falls back to 0.0 when the result carries no fluency block;
                        // integrity, accuracy and overall are passed straight from the result.
                        mPresenter.submitreciteresult(reciteInfoBean.getId(), ossPath, result.getFluency() != null ? result.getFluency().getOverall() : 0.0f, result.getIntegrity(), result.getAccuracy(), result.getOverall(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> result0, int page, Object... bacakUserInfo) {
                                // The result code is set before the report screen opens, so the
                                // caller receives submitSuccess.
                                setResult(submitSuccess);
                                // A failure while saving locally is only printed, so it cannot
                                // stop the report screen from opening.
                                try {
                                    saveUserResult(result);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // 提交成功，跳转至报告页
                                startActivity(NewTextReciteReportActivity.newIntent(NewTextRecitePlayActivity.this, result, ossUrl, reciteInfoBean));
                            }
                            @Override
                            public void setError(HttpErrorItem error, Object... bacakUserInfo) {
                                showToast(error.getMsg());
                            }
                        });
                    }
                }
                @Override
                public void onCancel() {
                    // The right button cancels all OSS tasks and closes the upload dialog,
                    // dropping this score; the left button only closes the confirmation and leaves
                    // the upload running.
                    ConfirmDialog.showDialog(NewTextRecitePlayActivity.this, "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // 取消上传任务
                            OssManager.getInstance().cancleTasks();
                            upLoadProgressCancelDialog.closeDialog();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            // Only the permission message gets its own toast; every error then runs onResult(null)
            // to restore the layout and clear isEvaluatoring.
            if ("no record authority".equals(message)) {
                showToast("未开启录音权限！");
            }
            onResult(null);
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onUpdate(int duration) {

        }

        @Override
        public void onProgress(int currentPageIndex, int totalPageCount) {
            // The ring's maximum follows totalPageCount and is reset only when it changes, then
            // the current index becomes the progress.
            if (!isFinishing() && functionEvaluationCpw != null) {
                if (functionEvaluationCpw.getMaxProgress() != totalPageCount) {
                    functionEvaluationCpw.setMaxProgress(totalPageCount);
                }
                functionEvaluationCpw.setProgress(currentPageIndex);
            }
            // Evaluation is stopped when the app goes to the background or the network drops; the
            // network toast shows on any progress call while offline, even if no evaluation is
            // running.
            if (BaseApp.getBaseApp().isBackground() && isEvaluatoring) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
            if (!Utils.isNetworkAvailable(NewTextRecitePlayActivity.this)) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }
        }
    };

    //播放器
    private AudioPlayer audioPlayer;
    private ImageView ivPlay, ivAnim;
    private SeekBar seekBar;
    private TextView currentTime, totalTime;
    /**
     * Reference text built once in initView from every detail line and passed to startEvaluator.
     */
    private StringBuilder contentText;
    /**
     * Wall-clock millis taken in initView; onDestroy uses it for the event's begin time and study
     * duration.
     */
    private long eventStartTime;
    /**
     * Result code set after a successful score submission.
     */
    public static final int submitSuccess = 888;
    /**
     * The extra key here must match the one initView reads with getParcelableExtra.
     */
    public static Intent newIntent(Context context, TextReciteInfoBean bean) {
        Intent mIntent = new Intent(context, NewTextRecitePlayActivity.class);
        mIntent.putExtra("reciteInfoBean", bean);
        return mIntent;
    }

    @Override
    protected void initView() {
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        reciteInfoBean = getIntent().getParcelableExtra("reciteInfoBean");
        if (reciteInfoBean == null) {
            reciteInfoBean = new TextReciteInfoBean();
        }
        contentText = new StringBuilder();
        // For type "1" (titled dialogue) each line loses its commas, exclamation marks, periods
        // and question marks and gets one trailing period, so "Hi, Tom!" becomes "Hi Tom."; other
        // types are appended unchanged with no separator between lines.
        for (int i = 0; i < this.reciteInfoBean.getTextReciteDetailApiVOList().size(); i++) {
            String content = this.reciteInfoBean.getTextReciteDetailApiVOList().get(i).getContent();
            if ("1".equals(reciteInfoBean.getType())) {
                content = content.replace(",", "").replace("!", "").replace(".", "").replace("?", "") + ".";
            }
            contentText.append(content);
        }
        setToolBarTitle(reciteInfoBean.getTitle());
        getTextView(R.id.tv_title).setText("1".equals(reciteInfoBean.getType()) ? "对话" : "短文");
        ivTranslate = getImageView(R.id.iv_translate);
        ivTranslate.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getTextView(R.id.tv_recite).setOnClickListener(this);
        ivAnimImg = getImageView(R.id.iv_anim_img);
        // 语音评测
        functionEvaluationCpw = (CircleProgressView) $(R.id.speech_btn_evaluation);
        functionEvaluationCpw.setProgressColor(ContextCompat.getColor(this, R.color.green7));
        functionEvaluationCpw.setmCircleLineStrokeWidth(10);
        functionEvaluationCpw.setBgColor(ContextCompat.getColor(this, R.color.transparent));
        functionEvaluationCb = (CheckBox) getButton(R.id.speech_cb_evaluation);
        functionEvaluationCb.setOnClickListener(this);
        FitUtils.setWidthAndHeight($(R.id.evaluation_box),62,62);
        FitUtils.setWidthAndHeight(functionEvaluationCb,56,56);
        ivPlay = getImageView(R.id.iv_play);
        ivAnim = getImageView(R.id.iv_anim);
        ivPlay.setOnClickListener(this);
        seekBar = (SeekBar) $(R.id.sb_play);
        currentTime = getTextView(R.id.tv_current_time);
        totalTime = getTextView(R.id.tv_total_time);
        // The seek bar works in milliseconds: progress 65000 shows as secToTime(65). Dragging
        // pauses playback, and release plays from the chosen position to the maximum.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; playback updates come from audio state 6.
                if (fromUser)
                    currentTime.setText(Utils.secToTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null)
                    audioPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    //延时200毫秒后再从拖动位置播放
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        //语音评测初始化
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eCnRecitation, reciteInfoBean.getId());
        // The engine is initialised, then given its path and listener, before any startEvaluator
        // call.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        //初始化播放语音
        playAudio();
        // The presenter is created after playAudio, which does not use it; it is first needed when
        // a score is submitted.
        mPresenter=new ModulePresenter(this);
    }

    /**
     * Keeps one JSON map per user in the default MMKV store, under a fixed prefix plus user id,
     * from text id to the JSON of that text's latest SpeechResult. Saving text "b" over a stored
     * {"a": ...} gives {"a": ..., "b": ...}, and saving "a" again replaces its entry.
     */
    private void saveUserResult(SpeechResult speechResult) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        if (defaultMMKV == null) {
            return;
        }
        Map<String, String>  certList = new HashMap<>();
        // 先取出本地已保存的背诵结果    固定前缀+用户ID
        String textInfo = defaultMMKV.decodeString("user_recite_result_info" + GloableParams.getCurrUserId());

        String certKey = reciteInfoBean.getId();
        // An empty or missing stored value starts from the fresh empty map.
        if (!TextUtils.isEmpty(textInfo)) {
            certList = new Gson().fromJson(textInfo, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if ( certList != null) {
                certList.put(certKey, JSON.toJSONString(speechResult));
            }
        } else {
            certList.put(certKey, JSON.toJSONString(speechResult));
        }
        defaultMMKV.encode("user_recite_result_info" + GloableParams.getCurrUserId(), JSON.toJSONString(certList));
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and each branch handles one clickable view.
        int id = v.getId();
        if (id == R.id.iv_translate) {
            // The icon is chosen from the state before the flip: turning translation off shows the
            // un-translate icon.
            if (isShowTranslate) {
                ivTranslate.setImageResource(R.drawable.new_text_recite_un_translate);
            } else {
                ivTranslate.setImageResource(R.drawable.new_text_recite_translate_icon);
            }
            isShowTranslate = !isShowTranslate;
            if (selectAdapter != null) {
                selectAdapter.setShowTranslate(isShowTranslate);
                selectAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tv_recite) {
            // The countdown dialog only appears when recording permission is already granted; when
            // it ends it calls startEvaluation.
            if (Utils.checkPermission(this, "android.permission.RECORD_AUDIO")) {
                CountDownTimeAnimDialog.showDialog(this, this::startEvaluation);
            }
        } else if (id == R.id.iv_play) {
            playAudio();
        } else if (id == R.id.speech_cb_evaluation) {
            // Tapping the checkbox while recording stops the running evaluation early.
            EvalEngineMgr.getInstance().stopEvaluator();
        }
    }

    /**
     * Reverses the layout changes that onResult undoes: text, list and player are hidden and the
     * recording box shown, and audio is paused so it does not play during the recording.
     */
    private void startEvaluation() {
        // 开始语音评测的一些事件处理（占位小框变为空）
        getRelativeLayout(R.id.rl_recite_bg).setVisibility(View.VISIBLE);
        getTextView(R.id.tv_recite).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
        getLinearLayout(R.id.ll_play_container).setVisibility(View.GONE);
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        // The play button stays disabled until onResult makes it clickable again.
        ivPlay.setClickable(false);
        if (imageAnimation == null) {
            imageAnimation = new FrameAnimation(this, ivAnimImg, R.drawable.recitation_anim_common, true);
        } else {
            imageAnimation.restartAnimation();
        }
        ivAnimImg.setVisibility(View.VISIBLE);

        // 真正开始语音评测
        if (!isEvaluatoring) {
            try {
                isEvaluatoring = true;
                // The last argument is the text's audio time plus 3000. If startEvaluator throws,
                // the flag is reset so another tap can retry.
                EvalEngineMgr.getInstance().startEvaluator("en.pred.score", reciteInfoBean.getId(), contentText.toString(), "", reciteInfoBean.getAudioTimes() + 3000);
            } catch (Exception e) {
                isEvaluatoring = false;
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_text_recite_play_activity;
    }

    @Override
    protected void initData() {
        showTextInfo();
    }

    /**
     * Builds the adapter from the same detail list that initView joined into contentText, so rows
     * and reference text match.
     */
    private void showTextInfo() {
        if (reciteInfoBean != null) {
            List<TextReciteInfoBean.ReciteDetailBean> textReciteDetailApiVOList = reciteInfoBean.getTextReciteDetailApiVOList();
            selectAdapter = new ReciteTextSelectAdapter(this, textReciteDetailApiVOList);
            mRecyclerView.setAdapter(selectAdapter);
        }
    }

    /**
     * Acts as a toggle: with no path set, it sets the URL and plays after a 200 ms timer; with the
     * same URL, it pauses or resumes; with a different URL, it pauses, swaps the path and plays
     * after the timer. Player and animation are created before the network check, so they exist
     * even offline.
     */
    private void playAudio() {
        String audioUrl = reciteInfoBean.getMp3File();
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (playAnimation == null) {
            playAnimation = new FrameAnimation(this, ivAnim, R.drawable.text_recite_yellow_play_anim, true);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onFinish() {
                    // The timer callback checks for null because onDestroy may have released the
                    // player within the 200 ms.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(audioUrl)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }

                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();
        }
        // The seek bar maximum is set right after the path is handled; state 2 fills it from
        // getDuration only if it is still 0.
        seekBar.setMax(audioPlayer.getTotalLength());
        totalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... object) {
            switch (state) {
//                准备完毕，此时可以获得音频文件的总时间
                case 2:
                    if (audioPlayer != null) {
                        if (seekBar != null) {
                            if (seekBar.getMax() == 0) {
                                seekBar.setMax((int) audioPlayer.getDuration());
                                totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                            }
                        }
                    }
                    ivPlay.setImageResource(R.drawable.icon_pause_green2);
                    if (playAnimation != null) {
                        playAnimation.restartAnimation();
                    }
                    break;
                // States 3, 4 and 5 are handled the same: play icon shown and playback animation
                // paused.
                case 3:
                    ivPlay.setImageResource(R.drawable.icon_play_green22);
                    if (playAnimation != null) {
                        playAnimation.pauseAnimation();
                    }
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.icon_play_green22);
                    if (playAnimation != null) {
                        playAnimation.pauseAnimation();
                    }
                    break;
                case 5:
                    ivPlay.setImageResource(R.drawable.icon_play_green22);
                    if (playAnimation != null) {
                        playAnimation.pauseAnimation();
                    }
                    break;
                // State 6 copies the player position in milliseconds to the seek bar and shows it
                // as seconds.
                case 6:
                    if (audioPlayer != null) {
                        int time = (int) audioPlayer.getProgress();
                        seekBar.setProgress(time);
                        currentTime.setText(Utils.secToTime(time / 1000));
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... object) {

        }

        @Override
        public void audioPlayerError(int errorCode, int errorType, Object... object) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies path and listener to the shared engine before its onResume call with this
        // screen's subject and name.
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "NewTextRecitePlayActivity", false);
    }

    @Override
    protected void onPause() {
        // Only playback is paused; a running evaluation is not stopped here, but onProgress stops
        // it once the app is in the background.
        super.onPause();
        if (audioPlayer != null) audioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused, released and nulled so pending timer callbacks skip playback.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Engine resources are freed here, matching initEngine in initView.
        EvalEngineMgr.getInstance().delete();

        //释放动画
        if(imageAnimation!=null){
            imageAnimation.pauseAnimation();
            imageAnimation.release();
            imageAnimation=null;
        }
        if(playAnimation!=null){
            playAnimation.pauseAnimation();
            playAnimation.release();
            playAnimation=null;
        }

        //记录学习行为
        EventsBean.KvBean mActionEventsBean = new EventsBean.KvBean();
        mActionEventsBean.setCatalog("11");
        mActionEventsBean.setCatalogId("375");
        mActionEventsBean.setCatalogName("初中课文背诵");
        mActionEventsBean.setColumnName("教材精学");
        mActionEventsBean.setSubject("english");
        if (reciteInfoBean != null) {
            mActionEventsBean.setContent(reciteInfoBean.getTitle());
            mActionEventsBean.setContentId(reciteInfoBean.getId());
        }
        mActionEventsBean.setAction("1");
        mActionEventsBean.setcType("0");
        mActionEventsBean.setEn("study");
        mActionEventsBean.setEnTime(eventStartTime + "");
        // Book version, grade and volume are added only when book info is set.
        if(GloableParams.getBookInfoItem()!=null){
            mActionEventsBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            mActionEventsBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            mActionEventsBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            mActionEventsBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long leaveTime = Calendar.getInstance().getTimeInMillis();
            mActionEventsBean.setEndTime(Utils.longToString(leaveTime, "yyyy-MM-dd HH:mm:ss"));
            // Duration is whole seconds between initView and leaving: 95400 ms elapsed gives "95".
            // A ParseException from the time formatting skips saving the event.
            mActionEventsBean.setStudyTime(((int) ((leaveTime - eventStartTime) / 1000)) + "");
            Utils.saveActionData(JSON.toJSONString(mActionEventsBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
