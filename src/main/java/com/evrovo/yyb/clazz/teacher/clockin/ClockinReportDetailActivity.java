/*
 * Shows a teacher's check-in task report. initData reads the report summary from the launching
 * Intent, fills the header and asks the presenter to load the full detail by id. The presenter
 * answers through onSuccess and onFailure with a string tag. A REPORT result drives
 * onRefreshReportView, which fills the schedule, task media, questions, month calendar and
 * leaderboard and then requests the month plan; the PLAN result lands in onRefreshPlanView. The
 * presenter holds the loaded state that later clicks read, such as the detail bean, the audio and
 * video URLs and the selected month. A bottom menu lets the teacher edit, revoke or end the task;
 * after a successful revoke or end, the page posts a refresh event and closes.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinLeaderboardAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinQuestionAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinStatusAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinPlanBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskResBean;
import com.evrovo.yyb.clazz.teacher.clockin.presenter.ClockinReportDetailPresenter;
import com.evrovo.yyb.clazz.teacher.clockin.view.ClockinView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClockinReportDetailActivity extends BaseActivity<ClockinReportDetailPresenter>
        implements ClockinView<ClockinReportDetailBean>, View.OnClickListener {

    private TextView mTitleTextView, mOperateTextView, mContentTextView, mClassNameTextView, mConductDaysTextView;
    private View mTaskExpanView, mAudioPlayView, mVideoPlayView;
    //录音控制
    private ImageView mAudioControllerImageView;
    private SeekBar mAudioSeekBar;
    private AudioPlayer mAudioPlayer;
    private TextView mAudioPlayedTimeTextView, mAudioTotalTimeTextView;
    //图片
    private RecyclerView mImageRecyclerView;
    private CustomImageAdapter mImageAdapter;
    //视频
    private ImageView mVideoPlayImageView;
    //问题
    private RecyclerView mQuestionRecyclerView;
    private ClockinQuestionAdapter mQuestionAdapter;
    //班级任务
    private TextView mClockinTimeTextView, mRepeatTextView, mPatchCardTextView, mPublishTimeTextView;
    //任务完成率统计
    private ImageView mFileExpanImageView, mStatusExpanImageView;
    private TextView mClockinResultTextView;

    //每月打卡情况
    private ImageView mLastMonthImageView, mNextMonthImageView;
    private TextView mSelectDateTextView;
    private MRecyclerView mStatusRecyclerView;
    private ClockinStatusAdapter mStatusAdapter;

    //排行榜
    private MRecyclerView mLeaderboardRecyclerView;
    private ClockinLeaderboardAdapter mLeaderboardAdapter;

    /**
     * Separate from any presenter the base class may hold. It is assigned only in initData, after
     * the Intent check passes, so it stays null if the page finishes early.
     */
    private ClockinReportDetailPresenter mPresenter;

    /**
     * Built once, on first use, in showBottomMenu and then reused. That is valid only because
     * mTaskStatus is fixed once initData has run.
     */
    private List<MenuItem> mMenuItemList;//底部菜单
    /**
     * Copied from the report summary in initData. Status 3 hides the operate button, and status 2
     * adds the edit and revoke entries to the bottom menu.
     */
    private int mTaskStatus;//任务状态

    /**
     * Formatted once from the reported day and planned day counts. It is shown in the header and
     * handed unchanged to both statistics pages.
     */
    private String mConductDays;//任务进度

    /**
     * The extra key "report_info" must match the key initData reads. FLAG_ACTIVITY_NEW_TASK lets
     * the Intent be started from a non-Activity context.
     */
    public static Intent newIntent(Context mContext, ClockinReportInfoBean infoBean) {
        Intent mIntent = new Intent(mContext, ClockinReportDetailActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("report_info", infoBean);
        return mIntent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clock_share, menu);
        return true;
    }

    /**
     * Shares only when a presenter exists and has loaded the detail. Otherwise it shows a toast
     * and falls through to the default handling. Both paths return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            ClockinReportDetailBean reportDetailBean = null;
            if (mPresenter!=null){
                reportDetailBean = mPresenter.getReportDetail();
            }
            if (reportDetailBean==null){
                showToast("分享信息错误, 请退出当前页面再试~");
                return super.onOptionsItemSelected(item);
            }
            // The share link fills the USER_CLOCK format with the current user id and the report
            // id, in that order. The task name is placed inside the share title.
            ShareDialog.showDialog(ClockinReportDetailActivity.this, "老师发布了【"+reportDetailBean.getName()+"】任务，请查收",
                    "请各位家长监督孩子们认真完成打卡任务",
                    String.format(Constants.USER_CLOCK, GloableParams.getCurrUserId(),reportDetailBean.getId()),
                    GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up every view in the layout and wires click listeners to onClick. The lists are given
     * their layout managers and spacing here so that refreshes only need to set adapters.
     */
    @Override
    protected void initView() {
        setToolBarTitle("打卡报告");
        mTitleTextView = findViewById(R.id.task_title_textview);
        mOperateTextView = findViewById(R.id.operate_textview);
        mOperateTextView.setOnClickListener(this);
        mContentTextView = findViewById(R.id.task_content_textview);
        mTaskExpanView = findViewById(R.id.task_expan_layout);

        mAudioPlayView = findViewById(R.id.task_audio_play_view);
        mAudioControllerImageView = findViewById(R.id.audio_controller_imgview);
        mAudioControllerImageView.setOnClickListener(this);
        mAudioSeekBar = findViewById(R.id.audio_progress_rate_seekbar);
        mAudioPlayedTimeTextView = findViewById(R.id.audio_played_time_textview);
        mAudioTotalTimeTextView = findViewById(R.id.audio_total_time_textview);

        mImageRecyclerView = findViewById(R.id.task_image_recyclerview);
        // Task images lay out three per row, with 20 units of spacing between cells.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        mImageRecyclerView.setLayoutManager(mLayoutManager);
        mImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));

        mVideoPlayView = findViewById(R.id.task_video_play_layout);
        mVideoPlayView.setOnClickListener(this);
        mVideoPlayImageView = findViewById(R.id.video_play_imgview);

        mQuestionRecyclerView = findViewById(R.id.question_recyclerview);
        mQuestionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The question list draws a half-unit divider in gray between rows.
        mQuestionRecyclerView.addItemDecoration(new MyDecoration(getApplicationContext(),
                0,
                FitUtils.getRealSize(0.5f), getResources().getColor(R.color.gray9)));

        mClassNameTextView = findViewById(R.id.class_name_textview);
        mClockinTimeTextView = findViewById(R.id.clockin_time_textview);
        mRepeatTextView = findViewById(R.id.repeat_textview);
        mPatchCardTextView = findViewById(R.id.patch_card_textview);
        mPublishTimeTextView = findViewById(R.id.publish_time_textview);

        mFileExpanImageView = findViewById(R.id.task_file_expan_imageview);
        mFileExpanImageView.setOnClickListener(this);
        mConductDaysTextView = findViewById(R.id.conduct_days_textview);
        mClockinResultTextView = findViewById(R.id.clockin_result_textview);
        mClockinResultTextView.setOnClickListener(this);

        mLastMonthImageView = findViewById(R.id.last_month_imageview);
        mLastMonthImageView.setOnClickListener(this);
        mSelectDateTextView = findViewById(R.id.date_textview);
        mNextMonthImageView = findViewById(R.id.next_month_imageview);
        mNextMonthImageView.setOnClickListener(this);

        mStatusRecyclerView = findViewById(R.id.status_calendar_recyclerview);
        // The monthly status calendar uses a four-column grid. onRefreshPlanView installs an
        // identical manager again before reattaching the adapter.
        mStatusRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4,
                GridLayoutManager.VERTICAL, false));
        mStatusRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 15, false));
        // With nested scrolling off, this list does not start nested scrolls of its own. The same
        // setting is applied to the leaderboard below.
        mStatusRecyclerView.setNestedScrollingEnabled(false);
        mStatusExpanImageView = findViewById(R.id.status_calendar_expan_imageview);
        mStatusExpanImageView.setOnClickListener(this);

        findViewById(R.id.completion_data_imageview).setOnClickListener(this);
        findViewById(R.id.completion_leaderboard_imageview).setOnClickListener(this);

        mLeaderboardRecyclerView = findViewById(R.id.leaderboard_recyclerview);
        mLeaderboardRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mLeaderboardRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The page cannot run without a summary carrying a non-empty id. In that case it finishes
     * before the presenter is created, so nothing is loaded.
     */
    @Override
    protected void initData() {
        ClockinReportInfoBean infoBean = getIntent().getParcelableExtra("report_info");
        if (infoBean == null || TextUtils.isEmpty(infoBean.getId())) {
            finish();
            return;
        }
        mTaskStatus = infoBean.getStatus();
        // Status 3 removes the operate button, so the bottom menu cannot be opened for such a
        // task.
        if (mTaskStatus == 3) {
            mOperateTextView.setVisibility(View.GONE);
        }
        // For example, a reported day of 3 and a planned day of 10 fill the two placeholders of
        // the conduct_days string with 3 and 10.
        mConductDays = getString(R.string.conduct_days, infoBean.getReportDay(), infoBean.getPlanDay());

        mPresenter = new ClockinReportDetailPresenter(this);
        mTitleTextView.setText(infoBean.getName());
        mContentTextView.setText(infoBean.getContent());
        mClassNameTextView.setText(infoBean.getClazzName());
        mConductDaysTextView.setText(mConductDays);
        // The header is filled from the Intent data first. The remaining sections wait for the
        // presenter's REPORT result in onSuccess.
        mPresenter.loadReportDetail(infoBean.getId());
    }

    @Override
    public void onSuccess(@Nullable ClockinReportDetailBean bean, @Nullable List<ClockinReportDetailBean> beanList, Object... tag) {
        String tag1 = null;
        if (tag != null && tag.length > 0) {
            tag1 = TextTools.toString(tag[0]);
        }
        if (TextUtils.isEmpty(tag1)) {
            return;
        }
        if ("REPORT".equals(tag1)) {
            onRefreshReportView();
        } else if ("PLAN".equals(tag1)) {
            onRefreshPlanView(null);
        } else if ("REVOKE".equals(tag1)) {
            // The event type tells listeners what happened: 2 after a revoke and 3 after ending
            // the task. The page then closes, because the task it shows has changed.
            EventBus.getDefault().post(new Event.RefreshClockinReportEvent().setType(2));
            finish();
        } else if ("FINISH".equals(tag1)) {
            EventBus.getDefault().post(new Event.RefreshClockinReportEvent().setType(3));
            finish();
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... tag) {
        String tag1 = null;
        if (tag != null && tag.length > 0) {
            tag1 = TextTools.toString(tag[0]);
        }
        if (TextUtils.isEmpty(tag1)) {
            return;
        }
        if ("PLAN".equals(tag1)) {
            onRefreshPlanView(errorItem);
        } else if ("REPORT".equals(tag1)) {
            finish();
        }
    }

    /**
     * Runs after the detail loads. It silently does nothing if the presenter still has no detail.
     */
    public void onRefreshReportView() {
        ClockinReportDetailBean reportDetailBean = mPresenter.getReportDetail();
        if (reportDetailBean == null) {
            return;
        }
        mClockinTimeTextView.setText(getString(R.string.clockin_time, reportDetailBean.getPublishTime(),
                reportDetailBean.getEndTime()));
        mRepeatTextView.setText(getString(R.string.repeat_week, mPresenter.getRepeatWeeks()));
        // A makeUpType of 1 reads as allowing make-up check-ins. Every other value, including 0,
        // reads as not allowing them.
        mPatchCardTextView.setText(getString(R.string.patch_card, (reportDetailBean.getMakeUpType() == 1 ?
                "允许补卡" : "不允许补卡")));
        // The creation date is parsed with seconds and formatted again without them, so only the
        // seconds field is dropped.
        mPublishTimeTextView.setText(getString(R.string.publish_time,
                TimeUtils.formatTime(TimeUtils.dateToStamp(reportDetailBean.getCreateDate(),
                        "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm")));

        // Set when any of audio, images, video or questions is present. Only then is the file
        // expand arrow made visible; a task with none keeps it hidden.
        boolean isFileShaw = false;
        ClockinTaskResBean resBean = mPresenter.getReportDetail().getExts();
        if (resBean != null) {
            if (!TextUtils.isEmpty(mPresenter.getAudioUrl())) {
                if (mAudioPlayView != null) {
                    if (mAudioPlayView.getVisibility() != View.VISIBLE) {
                        mAudioPlayView.setVisibility(View.VISIBLE);
                    }
                }
                isFileShaw = true;
                // The player is created once and keeps its first path. onStartAudioPlay reuses it
                // instead of building a second one.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
                    mAudioPlayer.setPath(mPresenter.getAudioUrl());
                }
                // getTotalLength is in milliseconds, so 65400 becomes 65 seconds. Anything under
                // 1000 gives 0, which is shown as a zero time here.
                int sec = mAudioPlayer.getTotalLength() / 1000;
                if (sec == 0) {
                    mAudioTotalTimeTextView.setText(Utils.getTimeStr(0));
                } else {
                    mAudioTotalTimeTextView.setText(Utils.getTimeStr(sec));
                }
            }
            String[] imgArray = null;
            if (!TextUtils.isEmpty(resBean.getPics())) {
                // The pics value is a comma-separated list. For example, "a.jpg,b.jpg" gives two
                // entries, and "a.jpg," gives one, because String.split drops trailing empty
                // strings.
                imgArray = resBean.getPics().split(",");
            }
            if (imgArray != null && imgArray.length > 0) {
                isFileShaw = true;
                if (mImageRecyclerView != null) {
                    if (mImageRecyclerView.getVisibility() != View.VISIBLE) {
                        mImageRecyclerView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < imgArray.length; i++) {
                        // Each entry is rewritten in place through Common.getOssUrl before the
                        // list is built, so the adapter and the photo preview receive the
                        // converted URLs.
                        imgArray[i] = Common.getOssUrl(imgArray[i]);
                    }
                    showTaskImageList(TextTools.arrayToArrayList(imgArray));
                }
            }
            if (!TextUtils.isEmpty(mPresenter.getVideoUrl())) {
                isFileShaw = true;
                if (mVideoPlayView != null) {
                    if (mVideoPlayView.getVisibility() != View.VISIBLE) {
                        mVideoPlayView.setVisibility(View.VISIBLE);
                    }
                }
                // Loads a thumbnail for the video URL into the play image, off the main thread.
                new MyVideoThumbLoader(getApplicationContext())
                        .showThumbByAsynctack(mPresenter.getVideoUrl(), mVideoPlayImageView);
            }
        }
        List<ClockinQuestionInfo> questionInfoList = mPresenter.getReportDetail().getDetails();
        if (!TextTools.isEmpty(questionInfoList)) {
            isFileShaw = true;
            if (mQuestionRecyclerView != null) {
                if (mQuestionRecyclerView.getVisibility() != View.VISIBLE) {
                    mQuestionRecyclerView.setVisibility(View.VISIBLE);
                }
                // A new adapter is made on every refresh, with the question list taken straight
                // from the detail.
                mQuestionAdapter = new ClockinQuestionAdapter(getApplicationContext(), questionInfoList, null);
                mQuestionRecyclerView.setAdapter(mQuestionAdapter);
            }
        }
        if (isFileShaw) {
            if (mFileExpanImageView != null) {
                if (mFileExpanImageView.getVisibility() != View.VISIBLE) {
                    mFileExpanImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The arrows follow the presenter's flags for whether an earlier or a later month exists.
        // The label shows the month the presenter has selected.
        mLastMonthImageView.setVisibility(mPresenter.isLastMonthPlan() ? View.VISIBLE : View.GONE);
        mSelectDateTextView.setText(mPresenter.getPlanShowDateText(getApplicationContext()));
        mNextMonthImageView.setVisibility(mPresenter.isNextMonthPlan() ? View.VISIBLE : View.GONE);

        // The adapter starts from a copy of the detail's plans. onRefreshPlanView later replaces
        // its data with the month data.
        mStatusAdapter = new ClockinStatusAdapter(getApplicationContext(), new ArrayList<>(reportDetailBean.getPlans()));
        mStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping a calendar cell opens the day statistics for that cell's plan time.
                ClockinPlanBean planBean = mStatusAdapter.getItem(position);
                startActivity(ClockinDayStatsActivity.newIntent(getApplicationContext(),
                        mPresenter.getReportDetail(),
                        planBean.getPlanTime()));
            }
        });
        mStatusRecyclerView.setAdapter(mStatusAdapter);

        mLeaderboardAdapter = new ClockinLeaderboardAdapter(getApplicationContext(), reportDetailBean.getRanks());
        mLeaderboardRecyclerView.setAdapter(mLeaderboardAdapter);

        // This must come after mStatusAdapter is assigned. The PLAN result calls
        // onRefreshPlanView, which skips all list work while the adapter is null.
        mPresenter.loadPlanMonthData();
    }

    /**
     * Reloads the calendar from the presenter. It passes true when the calendar is collapsed and
     * false when it is expanded. If no items result, the list shows the error when one is given,
     * or the empty view otherwise.
     */
    public void onRefreshPlanView(HttpErrorItem errorItem) {
        if (mStatusAdapter != null) {
            mStatusAdapter.setListData(mPresenter.getClockinPlanBean(!isPlanExpanStatus()));
            if (mStatusAdapter.getItemCount() <= 0 && mStatusRecyclerView != null) {
                if (errorItem != null) {
                    mStatusRecyclerView.handleHttpError(errorItem);
                } else {
                    mStatusRecyclerView.showEmpty();
                }
            } else {
                mStatusRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4,
                        GridLayoutManager.VERTICAL, false));
                mStatusRecyclerView.setAdapter(mStatusAdapter);
            }
        }
        if (mStatusExpanImageView != null) {
            // The expand arrow is shown only when the presenter says the plan list can be
            // expanded, whatever the data result.
            mStatusExpanImageView.setVisibility(mPresenter.isShowPlanExpanStatus() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 任务文件-图片
     */
    private void showTaskImageList(final List<String> imgUrlList) {
        // Tapping any cell opens the photo preview at that index over the same URL list. The cast
        // below requires that list to be an ArrayList at runtime.
        CustomImageAdapter imageAdapter = new CustomImageAdapter(this, imgUrlList, true, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(ClockinReportDetailActivity.this, (ArrayList<String>) imgUrlList, position);
            }
        });
        mImageRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * 开始播放语音
     */
    private void onStartAudioPlay() {
        // Without a network connection, playback is refused with a toast, because the audio is
        // loaded from its URL.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // Creates the player here only if the report refresh has not done so already. The path
        // comes from the presenter.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, mAudioPlayerListener);
            mAudioPlayer.setPath(mPresenter.getAudioUrl());
        }
        // Calling play only when idle keeps a repeated tap from restarting playback that is
        // already running.
        if (!mAudioPlayer.isPlaying()) {
            mAudioPlayer.play();
        }
    }

    /**
     * As a field initializer, this runs when the activity is constructed, so it is already set
     * whenever a player is created with it.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            // Only the event codes 0, 2, 3, 4, 5 and 6 change the UI. Any other code is ignored.
            switch (what) {
                case 0://音频准备工作
                    // A clip shorter than one second shows as one second here, while the report
                    // refresh shows such a clip as zero.
                    int sec = mAudioPlayer.getTotalLength() / 1000;
                    if (sec == 0) {
                        mAudioTotalTimeTextView.setText(Utils.getTimeStr(1));
                    } else {
                        mAudioTotalTimeTextView.setText(Utils.getTimeStr(sec));
                    }
                    mAudioPlayedTimeTextView.setText(Utils.secToTime(0));
                    // The seek bar range is the total length in milliseconds, so progress values
                    // are in milliseconds as well. For example, a progress of 12500 shows 12
                    // seconds played.
                    mAudioSeekBar.setMax(mAudioPlayer.getTotalLength());
                    mAudioSeekBar.setProgress(0);
                    break;
                case 6://刷新播放进度
                    if (mAudioPlayer != null) {
                        int progress = (int) mAudioPlayer.getProgress();
                        mAudioSeekBar.setProgress(progress);
                        mAudioPlayedTimeTextView.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                case 5://播放完成
                    // Moves the bar to its end on completion, so it reads as full even if the last
                    // progress update was earlier.
                    mAudioSeekBar.setProgress(mAudioSeekBar.getMax());
                    mAudioControllerImageView.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 3:
                case 4:
                    // Codes 3 and 4 only restore the play icon. The progress bar is left where it
                    // stopped.
                    mAudioControllerImageView.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 2://开始播放
                    mAudioControllerImageView.setImageResource(R.drawable.icon_green_play_stop);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }

    };

    /**
     * 展示底部弹窗
     */
    private void showBottomMenu() {
        if (mMenuItemList == null) {
            mMenuItemList = new ArrayList<>();
            if (mTaskStatus == 2) {
                mMenuItemList.add(new MenuItem("101", "编辑"));
                mMenuItemList.add(new MenuItem("102", "撤销"));
            }
            mMenuItemList.add(new MenuItem("103", "结束任务"));
            mMenuItemList.add(new MenuItem("104", "取消"));
        }
        BottomMenuDialog.showDialog(this, mMenuItemList, new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onItemClick(View v, int position, MenuItem menuItem) {
                if ("101".equals(menuItem.getId())) {
                    // Opens the assignment page with the loaded detail and an empty string, then
                    // closes this report.
                    startActivity(ClockinTaskAssignActivity.newIntent(getApplicationContext(),
                            mPresenter.getReportDetail(), ""));
                    finish();
                } else if ("102".equals(menuItem.getId())) {
                    revokeReminder();
                } else if ("103".equals(menuItem.getId())) {
                    finishReminder();
                }
            }
        });
    }

    /**
     * 撤销提醒
     */
    private void revokeReminder() {
        String title = "是否要撤回此次打卡任务？";
        String content = "确认撤回后，记录将会被删除，学生和家长也无法再看到此次任务。";
        ConfirmDialog.showDialog(this, title, content, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                if (mPresenter != null) {
                    mPresenter.onRevokeClockinTask();
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * 终止提醒
     */
    private void finishReminder() {
        String title = "确认提前结束任务吗？";
        String content = "确认提前结束任务后，今日还未完成任务的学生，将不可继续提交。";
        ConfirmDialog.showDialog(this, title, content, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                if (mPresenter != null) {
                    mPresenter.onFinishClockinTask();
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, then the view id picks the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.operate_textview://底部操作按钮
                showBottomMenu();
                break;
            case R.id.task_file_expan_imageview:
                // Toggles the task file section. The arrow image is swapped to match the state it
                // switches to.
                if (mTaskExpanView.getVisibility() == View.VISIBLE) {
                    mTaskExpanView.setVisibility(View.GONE);
                    mFileExpanImageView.setImageResource(R.drawable.round_down_arrow_icon1);
                } else {
                    mTaskExpanView.setVisibility(View.VISIBLE);
                    mFileExpanImageView.setImageResource(R.drawable.round_up_arrow_icon1);
                }
                break;
            case R.id.audio_controller_imgview:
                // One control serves as both play and pause. With no player yet, or one that is
                // not playing, it starts playback; otherwise it pauses.
                if (mAudioPlayer == null || !mAudioPlayer.isPlaying()) {
                    onStartAudioPlay();
                } else {
                    mAudioPlayer.pause();
                }
                break;
            case R.id.task_video_play_layout:
                // Pauses any playing audio before opening the video, so the two do not play at the
                // same time.
                if (mAudioPlayer != null) {
                    mAudioPlayer.pause();
                }
                startActivity(VideoPlayActivity.newIntent(this, "", "我的视频", mPresenter.getVideoUrl(), false));
                break;
            case R.id.clockin_result_textview://学生打卡记录
                // Opens the day statistics for today's date, formatted as yyyy-MM-dd.
                startActivity(ClockinDayStatsActivity.newIntent(getApplicationContext(),
                        mPresenter.getReportDetail(), TimeUtils.getCurrentDate("yyyy-MM-dd"), false, 2));
                break;
            case R.id.last_month_imageview:
                // After stepping back, the forward arrow is shown without checking. The back arrow
                // follows the presenter's flag, and the label is updated to the new month.
                mPresenter.loadLastMonthPlan();
                if (mNextMonthImageView.getVisibility() != View.VISIBLE) {
                    mNextMonthImageView.setVisibility(View.VISIBLE);
                }
                mLastMonthImageView.setVisibility(mPresenter.isLastMonthPlan() ? View.VISIBLE : View.GONE);
                mSelectDateTextView.setText(mPresenter.getPlanShowDateText(getApplicationContext()));
                break;
            case R.id.next_month_imageview:
                // Mirrors the previous case: the back arrow is shown without checking, and the
                // forward arrow follows the presenter's flag.
                mPresenter.loadNextMonthPlan();
                if (mLastMonthImageView.getVisibility() != View.VISIBLE) {
                    mLastMonthImageView.setVisibility(View.VISIBLE);
                }
                mNextMonthImageView.setVisibility(mPresenter.isNextMonthPlan() ? View.VISIBLE : View.GONE);
                mSelectDateTextView.setText(mPresenter.getPlanShowDateText(getApplicationContext()));
                break;
            case R.id.status_calendar_expan_imageview:
                // The tag on the arrow stores the calendar state: "1" means expanded and "0"
                // collapsed. It must be written before onRefreshPlanView, which reads it through
                // isPlanExpanStatus.
                if (isPlanExpanStatus()) {
                    mStatusExpanImageView.setTag("0");
                    mStatusExpanImageView.setImageResource(R.drawable.round_down_arrow_icon1);
                } else {
                    mStatusExpanImageView.setTag("1");
                    mStatusExpanImageView.setImageResource(R.drawable.round_up_arrow_icon1);
                }
                onRefreshPlanView(null);
                break;
            case R.id.completion_data_imageview:
                // Both statistics entries pass the same detail and progress text. They differ only
                // in the last argument: 0 from the data icon and 1 from the leaderboard icon.
                startActivity(ClockinStatsActivity.newIntent(getApplicationContext(),
                        mPresenter.getReportDetail(),
                        mConductDays, 0));
                break;
            case R.id.completion_leaderboard_imageview:
                startActivity(ClockinStatsActivity.newIntent(getApplicationContext(),
                        mPresenter.getReportDetail(),
                        mConductDays, 1));
                break;
            default:
                break;
        }
    }

    /**
     * Any tag other than "1" counts as collapsed. onClick writes "1" when expanding and "0" when
     * collapsing.
     */
    private boolean isPlanExpanStatus() {
        String tag = TextTools.toString(mStatusExpanImageView.getTag());
        if ("1".equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the page is destroyed, which also stops playback if it is
        // still playing.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            // Clearing the field makes the later null checks treat the player as gone.
            mAudioPlayer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clockin_report_detail;
    }

}
