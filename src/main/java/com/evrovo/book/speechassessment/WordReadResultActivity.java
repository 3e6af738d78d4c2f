/*
 * Lists a student's word-reading results, where each entry carries a score and an optional audio
 * key, matched by index to a word list. The intent extras carry two string lists and a name.
 * initData parses the results into SpeechResultBean rows for WordReadResultAdapter. Tapping a
 * row's play icon puts a new FrameAnimation on that icon and plays the resolved OSS URL through
 * one AudioPlayer, which lives until onDestroy releases it.
 */
package com.evrovo.book.speechassessment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordReadResultActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    private ArrayList<String> userResult;
    private ArrayList<String> words;
    private WordReadResultAdapter mAdapter;


    /**
     * The casts require ArrayList instances, because any other List type throws
     * ClassCastException.
     */
    public static Intent newIntent(Context context, List<String> userResult, List<String> words, String name) {
        Intent intent = new Intent(context,WordReadResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userResult",(ArrayList<String>) userResult);
        bundle.putStringArrayList("words",(ArrayList<String>) words);
        bundle.putString("name",name);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_read_result_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        userResult = getIntent().getStringArrayListExtra("userResult");
        words = getIntent().getStringArrayListExtra("words");
        String name = getIntent().getStringExtra("name");
        // The title is the name plus a suffix when a name is given, and a fixed default otherwise.
        if(!TextUtils.isEmpty(name)) setToolBarTitle(name+"同学练习");
        else setToolBarTitle("单词跟读");
    }

    @Override
    protected void initData() {
        if (userResult != null && userResult.size() > 0) {
            // The loop runs backwards so that removing an entry does not shift indexes still to be
            // visited. Non-empty entries that end in neither .wav nor .mp3 are dropped. Empty
            // entries stay in the list but are skipped below.
            for (int i = userResult.size()-1; i >= 0; i--) {
                if (!TextUtils.isEmpty(userResult.get(i))
                        && !userResult.get(i).endsWith(".wav")
                        && !userResult.get(i).endsWith(".mp3")) {
                    userResult.remove(i);
                }
            }
            final List<SpeechResultBean> data = new ArrayList<>();
            List<String> finalResultList = new ArrayList<>();
            for (int i = 0; i < userResult.size(); i++) {
                if (!TextUtils.isEmpty(userResult.get(i))) {
                    // Each remaining entry may hold several results separated by ";". They are
                    // flattened in order, so "80!!!a.mp3;60!!!b.mp3" gives two results.
                    Collections.addAll(finalResultList, userResult.get(i).split(";"));
                }
            }
            for (int i = 0; i < finalResultList.size(); i++) {

                SpeechResultBean result = new SpeechResultBean();
                if (!TextUtils.isEmpty(finalResultList.get(i))) {
                    // Splitting "80!!!a.mp3" gives score 80 and audio a.mp3, while "80" alone
                    // gives a score with empty audio. The word comes from the flattened index, so
                    // result i pairs with word i, and results beyond the word list get no text.
                    String[] arrayResult = finalResultList.get(i).split("!!!");
                    if (arrayResult.length > 1) {
                        result.setScore(arrayResult[0]);
                        result.setAudio(arrayResult[1]);
                    } else {
                        result.setScore(arrayResult[0]);
                        result.setAudio("");
                    }
                    if (words != null && i < words.size()) {
                        result.setText(words.get(i));

                    }


                }
                // An empty piece still adds an empty bean, so row positions stay aligned with the
                // flattened list.
                data.add(result);
            }
            mAdapter = new WordReadResultAdapter(this, data, new WordReadResultAdapter.OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int postion, int type, ImageView ivPlay) {
                    // The previous animation is paused and released before a new one is made on
                    // the tapped icon, so only one icon animates at a time.
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                        frameAnimation.release();
                        frameAnimation = null;
                    }
                    frameAnimation = new FrameAnimation(WordReadResultActivity.this, ivPlay, R.drawable.
                            speech_result_play_anim, true);
                    // If the OSS URL resolves to empty, a toast is shown instead of playing.
                    if (!TextUtils.isEmpty(Common.getOssUrl(mAdapter.getItem(postion).getAudio()))) {
                        playAudio(Common.getOssUrl(mAdapter.getItem(postion).getAudio()));
                    } else {
                        showToast("非常抱歉，学生语音文件上传发生异常！");
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            //显示空白状态
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据").setImageResourceId(R.drawable.empty_no_data));
        }
    }

    private AudioPlayer audioPlayer;
    private FrameAnimation frameAnimation;

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... extra) {
            // Code 2 restarts the current animation, and codes 3, 4 and 5 pause it.
            switch (what) {
                case 2:
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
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
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... extra) {
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... extras) {
        }
    };



    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(WordReadResultActivity.this, audioPlayerListener);
        }

        // The player is created before the network check. Without a network connection, nothing
        // plays.
        if (!Utils.isNetworkAvailable(WordReadResultActivity.this)) {
            showToast("请连接网络");
            return;
        }

        // With no path yet, the path is set and playback starts when a 200 ms timer finishes. With
        // the same path, taps toggle between pause and play. With a different path, playback is
        // paused, the path switched, and playback started after 200 ms.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check skips play if onDestroy cleared the player before the timer
                    // finished.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the animation are both released and set to null, so a pending timer finds
        // null and does not play.
        if (audioPlayer != null) {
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
