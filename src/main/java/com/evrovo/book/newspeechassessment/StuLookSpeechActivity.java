/*
 * Shows a student's evaluated speech sentences with their scores, recordings and any teacher
 * comments, and lets the user replay each recording. newIntent packs a unit item, a JSON array of
 * comment beans, and parallel lists of score strings and audio paths into extras, and initView
 * reads them back. initData fetches the sentence content through SpeechModel. In setListData it
 * merges scores and audio into each sentence by index and comments by id, then builds the adapter.
 * A click from the adapter replaces the single frameAnimation on the tapped view and passes that
 * item's audio to playAudio, whose one AudioPlayer drives the animation through
 * audioPlayerListener; onPause pauses the player and onDestroy releases both.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.SpeechModel;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.PyMoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuLookSpeechActivity extends BaseActivity {

    private ModuleSubUnitItem mUnitItem;
    private ArrayList<String> userResult,userAudio;
    private String pyMoreJson;
    private MRecyclerView mRecyclerView;
    private String mFromType;
    private StuLookSpeechAdapter mAdapter;
    private AudioPlayer audioPlayer;
    private FrameAnimation frameAnimation;

    /**
     * Delegates with an empty fromType, so the adapter's "homework" check fails and the
     * non-homework star thresholds apply.
     */
    public static Intent newIntent(Context context, ModuleSubUnitItem item , String pyMoreJson, List<String> userResult, List<String> userAudio) {
        return newIntent(context, item,pyMoreJson,userResult,userAudio, "");
    }

    /**
     * @param mFromType homework:作业跳转
     */
    public static Intent newIntent(Context context, ModuleSubUnitItem item , String pyMoreJson, List<String> userResult, List<String> userAudio, String mFromType) {
        Intent intent = new Intent(context, StuLookSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("unitItem", item);
        bundle.putString("pyMoreJson",pyMoreJson);
        // userResult and userAudio are parallel to the fetched sentence list: entry i of each is
        // applied to sentence i in initData.
        bundle.putStringArrayList("userResult", (ArrayList<String>) userResult);
        bundle.putStringArrayList("userAudio", (ArrayList<String>) userAudio);
        bundle.putString("fromType",mFromType);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_look_speech_activity;
    }

    @Override
    protected void initView() {
        // initData builds its request from mUnitItem, so these extras must be read before data
        // loading starts.
        mUnitItem = getIntent().getParcelableExtra("unitItem");
        userResult = getIntent().getStringArrayListExtra("userResult");
        userAudio = getIntent().getStringArrayListExtra("userAudio");
        pyMoreJson = getIntent().getStringExtra("pyMoreJson");
        mFromType = getIntent().getStringExtra("fromType");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        TextViewUtils.setText((TextView) findViewById(R.id.title_tv),mUnitItem.getName());
        findViewById(R.id.help_iv).setOnClickListener(v -> {
            SpeechStarRatingRulesDialog.showDialog(this,mFromType);
        });
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // The request parameters come from the unit item's parent id, chapter number and chapter
        // page, with "20" passed as-is.
        new SpeechModel().queryEvaluatingContentInfo("20", mUnitItem.getParentId(), mUnitItem.getChapterNo(), mUnitItem.getChapterPage(), new BaseHttpModelListener<SpeechEvaluationDetailItem>() {
            @Override
            public void setListData(List<SpeechEvaluationDetailItem> list, int success) {


                // Keyed by comment id, so a later bean with a duplicate id overwrites an earlier
                // one.
                Map<String, PyMoreBean> beanMap = new HashMap<>();//评语ID到评语对象的映射
                if (!TextUtils.isEmpty(pyMoreJson)) {
                    List<PyMoreBean> pyMoreBeans = JSON.parseArray(pyMoreJson, PyMoreBean.class);
                    for (PyMoreBean pyMoreBean : pyMoreBeans){
                        beanMap.put(pyMoreBean.getId(), pyMoreBean);
                    }
                }
                // Merging happens only when userResult has entries; otherwise every item keeps
                // whatever score and audio the response carried.
                for (int i = 0; i < list.size(); i++) {
                    if (userResult != null && !userResult.isEmpty()) {
                        String resultStr = "";
                        int result = 0;
                        // Missing or unparseable entries fall back to score 0 and an empty audio
                        // path, so lists shorter than the response are tolerated. For example,
                        // scores ["85","abc"] over three sentences give 85, 0 (with a log line)
                        // and 0.
                        if (userResult.size() > i) {
                            resultStr = userResult.get(i);
                        }
                        if (!TextUtils.isEmpty(resultStr)) {
                            try {
                                result = Integer.parseInt(resultStr);
                            } catch (Exception e) {
                                LogUtils.e("转型失败（String->Int）：" + resultStr);
                            }
                        }
                        String audio = "";
                        if (userAudio != null && userAudio.size() > i) {
                            audio = userAudio.get(i);
                        }
                        list.get(i).setMp3File(audio);
                        list.get(i).setScore(result);
                        // Comments are matched by sentence id, not by index; a sentence with no
                        // matching bean keeps its existing comment.
                        PyMoreBean bean = beanMap.get(list.get(i).getId());
                        if (bean != null){
                            list.get(i).setPyMoreBean(bean);
                        }
                    }
                }

                // The click callback ignores clickType and treats every click as a request to play
                // that row's recording.
                mAdapter = new StuLookSpeechAdapter(StuLookSpeechActivity.this,list, mFromType, (position, clickType, view) -> {

                    // Only one animation exists at a time: the previous row's animation is paused
                    // and released before a new one is attached to the clicked ImageView.
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                        frameAnimation.release();
                        frameAnimation = null;
                    }

                    frameAnimation = new FrameAnimation(StuLookSpeechActivity.this,view,R.drawable.speech_result_green_play_anim, true);

                    SpeechEvaluationDetailItem item = mAdapter.getItem(position);

                    playAudio(item.getMp3File());
                });

                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setItem(SpeechEvaluationDetailItem speechEvaluationDetailItem) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                // Only errors give feedback; setItem and setMsg are left empty.
                showToast(error.getMsg());
            }
        });
    }

    private void playAudio(String audioUrl) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        // Offline, this returns before any path change, so whatever is loaded or playing stays
        // untouched.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }

        // An empty play path means nothing has been loaded yet. The path is set and playback
        // starts in onFinish after about 200 ms, because a timer whose interval equals its total
        // length finishes once. The null check covers onDestroy clearing the player in between.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();

        } else {
            // Tapping the row that is already loaded toggles pause and play. A different URL
            // pauses the current audio, swaps the path and starts after the same 200 ms delay.
            if (audioPlayer.getPlayPath().equals(audioUrl)) {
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
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null)
                            audioPlayer.play();
                    }
                }.start();
            }
        }
    }


    /**
     * 语音播放监听
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerError(int why, int extra, Object... obj) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        // Code 2 restarts the animation and codes 3, 4 and 5 pause it. Because the listener reads
        // the frameAnimation field, it always drives the animation of the most recently clicked
        // row.
        @Override
        public void audioPlayerUpdate(int type, Object... obj) {
            switch (type) {
                case 2:
                    if (frameAnimation != null)
                        frameAnimation.restartAnimation();
                    break;

                case 3:
                    if (frameAnimation != null)
                        frameAnimation.pauseAnimation();
                    break;

                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;

                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the loaded path, so tapping the same row again later takes the toggle
        // branch and resumes.
        if (audioPlayer != null){
            audioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is nulled after release, so a pending 200 ms timer skips play() instead of
        // using a released player.
        super.onDestroy();
        if (audioPlayer != null){
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
