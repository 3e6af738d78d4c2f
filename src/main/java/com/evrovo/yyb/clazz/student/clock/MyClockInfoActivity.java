/*
 * Activity showing one clock-in task's summary and a paged list of the user's progress entries,
 * with sharing and in-place audio and video playback. When no title was passed, initData fetches
 * the summary through clockrate, then calls itself again to render the summary and load the first
 * page. Refresh and the tips item also rerun initData, while load-more fetches further pages.
 * showListData builds a new adapter on page 1 and appends on later pages. Adapter taps either open
 * VideoPlayActivity or play audio through playAudio, whose player callbacks drive a frame
 * animation on the tapped icon; onDestroy releases both.
 */
package com.evrovo.yyb.clazz.student.clock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clock.adapter.MyClockInfoAdapter;
import com.evrovo.yyb.clazz.student.clock.model.MyProgressBean;
import com.evrovo.yyb.clazz.student.clock.presenter.ClockPresenter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;

import java.util.List;

public class MyClockInfoActivity extends BaseActivity<ClockPresenter> {
    /**
     * Clock-in id. It is the one extra that every newIntent variant sets, and it keys all
     * presenter calls and share links.
     */
    private String id;
    private String title;
    private String nickName;
    private String content;
    private int totalDay;
    private int completeDay;
    /**
     * Day count that only the submit variant passes. It is used only as the count shown in
     * ClockSuccessDialog, and is 0 otherwise.
     */
    private int day;
    private MRecyclerView mRecyclerView;
    private MyClockInfoAdapter mAdapter;
    /**
     * True only when the activity is opened through the submit variant; it makes the first
     * non-empty list load show the success dialog.
     */
    private boolean isFromSubmit;

    public static Intent newIntent(Context context, String title, String content, int totalDay, int completeDay, String id) {
        Intent intent = new Intent(context, MyClockInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("totalDay", totalDay);
        intent.putExtra("completeDay", completeDay);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Passes only the id, so title stays empty and initData first fetches the summary through
     * clockrate.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, MyClockInfoActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Used after a clock-in is submitted; day and isFromSubmit make the first list load pop up
     * ClockSuccessDialog.
     */
    public static Intent newIntent(Context context, String title, String content, int totalDay, int day, boolean isFromSubmit, String id, int completeDay) {
        Intent intent = new Intent(context, MyClockInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("totalDay", totalDay);
        intent.putExtra("day", day);
        intent.putExtra("id", id);
        intent.putExtra("isFromSubmit", isFromSubmit);
        intent.putExtra("completeDay", completeDay);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_clock_info_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clock_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            // nickName comes from the first list entry. Until an entry has loaded, the share falls
            // back to the student's name.
            if (TextUtils.isEmpty(nickName)){
                nickName = GloableParams.getStudentName();
            }
            ShareDialog.showDialog(MyClockInfoActivity.this, nickName + "同学正在进行打卡学习",
                    "我正在参加【" + title + "】任务，快来看看吧~",
                    String.format(Constants.USER_CLOCK, GloableParams.getStudentId(), id),
                    GloableParams.getBaseConstants().getQQShareImageUrl(), 1);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("打卡成果");
        // The presenter is created before the list listener is set, because every listener
        // callback calls it.
        mPresenter = new ClockPresenter(this);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // Missing extras default to 0 or false.
        totalDay = getIntent().getIntExtra("totalDay", 0);
        completeDay = getIntent().getIntExtra("completeDay", 0);
        day = getIntent().getIntExtra("day", 0);
        isFromSubmit = getIntent().getBooleanExtra("isFromSubmit", false);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more only appends through showListData; a failed request just shows the
                // error message.
                mPresenter.loadMorelistmyprogress(id, new BaseHttpViewListener<MyProgressBean>() {
                    @Override
                    public void setSuccess(@Nullable MyProgressBean item, @Nullable List<MyProgressBean> mData, int code, Object... params) {
                        showListData(mData);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... params) {
                        showToast(item.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem recyclerTipsItem) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // An empty title means the summary was not passed in the intent, so it is fetched before
        // anything is drawn.
        if (TextUtils.isEmpty(title)) {
            mPresenter.clockrate(id, new BaseHttpViewListener<MHWClockinInfo>() {
                @Override
                public void setSuccess(@Nullable MHWClockinInfo item, @Nullable List<MHWClockinInfo> mData, int code, Object... params) {
                    if (item != null) {
                        title = item.getName();
                        content = item.getContent();
                        completeDay = item.getReportDay();
                        totalDay = item.getPlanDay();
                        // Calls initData again, which takes the else branch as long as the
                        // returned name is non-empty.
                        initData();
                    } else {
                        showToast("数据异常！");
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... params) {
                    showToast(item.getMsg());
                }
            });
        } else {
            // The summary is drawn from the current fields before the list request returns.
            showClockInfo();
            mPresenter.Loadlistmyprogress(id, new BaseHttpViewListener<MyProgressBean>() {
                @Override
                public void setSuccess(@Nullable MyProgressBean item, @Nullable List<MyProgressBean> mData, int code, Object... params) {
                    if (mData != null && mData.size() > 0) {
                        // The first entry supplies the nickname used by the success dialog and the
                        // share menu.
                        nickName = mData.get(0).getNickName();
                        // isFromSubmit is cleared once the dialog is shown, so reloads do not show it again.
                        if (isFromSubmit) {//打卡结束跳转页面弹出窗口
                            isFromSubmit = false;
                            ClockSuccessDialog.showDialog(MyClockInfoActivity.this, title, day, nickName, id);
                        }
                    }
                    showListData(mData);
                }

                @Override
                public void setError(HttpErrorItem item, Object... params) {
                    showToast(item.getMsg());
                }
            });
        }
    }

    private void showClockInfo() {
        getTextView(R.id.tv_clock_name).setText(title);
        getTextView(R.id.tv_clock_details).setText(content);
        String completeDayStr = completeDay + "";
        // The text before the count is five characters long, so the span covers only the completed
        // count. For completeDay 3 and totalDay 21 the text is 打卡已进行3/21天, and indices 5 to 6
        // colour the 3.
        SpannableString spannableString = new SpannableString("打卡已进行" + completeDayStr + "/" + totalDay + "天");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        spannableString.setSpan(span, 5, completeDayStr.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_complete_day).setText(spannableString);
    }

    private void showListData(List<MyProgressBean> mData) {

        // Re-enables load-more and ends the refresh indicator before the page is handled.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();

        // Page index 1 is treated as a fresh load, so a new adapter replaces any earlier list
        // instead of appending to it.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new MyClockInfoAdapter(this, mData, new MyClockInfoAdapter.OnChildClick() {
                @Override
                public void childClick(int position, String path) {
                    // In-list audio is paused before the video player opens.
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                    startActivity(VideoPlayActivity.newIntent(MyClockInfoActivity.this, "", "我的视频", path, false));
                }

                @Override
                public void childClick(int position, String path, ImageView imageView) {
                    mIvSound = imageView;
                    // Only one frame animation exists at a time. The previous one is stopped and
                    // released before a new one is bound to the tapped icon.
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                        frameAnimation.release();
                        frameAnimation = null;
                    }
                    frameAnimation = new FrameAnimation(MyClockInfoActivity.this, mIvSound, R.drawable.green_sound_play_anmilist, true);
                    playAudio(path);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < mData.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), mData.get(i));
            }
        }

        // More pages remain while the index is below the total. On page 2 of 3 load-more stays on;
        // on page 3 of 3 it stops.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage() ? true : false);
    }


    /**
     * Created lazily on the first audio tap and released in onDestroy.
     */
    private AudioPlayer audioPlayer;
    /**
     * Icon of the entry last tapped for audio. It is assigned before playAudio runs, so it is set
     * whenever the player exists and sends callbacks.
     */
    private ImageView mIvSound;
    private FrameAnimation frameAnimation;

    private void playAudio(String path) {
        // The player is created before the network check, so it can exist even when nothing has
        // played.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // There are three cases. With no path yet, the new path starts after a delay. The same
        // path toggles between pause and play. A different path pauses the current audio, switches
        // to the new path and starts it after a delay.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            //延时200毫秒后播放
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check covers onDestroy releasing the player before the 200 ms timer
                    // fires.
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
            //延时200毫秒后播放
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

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... params) {
            // Statuses 2 and 3 restart and pause the icon animation, and 5 also resets the icon to
            // its static image; any other status is ignored.
            switch (status) {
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
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    mIvSound.setImageResource(R.drawable.green_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after pause and release makes any pending delayed play skip the
        // player.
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
