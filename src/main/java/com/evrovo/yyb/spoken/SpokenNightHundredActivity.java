/*
 * Shows the learner a list of practice sentences and lets them play a reference recording, record
 * a spoken evaluation and replay their own recording. initView reads the intent extras and sets up
 * the shared evaluation engine. initData loads the sentences through the presenter, builds the
 * adapter and selects the first row. The adapter's speech callbacks drive AudioPlayer and
 * EvalEngineMgr, and the player and engine listeners write the results back onto the adapter
 * items. The flow depends on the fields selectItem, playPosition, mIsPlaySoundtracking,
 * nowSpeechItem and canSpeech. A result is uploaded to OSS, and the returned URL is then saved
 * through the presenter.
 */
package com.evrovo.yyb.spoken;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.yyb.R;
import com.evrovo.yyb.spoken.model.SpokenNightHundredBean;
import com.evrovo.yyb.spoken.model.SpokenNightHundredItem;
import com.evrovo.yyb.spoken.model.SpokenPresenter;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * initData creates the presenter only when the base class has not already set mPresenter.
 */
public class SpokenNightHundredActivity extends BaseActivity<SpokenPresenter> implements BaseView {

    private String title;
    /**
     * Unit id from the intent. It is used to fetch the sentences, to name the evaluator directory,
     * as unitId in the uploaded result and as contentId in the study event.
     */
    private String id;


    /**
     * Used only as catalogId in the study event written in onDestroy.
     */
    private String parentId;
    /**
     * Sent as unitName with each result and as catalogName in the study event.
     */
    private String name;
    // 样式适配刷新
    private NightHundredAdapter mAdapter;
    private MRecyclerView recyclerView;
    // 当前选择的item
    private int selectItem = -1;
    // 当前选择的（语音评测）
    private int nowSpeechItem = -1;
    // 当前播放的（伴奏,评测录音）
    private int playPosition = -1;
    // 是否播放伴奏音频
    private boolean mIsPlaySoundtracking = false;
    String dialogTipsPart = "";
    // 是否允许开始新的评测
    private boolean canSpeech = true;
    // 音频播放器
    private AudioPlayer mAudioPlayer;
    // 评测存储目录
    private String mEvaluatorPath;
    /**
     * Kept so the "current/total" counter can be updated later; it is null until
     * onCreateOptionsMenu runs.
     */
    private Menu mMenu;
    /**
     * Set in initView and read in onDestroy for the begin time and the number of study seconds.
     */
    private long eventStartTime;

    /**
     * The extra keys must match the ones initView reads.
     */
    public static Intent newIntent(Context context, String id, String title, String parentId, String name) {
        Intent intent = new Intent(context, SpokenNightHundredActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("parentId", parentId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoken_night_hundred;
    }

    @Override
    protected void setToolbarCustomTheme() {
        // The up arrow is replaced only when both the drawable and the action bar exist.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu may be created before or after the sentences arrive, so both this method and
        // the load callback set the counter.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        mMenu = menu;
        if (mAdapter != null) {
            // The counter always shows 1 here, for example "1/12" for twelve sentences, whatever
            // row is selected.
            menu.findItem(R.id.menu_item_add).setTitle("1/" + mAdapter.getItemCount());
        }
        return true;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        setToolBarTitle(title);
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        setToolbarCustomTheme();
        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        id = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        name = getIntent().getStringExtra("name");


        // One player is shared by the reference audio and the user recordings;
        // mIsPlaySoundtracking records which of the two is loaded.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        // Recordings are stored under a directory derived from the unit id; onResume applies the
        // same path again.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.eSpokenNightHundred, id, "evaluator");
        // EvalEngineMgr is a singleton, so its path and listener are set here and set again in
        // onResume.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new SpokenPresenter(this);
        }


        mPresenter.getSpokenThirdSentence(id, new BaseHttpViewListener<SpokenNightHundredBean>() {
            @Override
            public void setSuccess(@Nullable SpokenNightHundredBean spokenNightHundredBean, @Nullable List<SpokenNightHundredBean> list, int i, Object... args) {
                // Ends the refresh state before either filling the list or showing the empty view.
                recyclerView.refreshComplete();
                if (list != null && list.size() > 0) {
                    List<SpokenNightHundredItem> items = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        // Only index 0 starts with view type 1, which marks the selected row;
                        // every other row gets type 0.
                        items.add(new SpokenNightHundredItem().setItemViewType(j == 0 ? 1 : 0).setSpokenNightHundredBean(list.get(j)));
                    }
                    SpokenNightHundredActivity.this.selectItem = 0;
                    mAdapter = new NightHundredAdapter(SpokenNightHundredActivity.this, items, onSpeechListener);
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Tapping the row that is already selected does nothing.
                            if (position == selectItem) return;
                            if (mAdapter.getItem(position) == null) return;
                            // Playback stops even when the next check then refuses the switch
                            // because an evaluation is running.
                            if (mAudioPlayer.isPlaying()) {
                                mAudioPlayer.stop();
                            }
                            if (EvalEngineMgr.getInstance().isEvaluator()) {
                                showToast("正在评测...");
                                return;
                            }
                            // Clears all play and animation flags on the old row and moves view
                            // type 1 to the new row. A full refresh is used because two rows
                            // change.
                            mAdapter.stopAnimation();
                            mAdapter.getItem(selectItem).setItemViewType(0);
                            mAdapter.getItem(selectItem).setPlaySysAudio(false);
                            mAdapter.getItem(selectItem).setPlayUserEvaluation(false);
                            mAdapter.getItem(selectItem).setPlayAnim(false);
                            mAdapter.getItem(position).setItemViewType(1);
                            mAdapter.notifyDataSetChanged();

                            selectItem = position;

                            // Scrolls the new row to the top of the list.
                            TopSmoothScroller scroller = new TopSmoothScroller(SpokenNightHundredActivity.this);
                            scroller.setTargetPosition(position);
                            recyclerView.getLayoutManager().startSmoothScroll(scroller);


                            // Selecting a row plays its reference audio straight away.
                            onSpeechListener.originalSoundClick(selectItem);
                            if (mMenu != null) {
                                // The counter is 1-based; position 4 of 12 shows "5/12".
                                mMenu.findItem(R.id.menu_item_add).setTitle((selectItem + 1) + "/" + mAdapter.getItemCount());
                            }
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(SpokenNightHundredActivity.this));
                    recyclerView.setAdapter(mAdapter);
                    // After loading, the first sentence's reference audio plays automatically.
                    onSpeechListener.originalSoundClick(selectItem);
                    if (mMenu != null) {
                        mMenu.findItem(R.id.menu_item_add).setTitle("1/" + mAdapter.getItemCount());
                    }
                } else {
                    // With no sentences the counter is hidden.
                    recyclerView.showEmpty();
                    if (mMenu != null) {
                        mMenu.findItem(R.id.menu_item_add).setVisible(false);
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                recyclerView.refreshComplete();
                showToast(httpErrorItem.getMsg());
                // Errors fall back to the same empty view as an empty list.
                recyclerView.showEmpty();
            }
        });
    }

    private NightHundredAdapter.OnSpeechListener onSpeechListener = new NightHundredAdapter.OnSpeechListener() {
        // Acts as a play and pause toggle for the reference audio of a row.
        @Override
        public void originalSoundClick(int position) {
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                showToast("正在评测...");
                return;
            }
            // Before anything has been played, playPosition is -1. The flag is set so the pause
            // check below sees nothing playing and the first tap starts playback.
            if (playPosition == -1)
                mIsPlaySoundtracking = true;
            // A tap while reference audio is playing only pauses it. This does not check which row
            // is playing.
            if (mIsPlaySoundtracking && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                return;
            }
            // If the user's recording is playing, it is paused and the player switches to the
            // reference file.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (mAdapter.getItem(position) == null) return;
            SpokenNightHundredBean item = mAdapter.getItem(position).getSpokenNightHundredBean();
            // A sentence with no file path plays nothing and leaves playPosition unchanged.
            if (!TextUtils.isEmpty(item.getFilePath())) {
                mAudioPlayer.setPath(item.getFilePath());
                playPosition = position;
                mIsPlaySoundtracking = true;
                mAudioPlayer.play();
            }
        }

        @Override
        public void evaluationClick(int position) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
                canSpeech = false;
                return;
            }
            // nowSpeechItem is recorded before the checks, so later speech callbacks update this
            // row.
            nowSpeechItem = position;
            SpokenNightHundredBean item = mAdapter.getItem(position).getSpokenNightHundredBean();
            if (item == null) return;
            // canSpeech blocks a second start between startEvaluator and the engine's
            // onBeginOfSpeech.
            if (!canSpeech) return;
            canSpeech = false;
            // The sentence id is also the key getEvaluatorPath uses to find the recording once the
            // result arrives.
            EvalEngineMgr.getInstance().startEvaluator(2, item.getSentenceId(),
                    item.getContent(), "", item.getMp3Time());
        }

        @Override
        public void playClick(int position) {
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                showToast("正在评测...");
                return;
            }
            // A row that has never been evaluated has no dubbingInfo, so nothing can play.
            if (TextUtils.isEmpty(mAdapter.getItem(position).getSpokenNightHundredBean().getDubbingInfo())) {
                showToast("请先进行评测~");
                return;
            }
            if (playPosition == -1)
                mIsPlaySoundtracking = false;
            if (!mIsPlaySoundtracking && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                return;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            SpokenNightHundredBean item = mAdapter.getItem(position).getSpokenNightHundredBean();
            // dubbingInfo 格式为 "评测文本@@录音路径"
            String[] split = item.getDubbingInfo().split("@@");
            // Only the part after the first "@@" is used as the path. For example,
            // "text@@usertemp/a.mp3" yields "usertemp/a.mp3".
            if (split.length > 1) {
                String evaluationPath = item.getDubbingInfo().split("@@")[1];
                // Relative usertemp paths are turned into OSS URLs; other paths, such as local
                // recordings, are played as they are.
                if (evaluationPath.startsWith("/usertemp") || evaluationPath.startsWith("usertemp")) {
                    evaluationPath = Common.getOssUrl(evaluationPath);
                }
                mAudioPlayer.setPath(evaluationPath);
                mIsPlaySoundtracking = false;
                playPosition = position;
                mAudioPlayer.play();
            } else {
                showToast("请先评测...");
            }
        }
    };

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            switch (state) {
                case 2:
                    // Returns early when the screen is finishing, the list is not built yet, or
                    // nothing has been played.
                    if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < selectItem)
                        return;
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(true);
                    } else {
                        mAdapter.getItem(playPosition).setPlayUserEvaluation(true);
                    }
                    mAdapter.notifyItemChanged(playPosition);
                    break;
                case 3:
                case 4:
                case 5:
                    if (isFinishing() || mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < selectItem)
                        return;
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    } else {
                        mAdapter.getItem(playPosition).setPlayUserEvaluation(false);
                    }
                    mAdapter.notifyItemChanged(playPosition);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int index, Object... args) {

        }

        @Override
        public void audioPlayerError(int errorType, int errorNumber, Object... args) {

        }
    };


    /**
     * Set when speech begins and read in onResult to measure how long the recording lasted.
     */
    private long speechTime = 0;
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int eventType) {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Starting or finishing a recording re-enables new evaluations.
            canSpeech = true;
            if (nowSpeechItem == -1) return;
            speechTime = System.currentTimeMillis();
            mAdapter.getItem(nowSpeechItem).setPlayAnim(true);
            mAdapter.notifyItemChanged(nowSpeechItem);
            // Any playback is stopped while recording.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        }

        @Override
        public void onEndOfSpeech() {
            canSpeech = true;
            if (nowSpeechItem == -1) return;
            mAdapter.getItem(nowSpeechItem).setPlayAnim(false);
            mAdapter.notifyItemChanged(nowSpeechItem);
        }

        @Override
        public void onResult(SpeechResult speechResult) {
            if (nowSpeechItem == -1) return;
            canSpeech = true;
            // Example: speech began at 10,000 ms and the result arrived at 10,600 ms, so 600 <
            // 1000. Only the animation is cleared and the result is dropped.
            long l = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            // 录音不足1秒时忽略结果
            if (l < 1000) {
                mAdapter.getItem(nowSpeechItem).setPlayAnim(false);
                mAdapter.notifyItemChanged(nowSpeechItem);
                return;
            }

            SpokenNightHundredBean item = mAdapter.getItem(nowSpeechItem).getSpokenNightHundredBean();
            // Colours the sentence text from the per-word result.
            String text = MySpeech.createColorText(SpokenNightHundredActivity.this, item.getContent(), speechResult);
            String evaluationPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getSentenceId());
            // Stored as "text@@localPath", the format playClick splits.
            item.setDubbingInfo(text + "@@" + evaluationPath);
            // The overall score is truncated, so 87.6 becomes 87.
            item.setMachineScore((int) speechResult.getOverall());
            mAdapter.getItem(nowSpeechItem).setSpokenNightHundredBean(item);
            mAdapter.getItem(nowSpeechItem).setPlayAnim(false);
            mAdapter.notifyItemChanged(nowSpeechItem);
            // The position is passed as a value, so the upload is tied to this row even if
            // nowSpeechItem changes later.
            uploadFile(nowSpeechItem, evaluationPath, text);
            // Posts the full engine result as a separate record.
            uploadUserResult(speechResult);
        }

        @Override
        public void onError(int errorAnim, String type) {
            // Shows the engine's message and allows a new attempt.
            canSpeech = true;
            showToast(type);
        }

        @Override
        public void onProgress(int progress, int duration) {
            // Playback is stopped while the engine reports progress.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
        }
    };

    /**
     * Builds a flat string map and sends it as a UTF-8 JSON body. It reads the row at
     * nowSpeechItem when it is called.
     */
    private void uploadUserResult(SpeechResult speechResult) {
        SpokenNightHundredBean item = mAdapter.getItem(nowSpeechItem).getSpokenNightHundredBean();
        Map<String, String> params = new HashMap<>();
        params.put("contentId", item.getSentenceId());
        params.put("content", item.getContent());
        params.put("mp3File", "");
        params.put("type", "2");
        // bookId is included only when a global book is set.
        if (GloableParams.getBookInfoItem() != null) {
            params.put("bookId", GloableParams.getBookInfoItem().getId());
        }
        params.put("unitName", name);
        params.put("unitId", id);
        params.put("result", JSON.toJSONString(speechResult));
        params.put("remarks", "口语流利说");
        params.put("referenceId", item.getParentId());
        // A random UUID with the dashes removed, which gives 32 hexadecimal characters per
        // request.
        params.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(params));
        HttpNoVerifyUtil.createReq()
                .addSentenceRecord(requestBody)
                .enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem callItem) throws JSONException {
                    }

                    @Override
                    public void onMyError(String error) {
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem callItem) {
                    }
                });
    }

    /**
     * Uploads the local recording and then saves the returned URL through uploadResult.
     */
    private void uploadFile(final int position, String evaluationPath, final String text) {
        OssManager.getInstance()
                .init(getApplicationContext())
                .ossUpload(evaluationPath, OssUploadItem.NIGHT_HUNDRED, new OssUploadListener() {
                    @Override
                    public void onUploadComplete(boolean success, LinkedHashMap<String, String> resultMap, List<String> errorFileName) {
                        String url = "";
                        // The loop keeps the last value in insertion order. For one file, that is
                        // its URL.
                        for (String s : resultMap.keySet()) {
                            url = resultMap.get(s);
                        }
                        // An empty map leaves the url empty, so nothing is saved. The success flag
                        // itself is not read.
                        if (!TextUtils.isEmpty(url)) {
                            uploadResult(url, position, text);
                        }
                    }

                    @Override
                    public void onUploadProgress(long UploadProgress, long totalFileSize, boolean isDone) {
                    }
                });
    }

    private void uploadResult(String url, int position, String text) {
        SpokenNightHundredBean item = mAdapter.getItem(position).getSpokenNightHundredBean();
        // Saves the score with "text@@url", the same form as the local dubbingInfo but with the
        // uploaded URL.
        mPresenter.addEvaluatingSentenceUser(item.getEvaluatingId(),
                item.getSentenceId(), item.getParentId(), item.getMachineScore(), text + "@@" + url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies this screen's path and listener to the shared engine again each time the screen
        // resumes.
        if (!TextUtils.isEmpty(mEvaluatorPath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        }
        if (speechListener != null)
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().onResume("english", "SpokenNightHundredActivity", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the upload listener and frees the player and the engine before the study event
        // is recorded.
        OssManager.getInstance().removeUploadListener();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();

        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("4");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setCatalogName(name);
        kvBean.setCatalogId(parentId);
        kvBean.setContentId(id);
        kvBean.setContent(title);
        kvBean.setColumnName("口语流利说");
        kvBean.setEn("study");
        // enTime holds the raw start time in milliseconds, and beginTime and endTime hold
        // formatted timestamps.
        kvBean.setEnTime(eventStartTime + "");
        long endTime = 0;
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds by integer division; 95,400 ms gives 95.
            int time = (int) ((endTime - eventStartTime) / 1000);
            kvBean.setStudyTime(time + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
