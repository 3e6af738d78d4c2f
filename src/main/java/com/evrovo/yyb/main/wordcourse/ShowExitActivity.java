/*
 * Full-screen summary shown after a word-learning session. It plays a one-shot SVGA animation from
 * assets and shows the time elapsed since the start timestamp it was given. It closes itself after
 * a five-second countdown unless the user taps "again" or "finish" first. "Again" reopens
 * WordCourseVideoPlayActivity with the same list, ids, name and type that this screen received.
 */
package com.evrovo.yyb.main.wordcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.jetbrains.annotations.NotNull;

public class ShowExitActivity extends BaseActivity<WordCoursePresenter> implements CancelAdapt {

    private SVGAImageView mSVGAImage;


    /**
     * This list is kept only so that the video-play intent can be rebuilt when the user chooses to
     * study again.
     */
    private ArrayList<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> videoPathList;
    private String currentLearnId;
    private String courseId;
    private String periodId;
    private String name;
    /**
     * Wall-clock milliseconds, compared with the Calendar time in setListener.
     */
    private long startTime;
    private int type;
    private CountDownTimer countDownTimer;

    public static Intent newIntent(Context context, List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> videoPathList, String currentLearnId, String courseId, String periodId, String name, int type, long startTime) {
        Intent intent = new Intent(context, ShowExitActivity.class);
        // The raw ArrayList cast requires the caller to pass an actual ArrayList, or a
        // ClassCastException is thrown; the elements must also be Parcelable for the extra.
        intent.putParcelableArrayListExtra("videoPathList", (ArrayList) videoPathList);
        intent.putExtra("currentLearnId", currentLearnId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("time", startTime);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_exit_activity;
    }

    @Override
    protected void initView() {
        enterFullScreen();

        videoPathList = getIntent().getParcelableArrayListExtra("videoPathList");
        currentLearnId = getIntent().getStringExtra("currentLearnId");
        courseId = getIntent().getStringExtra("courseId");
        periodId = getIntent().getStringExtra("periodId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 1);
        // If the extra is missing this defaults to 0, and the displayed duration is then counted
        // from the epoch.
        startTime = getIntent().getLongExtra("time", 0);

        mSVGAImage = (SVGAImageView) $(R.id.svga_play);
        // Plays once and keeps the last frame on screen instead of clearing it when the animation
        // stops.
        mSVGAImage.setLoops(1);
        mSVGAImage.setClearsAfterStop(false);
    }

    @Override
    protected void initData() {
        playSvga("spoke_anim_five.svga");
        setListener();
    }

    private void setListener() {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Elapsed milliseconds. For example, a start at 10:00:00 and a current time of 10:03:05
        // give 185000, which becomes 185 seconds below.
        long timeLength = curTime - startTime;

        String time = Utils.secToTime2((int) (timeLength / 1000));
        getTextView(R.id.tv_cost_time).setText("单词" + name + "本次学习用时 " + time);

        getTextView(R.id.tv_again_study).setOnClickListener(v -> {
            // Finishing first does not cancel the startActivity that follows; the next session
            // opens while this screen closes.
            finish();

            startActivity(WordCourseVideoPlayActivity.newIntent(this, videoPathList, currentLearnId, courseId, periodId, name, type));
        });

        getTextView(R.id.tv_finish).setOnClickListener(v -> {
            finish();

        });


        TextView tvTime = getTextView(R.id.tv_time);
        // Runs for five seconds with one-second ticks. Integer division truncates the remaining
        // time, so a value like 4999 ms shows as "4s".
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int l = ((int) (millisUntilFinished / 1000));
                tvTime.setText(l + "s 后自动返回");
            }

            @Override
            public void onFinish() {
                // Closes the screen on its own if the user has made no choice; onDestroy cancels
                // the timer so it cannot fire after a manual finish.
                finish();
            }
        }.start();
    }


    private void playSvga(String svgaName) {
        // decodeFromAssets is asynchronous and the animation starts in its callback. onError is
        // empty, so a missing or bad asset just leaves the view blank.
        SVGAParser mParser = new SVGAParser(this);
        mParser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);

        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that onTick and onFinish no longer run against a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
