/*
 * Shows the second report page: the lesson's knowledge points in a list where each item can play
 * two recordings through one shared AudioPlayer. The list is fetched only when the page first
 * becomes visible. Each item tap passes a position, a type and an image view: type 0 plays the
 * original sound, and any other type plays the excellent recording and makes that view the icon to
 * update. playAudio creates the player lazily and then starts, toggles or switches the track,
 * while the listener swaps the icon as the player reports changes. The player is paused when the
 * page goes out of view and released when the fragment is destroyed.
 */
package com.evrovo.yyb.main.wordcourse;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.adapter.StudyReportAdapter2;
import com.evrovo.yyb.main.wordcourse.model.PeriodKnowledgeListBean;
import com.evrovo.yyb.main.wordcourse.model.StudyReportIndexBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

public class StudyReportFragment2 extends BaseFragment<WordCoursePresenter> {

    private StudyReportIndexBean studyReportIndexBean;
    private MRecyclerView mRecyclerView;
    private ImageView mIvSound;
    /**
     * Set to true only by a non-zero-type tap, and set to false by every type 0 tap. The player
     * listener touches mIvSound only while this is true, because a type 0 tap never sets that
     * view.
     */
    private boolean isPlayUser;

    public static StudyReportFragment2 newFragment(StudyReportIndexBean studyReportIndexBean) {
        StudyReportFragment2 studyReportFragment = new StudyReportFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("studyReportIndexBean", studyReportIndexBean);
        studyReportFragment.setArguments(bundle);
        return studyReportFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.study_report_fragment2;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mPresenter = new WordCoursePresenter(this);
        studyReportIndexBean = getArguments().getParcelable("studyReportIndexBean");
        mRecyclerView = getMRecyclerView(R.id.recyclerView);

        getTextView(R.id.tv_name).setText(studyReportIndexBean.getEnName());
    }

    /**
     * Called once, on first visibility, so the network request waits until the user actually
     * reaches this page.
     */
    @Override
    protected void onFirstUserVisible() {
        mPresenter.queryPeriodKnowledgeList(studyReportIndexBean.getPeriodId(), studyReportIndexBean.getCourseId(), new BaseHttpViewListener<PeriodKnowledgeListBean>() {
            @Override
            public void setSuccess(@Nullable PeriodKnowledgeListBean periodKnowledgeListBean, @Nullable List<PeriodKnowledgeListBean> periodKnowledgeListBeans, int page, Object... params) {
                if (periodKnowledgeListBeans != null && periodKnowledgeListBeans.size() != 0) {
                    getTextView(R.id.tv_knowledge_count).setText("知识点(" + periodKnowledgeListBeans.size() + "个)");
                    // The tap callback captures this response list, so each position indexes into
                    // the same list the adapter displays.
                    StudyReportAdapter2 adapter = new StudyReportAdapter2(mActivity, periodKnowledgeListBeans, (position, type,view) -> {
                        if (type == 0) {
                            isPlayUser = false;
                            // getCourseKnowledgeLearn is dereferenced directly, so each item must
                            // carry that object for taps to work.
                            String audioUrl = periodKnowledgeListBeans.get(position).getCourseKnowledgeLearn().getOriginalSoundVideo();
                            if (TextUtils.isEmpty(audioUrl)) {
                                showToast("音频不存在！");
                                return;
                            }
                            playAudio(audioUrl);
                        } else {
                            isPlayUser = true;
                            // The view is stored before the empty-URL check, so a tap on an item
                            // with no recording still makes this view the icon target.
                            mIvSound = view;
                            String audioUrl = periodKnowledgeListBeans.get(position).getCourseKnowledgeLearn().getExcellentVideo();
                            if (TextUtils.isEmpty(audioUrl)) {
                                showToast("音频不存在！");
                                return;
                            }
                            playAudio(audioUrl);
                        }

                    });
                    mRecyclerView.setAdapter(adapter);
                } else {
                    // A null or empty list shows an error toast and leaves the RecyclerView
                    // without an adapter.
                    showToast("数据异常！");
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    private AudioPlayer audioPlayer;

    /**
     * Only codes 0, 2, 3 and 5 change the icon; any other code is ignored. The isPlayUser checks
     * keep these calls away from mIvSound while it is still null, before any non-zero-type tap.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int code, Object... args) {

            switch (code) {
                case 0:
                case 2:
                    if (isPlayUser)
                        mIvSound.setImageResource(R.drawable.study_report_user_pause);
                    break;

                case 3:
                case 5:
                    if (isPlayUser)
                        mIvSound.setImageResource(R.drawable.study_report_user_play);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {


        }

        @Override
        public void audioPlayerError(int percent, int code, Object... args) {

        }

    };

    /**
     * Handles three cases. With no path yet, it sets the path and plays after 200 ms. With the
     * same path, it toggles pause and play. With a different path, it pauses the current track,
     * sets the new path and plays after 200 ms. The player is created before the network check, so
     * it exists even when the device is offline.
     */
    private void playAudio(String path) {
        if (audioPlayer == null)
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);


        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // The timer delays play() for 200 ms after setPath. The null check in onFinish matters
            // because detoryViewAndThing can clear audioPlayer during that wait.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }

                ;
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
                    if (audioPlayer != null)
                        audioPlayer.play();
                }

                ;
            }.start();
        }

    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Pauses without releasing, so the path stays set and a later tap on the same recording
        // takes the toggle branch and calls play.
        if (audioPlayer != null)
            audioPlayer.pause();
    }

    @Override
    protected void detoryViewAndThing() {
        // Pausing, releasing and then clearing the field means a pending timer skips play, and the
        // next playAudio call builds a new player.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }


}
