/*
 * Shows the student's detail screen for one clock-in task and lets the student start or make up a
 * day's clock-in from it. initData first makes sure the task summary is present, fetching it by id
 * when the intent carried only an id. It then loads the full detail and renders the media
 * attachments, the template detail items, the info rows and a calendar of plan days. The calendar
 * has two grids: grid 1 holds the plans from the detail response, and grid 2 holds the month that
 * the year/month cursor points at, loaded by loadMonthData. Arrows move that cursor between the
 * publish month and the end month. A single lazily created AudioPlayer drives the audio controls
 * through audioPlayerListener and is released in onDestroy. When StartClockActivity returns
 * RESULT_OK, the data is reloaded.
 */
package com.evrovo.yyb.clazz.student.clock;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.student.clock.adapter.ClockTaskDateDetailAdapter;
import com.evrovo.yyb.clazz.student.clock.adapter.ClockTaskDetailAdapter;
import com.evrovo.yyb.clazz.student.clock.adapter.ClockTaskInfoDetailAdapter;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.clock.presenter.ClockPresenter;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinDayStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡详情界面
 */
public class ClockTaskDeatilActivity extends BaseActivity<ClockPresenter> {

    /**
     * Task summary, taken from the intent or fetched by clockrate in initData. Its id keys the
     * detail and month requests, and its planDay and status values gate clocking, so most handlers
     * below need it to be set.
     */
    private MHWClockinInfo listClockBean;
    /**
     * Task id from the intent; it is read only when no summary was passed in.
     */
    private String id; //打卡ID
    /**
     * Stays null until the first successful detail load; the share menu and the clock buttons
     * check for null before using it.
     */
    private ClockDetailBean clockDetailBean;
    private MRecyclerView picRecyclerview;
    /**
     * dateRecyclerview1 shows the plans from the detail response, and dateRecyclerview2 shows the
     * month fetched by loadMonthData; navigation keeps one of them visible and hides the other.
     */
    private MRecyclerView dateRecyclerview1, dateRecyclerview2;
    private ImageView ivArrow, ivDateArrow;
    private Button btnStartClock;
    private ImageView ivLeftArrow,ivRightArrow;
    private TextView tvDate;
    /**
     * Month of the detail's showDate. It is assigned only when the publish and end months differ,
     * and navigating back to this month switches to grid 1.
     */
    private int showYear, showMonth; //显示时间的年月
    /**
     * Lower bound for month navigation; loadMonthData also uses it to trim days before
     * publishTime.
     */
    private int publishYear, publishMonth; //打卡发布时间的年月
    /**
     * Upper bound for month navigation; it is set only when the task spans more than one month.
     */
    private int endYear, endMonth; //打卡结束时间的年月
    /**
     * Month cursor moved by the arrows and sent to the listplan request.
     */
    private int year, month;//当前展示的年和月
    private AudioPlayer audioPlayer;
    /**
     * Set to true once planDay exceeds 4 and never cleared; it decides whether the expand arrow
     * reappears when navigation returns to the showDate month.
     */
    private boolean isShowDateArrow; // 是否展示日历的导向箭头
    private ImageView ivPlay;
    private SeekBar sbPlay;
    private TextView tvCurrentTime, tvTotalTime; //音频播放的当前进度和音频总时长
    /**
     * Keeps reloads of the detail from stacking one more spacing decoration on the picture grid
     * each time loadPicInfo runs.
     */
    private boolean picDecorationAdded;

    /**
     * 回调监听
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... objects) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {
        }

        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            switch (what) {
                case 3:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5:
                    // Code 5 also fills the bar to its maximum, so it reads as complete instead of
                    // stopping at the last progress tick.
                    sbPlay.setProgress(sbPlay.getMax());
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 2:
                    // The max is filled only while it is still 0, so the value playAudio set is
                    // kept. Duration is in milliseconds, for example 125000 ms, and the label gets
                    // 125000 / 1000 = 125 seconds.
                    if (audioPlayer != null && sbPlay != null && sbPlay.getMax() == 0) {
                        sbPlay.setMax((int) audioPlayer.getDuration());
                        tvTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        // Progress is in milliseconds, the same unit as the bar's max; only the
                        // label is converted to seconds.
                        int progress = (int) audioPlayer.getProgress();
                        sbPlay.setProgress(progress);
                        tvCurrentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }
        }
    };


    /**
     * Builds an intent that carries the summary, so initData goes straight to the detail request.
     */
    public static Intent newIntent(Context context, MHWClockinInfo listClockBean) {
        Intent intent = new Intent(context, ClockTaskDeatilActivity.class);
        intent.putExtra("listClockBean", listClockBean);
        return intent;
    }

    /**
     * Builds an intent that carries only an id, so initData first fetches the summary with
     * clockrate.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, ClockTaskDeatilActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //添加menu选项
        getMenuInflater().inflate(R.menu.menu_clock_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing waits for the detail to load. The text combines the student's name with
        // reportDay and the task name, and the link fills Constants.USER_CLOCK with the student id
        // and the detail id.
        if (item.getItemId() == R.id.menu_item_share && null != clockDetailBean) {
            ShareDialog.showDialog(ClockTaskDeatilActivity.this,
                    GloableParams.getStudentName() + "同学已坚持完成" + clockDetailBean.getReportDay() + "天打卡学习",
                    "我正在参加【" + listClockBean.getName() + "】任务，快来看看吧~",
                    String.format(Constants.USER_CLOCK, GloableParams.getStudentId(), clockDetailBean.getId()),
                    GloableParams.getBaseConstants().getQQShareImageUrl(),
                    1
            );
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        //设置标题
        setToolBarTitle("打卡任务");
        picRecyclerview = getMRecyclerView(R.id.recyclerview_clock_pic);
        getButton(R.id.btn_my_clock).setOnClickListener(this);
        btnStartClock = getButton(R.id.btn_start_clock);
        btnStartClock.setOnClickListener(this);
        dateRecyclerview1 = getMRecyclerView(R.id.clock_date_recyclerview1);
        dateRecyclerview1.setNestedScrollingEnabled(false);
        // Grid 1 gets a fixed four-column layout here; grid 2 gets a fresh one on each showData
        // call.
        dateRecyclerview1.setLayoutManager(new GridLayoutManager(this, 4));
        dateRecyclerview2 = getMRecyclerView(R.id.clock_date_recyclerview2);
        dateRecyclerview2.setNestedScrollingEnabled(false);

        ivDateArrow = getImageView(R.id.iv_date_arrow);
        ivLeftArrow = getImageView(R.id.iv_left_arrow);
        ivLeftArrow.setOnClickListener(this);
        tvDate = getTextView(R.id.tv_date);
        ivRightArrow = getImageView(R.id.iv_right_arrow);
        ivRightArrow.setOnClickListener(this);
        ivArrow = getImageView(R.id.iv_arrow);
        // Both extras are read and either may be absent; initData decides which path to take by
        // whether listClockBean is null.
        listClockBean = getIntent().getParcelableExtra("listClockBean");
        id = getIntent().getStringExtra("id");

        // The presenter is created here, which BaseActivity presumably does before initData,
        // because every request below goes through it.
        mPresenter = new ClockPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // This local shadows the id field for the rest of the switch.
        int id = view.getId();
        switch (id) {
            case R.id.btn_my_clock:
                if (null != clockDetailBean) {
                    startActivity(MyClockInfoActivity.newIntent(ClockTaskDeatilActivity.this,
                            clockDetailBean.getName(), clockDetailBean.getContent(), listClockBean.getPlanDay(),
                            clockDetailBean.getReportDay(), clockDetailBean.getId()));
                }
                break;
            case R.id.btn_start_clock:
                List<ClockDetailBean.PlansBean> plans = null;
                if (null != clockDetailBean) {
                    plans = clockDetailBean.getPlans();
                }
                String planTime = "";
                // Stays -1 when there is no detail, no plans, or no plan flagged as today, and
                // then falls through to the rest-day toast.
                int status = -1;
                if (!TextTools.isEmpty(plans)) {
                    for (int i = 0; i < plans.size(); i++) {
                        // The first plan with today == 1 supplies both the status and the plan
                        // time.
                        if (1 == plans.get(i).getToday()) {
                            status = plans.get(i).getStatus();
                            planTime = plans.get(i).getPlanTime();
                            break;
                        }
                    }
                }
                // Task status is checked before the day's status, so a task status of 3
                // (terminated) or 2 (not started) blocks clocking even when today's entry is open.
                // These checks allow a null summary, but the StartClockActivity call below does
                // not.
                if (listClockBean != null && listClockBean.getStatus() == 3) {
                    showToast("老师已终止任务，不能打卡");
                    return;
                } else if (listClockBean != null && listClockBean.getStatus() == 2) {
                    showToast("打卡任务还未开始，不能打卡");
                    return;
                }

                if (status == 0 || status == 2) {
                    if (null != clockDetailBean) {
                        // Plan status 0 opens the clock page in mode 1 and status 2 opens it in
                        // mode 2. Request code 0 is not checked later; onActivityResult reacts to
                        // any RESULT_OK.
                        startActivityForResult(StartClockActivity.newIntent(ClockTaskDeatilActivity.this, clockDetailBean, planTime, status == 0 ? 1 : 2,
                                clockDetailBean.getReportDay(), listClockBean.getPlanDay()), 0);
                    } else {
                        showToast("参数错误，请稍后重试");
                    }
                } else if (status == 1) {
                    showToast("今日已打卡");
                } else {
                    showToast("今天为休息日,不用打卡");
                }
                break;
            // Moving back one month always leaves a later month behind, so the right arrow is
            // shown again. At January the year rolls back: 2024/1 becomes 2023/12.
            case R.id.iv_left_arrow:
                ivRightArrow.setVisibility(View.VISIBLE);
                if (month == 1) {
                    year -= 1;
                    month = 12;
                } else {
                    month--;
                }
                // The left arrow hides when the cursor reaches the publish month. The test is
                // equality only, so it relies on the cursor starting inside the publish..end
                // range.
                if (year == publishYear && month == publishMonth) {
                    ivLeftArrow.setVisibility(View.GONE);
                } else {
                    ivLeftArrow.setVisibility(View.VISIBLE);
                }
                // Returning to the showDate month brings back grid 1 and the expand arrow, rotated
                // to 180 as in the showDateInfo toggle. Any other month uses grid 2 and has no
                // expand arrow.
                if (year == showYear && month == showMonth) {
                    dateRecyclerview1.setVisibility(View.VISIBLE);
                    dateRecyclerview2.setVisibility(View.GONE);
                    if (isShowDateArrow) {
                        ivDateArrow.setVisibility(View.VISIBLE);
                        ivDateArrow.setRotation(180);
                    } else {
                        ivDateArrow.setRotation(0);
                        ivDateArrow.setVisibility(View.GONE);
                    }
                } else {
                    dateRecyclerview1.setVisibility(View.GONE);
                    dateRecyclerview2.setVisibility(View.VISIBLE);
                    ivDateArrow.setVisibility(View.GONE);
                }
                tvDate.setText(year + "年" + month + "月");
                // The month is fetched even while grid 1 is showing; the result always goes into
                // grid 2.
                loadMonthData();
                break;
            // Mirrors the left arrow. December rolls into January of the next year, and the right
            // arrow hides at the end month.
            case R.id.iv_right_arrow:
                ivLeftArrow.setVisibility(View.VISIBLE);
                if (month == 12) {
                    year += 1;
                    month = 1;
                } else {
                    month++;
                }
                if (year == endYear && month == endMonth) {
                    ivRightArrow.setVisibility(View.GONE);
                } else {
                    ivRightArrow.setVisibility(View.VISIBLE);
                }
                if (year == showYear && month == showMonth) {
                    dateRecyclerview1.setVisibility(View.VISIBLE);
                    dateRecyclerview2.setVisibility(View.GONE);
                    if (isShowDateArrow) {
                        ivDateArrow.setVisibility(View.VISIBLE);
                        ivDateArrow.setRotation(180);
                    } else {
                        ivDateArrow.setRotation(0);
                        ivDateArrow.setVisibility(View.GONE);
                    }
                } else {
                    dateRecyclerview1.setVisibility(View.GONE);
                    dateRecyclerview2.setVisibility(View.VISIBLE);
                    ivDateArrow.setVisibility(View.GONE);
                }
                tvDate.setText(year + "年" + month + "月");
                loadMonthData();
                break;
        }
    }

    /**
     * 填充日历
     */
    private void showData(List<ClockDetailBean.PlansBean> plansBeanList) {
        // Builds a fresh adapter for grid 2 on every call, so the item listener always refers to
        // the list just loaded.
        ClockTaskDateDetailAdapter adapter2 = new ClockTaskDateDetailAdapter(ClockTaskDeatilActivity.this, plansBeanList);
        adapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClockDetailBean.PlansBean bean = adapter2.getItem(position);
                // A day can be clocked when its status is 2, or when its status is 0 and it is
                // today; every other day opens its day statistics. Unlike the button handler, this
                // path dereferences listClockBean without a null check.
                if (bean.getStatus() == 2 || (bean.getStatus() == 0 && (bean.getToday() == 1))) {//补卡日期,既可以点击跳转我的打卡界面，也可以点击跳到打卡界面
                    if (listClockBean.getStatus() == 3) {
                        showToast("老师已终止任务，不能打卡");
                        return;
                    } else if (listClockBean.getStatus() == 2) {
                        showToast("打卡任务还未开始，不能打卡");
                        return;
                    } else {
                        // Plan status 0 maps to mode 1 and anything else reaching here (status 2)
                        // maps to mode 2, the same as the button handler.
                        startActivityForResult(StartClockActivity.newIntent(ClockTaskDeatilActivity.this, clockDetailBean, bean.getPlanTime(),
                                bean.getStatus() == 0 ? 1 : 2, clockDetailBean.getReportDay(), listClockBean.getPlanDay()), 0);
                    }
                } else {
                    openClockinDay(bean);
                }
            }
        });
        // The layout manager is replaced on each call, along with the adapter.
        dateRecyclerview2.setLayoutManager(new GridLayoutManager(this, 4));
        dateRecyclerview2.setAdapter(adapter2);
    }

    /**
     * 打开详情
     */
    private void openClockinDay(ClockDetailBean.PlansBean bean) {
        // Builds a report bean from the summary id and the detail's publish time, end time and
        // repeat week, then opens day statistics for the tapped day's planTime with the flag set
        // to true.
        ClockinReportDetailBean e = new ClockinReportDetailBean();
        e.setId(listClockBean.getId());
        e.setPublishTime(clockDetailBean.getPublishTime());
        e.setEndTime(clockDetailBean.getEndTime());
        e.setRepeatWeek(clockDetailBean.getRepeatWeek());
        startActivity(ClockinDayStatsActivity.newIntent(ClockTaskDeatilActivity.this, e, bean.getPlanTime(), true));
    }

    @Override
    protected void initData() {
        // Without a summary, it is fetched by id and initData runs again. Once the fetch succeeds
        // listClockBean is non-null, so the second pass takes the detail branch and the recursion
        // stops there.
        if (listClockBean == null) {
            mPresenter.clockrate(id, new BaseHttpViewListener<MHWClockinInfo>() {
                @Override
                public void setSuccess(@Nullable MHWClockinInfo t, @Nullable List<MHWClockinInfo> t2, int totalCount, Object... params) {
                    if (t != null) {
                        listClockBean = t;
                        ClockTaskDeatilActivity.this.initData();
                    } else {
                        showToast("数据异常！");
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    showToast(errorItem.getMsg());
                }
            });
        } else {
            // Also rerun from onActivityResult, which re-renders every section below, including
            // the adapters and click listeners.
            mPresenter.getclockdetail(listClockBean.getId(), new BaseHttpViewListener<ClockDetailBean>() {
                @Override
                public void setSuccess(@Nullable final ClockDetailBean t, @Nullable List<ClockDetailBean> t2, int totalCount, Object... params) {
                    if (null != t) {
                        clockDetailBean = t;
                        getTextView(R.id.tv_clock_name).setText(t.getName());
                        getTextView(R.id.tv_clock_details).setText(t.getContent());
                        boolean hasVoice = false, hasPic = false, hasVideo = false;
                        // Only the first ext entry is read for media.
                        if (null != t.getExts() && t.getExts().size() > 0) {
                            ClockDetailBean.ExtsBean extsBean = t.getExts().get(0);
                            if (!TextUtils.isEmpty(extsBean.getAudios())) {
                                String audioStr = extsBean.getAudios();
                                List<String> audiosList = new ArrayList<>();
                                // Splitting with limit -1 keeps empty pieces, which the isEmpty
                                // check drops. For example, "a,,b," gives "a", "", "b", "", and
                                // only "a" and "b" are mapped through Common.getOssUrl. Only the
                                // first audio is wired to the player.
                                for (String str : audioStr.split(",", -1)) {
                                    if (!TextUtils.isEmpty(str) && !str.contains(",")) {
                                        audiosList.add(Common.getOssUrl(str)); //音频
                                    }
                                }
                                if (audiosList.size() > 0) {
                                    loadAudioInfo(audiosList.get(0));
                                    getLinearLayout(R.id.ll_clock_audio).setVisibility(View.VISIBLE);
                                    hasVoice = true;
                                }
                            }
                            if (!TextUtils.isEmpty(extsBean.getPics())) { //图片
                                String picStr = extsBean.getPics();
                                List<String> list = new ArrayList<>();
                                // Every non-empty picture piece is kept and shown in the grid.
                                for (String str : picStr.split(",", -1)) {
                                    if (!TextUtils.isEmpty(str) && !str.contains(",")) {
                                        list.add(Common.getOssUrl(str));
                                    }
                                }
                                if (list.size() > 0) {
                                    loadPicInfo(list);
                                    picRecyclerview.setVisibility(View.VISIBLE);
                                    hasPic = true;
                                }
                            }
                            if (!TextUtils.isEmpty(extsBean.getVedios())) { //视频
                                String vedioStr = extsBean.getVedios();
                                List<String> vedioList = new ArrayList<>();
                                // As with audio, only the first video gets a thumbnail and a
                                // player link.
                                for (String str : vedioStr.split(",", -1)) {
                                    if (!TextUtils.isEmpty(str) && !str.contains(",")) {
                                        vedioList.add(Common.getOssUrl(str));
                                    }
                                }
                                if (vedioList.size() > 0) {
                                    getLinearLayout(R.id.ll_video_container).setVisibility(View.VISIBLE);
                                    loadVedioInfo(vedioList.get(0));
                                    hasVideo = true;
                                }
                            }
                            // The collapsible section arrow is enabled when at least one media
                            // type was found.
                            if (hasVoice || hasPic || hasVideo) {
                                showDetails();
                            }
                        }

                        final List<ClockDetailBean.DetailsBean> details = t.getDetails();
                        if (null != details && details.size() > 0) {
                            // showDetails is called again here; it only rebinds the arrow
                            // listener, so calling it twice does no harm.
                            showDetails();
                            getLinearLayout(R.id.ll_details).setVisibility(View.VISIBLE);
                            MRecyclerView detailRecyclerview = getMRecyclerView(R.id.detail_recyclerview);
                            detailRecyclerview.setNestedScrollingEnabled(false);
                            // Each detail's view type becomes 0 when titleType is 0, and 1
                            // otherwise. Its type label comes from the first dictionary entry
                            // whose value equals the unit as a string; unit 3 matches value "3",
                            // and without a match the type is left as it was. The adapter is
                            // created only on success, so a failed lookup leaves this list empty.
                            mPresenter.getDictTitle("grow_clock_template_unit", new BaseHttpViewListener<CourseEvaluateAnswerBean>() {
                                @Override
                                public void setSuccess(@Nullable CourseEvaluateAnswerBean t, @Nullable List<CourseEvaluateAnswerBean> t2, int totalCount, Object... params) {

                                    for (int i = 0; i < details.size(); i++) {
                                        details.get(i).setItemViewType(details.get(i).getTitleType() == 0 ? 0 : 1);
                                        if (t2 != null && t2.size() > 0) {
                                            for (int j = 0; j < t2.size(); j++) {
                                                if ((details.get(i).getUnit() + "").equals(t2.get(j).getValue())) {
                                                    details.get(i).setType(t2.get(j).getLabel());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    ClockTaskDetailAdapter detailAdapter = new ClockTaskDetailAdapter(ClockTaskDeatilActivity.this, details);
                                    detailRecyclerview.setAdapter(detailAdapter);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... params) {
                                    showToast(errorItem.getMsg());
                                }
                            });
                        }
                        // Info rows, in order: class, date range, optional repeat days, make-up
                        // policy and publish time.
                        MRecyclerView detailRecyclerview2 = getMRecyclerView(R.id.clock_detail_recyclerview);
                        detailRecyclerview2.setNestedScrollingEnabled(false);
                        List<String> clockDetailInfoList = new ArrayList<>();
                        clockDetailInfoList.add("布置班级：" + t.getClazzName());
                        clockDetailInfoList.add("打卡时间：" + t.getPublishTime() + " - " + t.getEndTime());
                        String repeatWeek = t.getRepeatWeek();
                        if (!TextUtils.isEmpty(repeatWeek)) {
                            // For example, "1,3,5" becomes each number mapped through
                            // Utils.numberToWeek, joined by commas with no trailing comma.
                            String[] weeks = repeatWeek.split(",");
                            StringBuilder weekStr = new StringBuilder();
                            for (int i = 0; i < weeks.length; i++) {
                                if (i == weeks.length - 1) {
                                    weekStr.append(Utils.numberToWeek(weeks[i])); //排除最后一个的逗号
                                } else {
                                    weekStr.append(Utils.numberToWeek(weeks[i]));
                                    weekStr.append(",");
                                }
                            }
                            clockDetailInfoList.add("重复：" + weekStr);
                        }
                        // A makeUpType of 1 shows that make-up is allowed; any other value shows
                        // that it is not.
                        clockDetailInfoList.add("补卡：" + (t.getMakeUpType() == 1 ? "允许补卡" : "不允许补卡"));
                        clockDetailInfoList.add("发布时间：" + t.getPublishTime());

                        ClockTaskInfoDetailAdapter detailAdapter = new ClockTaskInfoDetailAdapter(ClockTaskDeatilActivity.this, clockDetailInfoList);
                        detailRecyclerview2.setAdapter(detailAdapter);
                        //事件监听 已进行几天
                        getTextView(R.id.tv_task_count).setText("已进行" + clockDetailBean.getReportDay() + "/" + listClockBean.getPlanDay());
                        //点击排名 跳转到统计界面
                        getTextView(R.id.tv_clock_ranking).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Ranking first refetches the summary to get the teacher name,
                                // then opens the class statistics. Publish time, end time, name,
                                // creation date and class come from the loaded detail, and the
                                // days text comes from reportDay and planDay.
                                mPresenter.clockrate(listClockBean.getId(), new BaseHttpViewListener<MHWClockinInfo>() {
                                    @Override
                                    public void setSuccess(@Nullable MHWClockinInfo t, @Nullable List<MHWClockinInfo> t2, int totalCount, Object... params) {
                                        if (t != null) {
                                            ClockinReportDetailBean e = new ClockinReportDetailBean();
                                            e.setId(listClockBean.getId());
                                            e.setPublishTime(clockDetailBean.getPublishTime());
                                            e.setEndTime(clockDetailBean.getEndTime());
                                            e.setName(clockDetailBean.getName());
                                            e.setCreateDate(clockDetailBean.getCreateDate());
                                            e.setClazzName(clockDetailBean.getClazzName());
                                            e.setTeacherName(t.getTeacher());
                                            String days = getString(R.string.conduct_days, clockDetailBean.getReportDay(), listClockBean.getPlanDay());
                                            startActivity(ClockinStatsActivity.newIntent(ClockTaskDeatilActivity.this, e, days, 0));
                                        } else {
                                            showToast("数据错误！");
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... params) {
                                        showToast(errorItem.getMsg());
                                    }
                                });

                            }
                        });

                        //日历相关信息
                        String showDate = t.getShowDate();
                        // showDate, publishTime and endTime are each split on "-" and only the
                        // first two parts are used as year and month. A value with fewer than two
                        // parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
                        // throws NumberFormatException in parseInt.
                        String[] split1 = showDate.split("-");
                        String[] array1 = {split1[0], split1[1]};
                        String publishTime = t.getPublishTime();
                        String[] array2 = publishTime.split("-");
                        String endTime = t.getEndTime();
                        String[] array4 = endTime.split("-");
                        // When the task starts and ends in the same month, the navigator is
                        // hidden. The cursor and the publish month are still set so loadMonthData
                        // can trim days before publishTime, but the show and end fields are left
                        // unset.
                        if (array2[0].equals(array4[0]) && array2[1].equals(array4[1])) {
                            year = Integer.parseInt(array1[0]);
                            month = Integer.parseInt(array1[1]);
                            publishYear = Integer.parseInt(array2[0]);
                            publishMonth = Integer.parseInt(array2[1]);
                            getLinearLayout(R.id.ll_date_container).setVisibility(View.GONE);
                        } else {
                            getLinearLayout(R.id.ll_date_container).setVisibility(View.VISIBLE);
                            tvDate.setText(array1[0] + "年" + array1[1] + "月"); //显示的时间
                            year = Integer.parseInt(array1[0]);
                            month = Integer.parseInt(array1[1]);
                            showYear = Integer.parseInt(array1[0]);
                            showMonth = Integer.parseInt(array1[1]);
                            publishYear = Integer.parseInt(array2[0]);
                            publishMonth = Integer.parseInt(array2[1]);
                            endYear = Integer.parseInt(array4[0]);
                            endMonth = Integer.parseInt(array4[1]);
                            if (showYear != publishYear || showMonth != publishMonth) {
                                ivLeftArrow.setVisibility(View.VISIBLE);
                            }
                            // Arrows hide at the bounds. With publish 2024-03, end 2024-05 and
                            // show 2024-04, both are visible; with show 2024-05, only the right
                            // arrow hides.
                            if (year == publishYear && month == publishMonth) {
                                ivLeftArrow.setVisibility(View.GONE);
                            } else {
                                ivLeftArrow.setVisibility(View.VISIBLE);
                            }
                            if (year == endYear && month == endMonth) {
                                ivRightArrow.setVisibility(View.GONE);
                            } else {
                                ivRightArrow.setVisibility(View.VISIBLE);
                            }
                        }
                        // Grid 1 is filled from the plans in the detail response.
                        showDateInfo(t.getPlans());
                    } else {
                        // A null detail shows a dialog, and confirming it closes the screen.
                        AlertDialog.showDialog(ClockTaskDeatilActivity.this, "", "数据异常!", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    showToast(errorItem.getMsg());
                }
            });
        }
    }

    /**
     * Toggles the task details block. The arrow is rotated 180 while the block is collapsed and 0
     * while it is expanded; each call replaces the previous listener.
     */
    private void showDetails() {
        ivArrow.setVisibility(View.VISIBLE);
        final LinearLayout llTaskDetails = getLinearLayout(R.id.ll_clock_task_details);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llTaskDetails.getVisibility() == View.VISIBLE) {
                    llTaskDetails.setVisibility(View.GONE);
                    ivArrow.setRotation(180);
                } else {
                    llTaskDetails.setVisibility(View.VISIBLE);
                    ivArrow.setRotation(0);

                }
            }
        });
    }

    /**
     * 展示打卡日期
     */
    private void showDateInfo(List<ClockDetailBean.PlansBean> plansBeanList) {
        // The grid toggle is offered only when planDay is above 4. Tapping it swaps grid 1 and
        // grid 2, and opening grid 2 fetches the cursor month.
        if (listClockBean.getPlanDay() > 4) {
            isShowDateArrow = true;
            ivDateArrow.setVisibility(View.VISIBLE);
            ivDateArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dateRecyclerview2.getVisibility() == View.VISIBLE) {
                        dateRecyclerview2.setVisibility(View.GONE);
                        dateRecyclerview1.setVisibility(View.VISIBLE);
                        ivDateArrow.setRotation(180);
                    } else {
                        ivDateArrow.setRotation(0);
                        dateRecyclerview2.setVisibility(View.VISIBLE);
                        dateRecyclerview1.setVisibility(View.GONE);
                        loadMonthData();
                    }
                }
            });
        } else {
            ivDateArrow.setVisibility(View.GONE);
        }

        if (null != plansBeanList && plansBeanList.size() > 0) {
            for (int i = 0; i < plansBeanList.size(); i++) {
                // The button is restyled only when some plan marked today has status 1; otherwise
                // its text and background are left untouched.
                if (plansBeanList.get(i).getToday() == 1 && plansBeanList.get(i).getStatus() == 1) {
                    btnStartClock.setText("今日已打卡");
                    btnStartClock.setBackgroundResource(R.drawable.btn_gray_round);
                }
            }
        }
        // Grid 1 uses the same tap rules as grid 2 in showData.
        final ClockTaskDateDetailAdapter adapter1 = new ClockTaskDateDetailAdapter(ClockTaskDeatilActivity.this, plansBeanList);
        adapter1.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClockDetailBean.PlansBean bean = adapter1.getItem(position);
                if (bean.getStatus() == 2 || (bean.getStatus() == 0 && (bean.getToday() == 1))) {
                    if (listClockBean.getStatus() == 3) {
                        showToast("老师已终止任务，不能打卡");
                        return;
                    } else if (listClockBean.getStatus() == 2) {
                        showToast("打卡任务还未开始，不能打卡");
                        return;
                    } else {
                        startActivityForResult(StartClockActivity.newIntent(ClockTaskDeatilActivity.this, clockDetailBean, bean.getPlanTime(),
                                bean.getStatus() == 0 ? 1 : 2, clockDetailBean.getReportDay(), listClockBean.getPlanDay()), 0);
                    }
                } else {
                    openClockinDay(bean);
                }
            }
        });
        dateRecyclerview1.setAdapter(adapter1);
    }


    /**
     * Fetches the cursor month and fills grid 2. In the publish month, entries are kept only from
     * the one whose planTime equals publishTime; with publish date 2024-03-15, days 1 to 14 are
     * dropped. If no entry matches, that month shows empty. In any month the loop stops after the
     * entry equal to endTime. A null or empty response also shows an empty grid.
     */
    private void loadMonthData() {
        mPresenter.listplan(listClockBean.getId(), year, month, new BaseHttpViewListener<ClockDetailBean.PlansBean>() {
            @Override
            public void setSuccess(@Nullable ClockDetailBean.PlansBean t, @Nullable List<ClockDetailBean.PlansBean> t2, int totalCount, Object... params) {
                List<ClockDetailBean.PlansBean> list = new ArrayList<>();
                if (null != t2 && t2.size() > 0) {
                    boolean isStart = false;
                    for (int i = 0; i < t2.size(); i++) {
                        if (year == publishYear && month == publishMonth) { //当前时间 是打卡发布的时间
                            if (t2.get(i).getPlanTime().equals(clockDetailBean.getPublishTime())) {
                                isStart = true;
                            }
                            if (isStart) {
                                list.add(t2.get(i));
                            }
                        } else {
                            list.add(t2.get(i));
                        }
                        if (t2.get(i).getPlanTime().equals(clockDetailBean.getEndTime())) {
                            break;
                        }
                    }
                }
                showData(list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the detail. When grid 2 is showing, its month is reloaded too,
        // since the detail reload refreshes only grid 1.
        if (resultCode == RESULT_OK) {
            if (dateRecyclerview2.getVisibility() == View.VISIBLE) { //是否为二号列表
                initData();
                loadMonthData();
            } else {
                initData();
            }
        }
    }

    /**
     * 加载视频
     */
    private void loadVedioInfo(final String mVideoPath) {
        // The thumbnail loads asynchronously. A tap pauses any playing audio before the video
        // player opens with the same path.
        MyVideoThumbLoader mVideoThumbLoader = new MyVideoThumbLoader(this);
        ImageView imageView = getImageView(R.id.image_iv);
        mVideoThumbLoader.showThumbByAsynctack(mVideoPath, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                startActivity(VideoPlayActivity.newIntent(ClockTaskDeatilActivity.this, "", "我的视频", mVideoPath, false));
            }
        });
    }


    /**
     * Three-column grid with 30-pixel spacing. A tap previews the whole list starting at the
     * tapped position; the cast holds because initData passes an ArrayList.
     */
    private void loadPicInfo(final List<String> picList) {
        picRecyclerview.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRecyclerview.setLayoutManager(gridLayoutManager);
        if (!picDecorationAdded) {
            picRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
            picDecorationAdded = true;
        }
        CustomImageAdapter imageAdapter = new CustomImageAdapter(this, picList, true, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int subPosition) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(ClockTaskDeatilActivity.this, (ArrayList<String>) picList, position);
            }
        });

        picRecyclerview.setAdapter(imageAdapter);
    }

    /**
     * Binds the audio controls that both playAudio and the listener use, so it must run before any
     * play tap. The duration is read on a worker thread and posted to the main thread as seconds:
     * the cast to int happens before the division by 1000.
     */
    private void loadAudioInfo(final String audioPath) {
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio(audioPath);
            }
        });
        tvCurrentTime = getTextView(R.id.tv_current_time);
        sbPlay = (SeekBar) $(R.id.sb_play);
        tvTotalTime = getTextView(R.id.tv_total_time);
        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                final int time = (int) VideoUtil.getRingDuring(audioPath) / 1000;
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTotalTime.setText(Utils.getTimeStr(time));
                    }
                }, 0L);
            }
        });
    }

    /**
     * The player is created on first use with the shared listener, and playback needs a network.
     * With no path set, the path is set and playback starts after a 200 ms timer. With the same
     * path, the tap toggles play and pause. With a different path, playback pauses, the new path
     * is set and it starts after the same delay.
     */
    private void playAudio(String audioUrl) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(ClockTaskDeatilActivity.this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(ClockTaskDeatilActivity.this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // The null check matters because onDestroy may clear the player before the
                    // timer fires.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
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
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
        // These lines run right away, before the delayed play begins. The listener's first update
        // fills the max only if it is still 0.
        sbPlay.setMax(audioPlayer.getTotalLength()); //设置拖动条
        tvTotalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    @Override
    protected void onDestroy() {
        // The player is paused, released and cleared, so a timer still pending finds it null and
        // skips play.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clock_task_detail_activity;
    }
}
