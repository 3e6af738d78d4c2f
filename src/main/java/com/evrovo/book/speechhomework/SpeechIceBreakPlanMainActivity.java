/*
 * Shows a student's two-stage speech "ice-breaking" plan: it loads a plan record from the
 * presenter, draws each stage's progress, reward box and theme from that record, and sends each
 * tap to the screen that fits the current stage state. initView wires the views and registers for
 * events, and initData reads the launch extras and fetches the record. The record is kept in
 * iceBreakerBean and read by every click branch. A refresh event re-runs initData, so the screen
 * redraws after another screen changes the plan. Taps made before the first successful load only
 * show an error toast.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter type parameter supplies the network calls used here; mPresenter is created in
 * initView before initData or any click can use it.
 */
public class SpeechIceBreakPlanMainActivity extends BaseActivity<NewSpeechPresenter> {

    /**
     * Null until the first successful load; onClick checks it first, and each reload replaces it
     * with the new record.
     */
    private IceBreakerBean iceBreakerBean;
    private ImageView ivStart, ivStartText;
    private CircleProgressView circleProgressView;
    private CircleProgressView circleProgressView2;
    /**
     * clazzId, homeworkId and publishTime are refreshed from the launching Intent on every
     * initData call. openModule and initData call equals on clazzId and homeworkId, so the Intent
     * must carry non-null values for both.
     */
    private String clazzId;
    private String homeworkId;
    private String publishTime;
    private ImageView ivStartText2;
    private ImageView ivBreakTwo;
    private ImageView ivTwoText;
    private ImageView ivTwoGift;
    private TextView tvTwoRemarks;
    private ImageView ivSum;
    private SVGAImageView ivIceDino1, ivIceDino2;
    private TextView tvBoxText;
    private ImageView ivBox;
    private String name;
    /**
     * Wall-clock millis captured in initView and passed to the usage-time stat in onDestroy.
     */
    private long eventStartTime;

    /**
     * This overload omits isFromReport, so initData reads its default of false and never posts the
     * report-refresh event.
     */
    public static Intent newIntent(Context context, String clazzId, String homeworkId, String publishTime, String name) {
        Intent intent = new Intent(context, SpeechIceBreakPlanMainActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("publishTime", publishTime);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Use this overload from a report screen: isFromReport true makes a successful load that has
     * first-stage progress post RefreshReportIceBreakEvent.
     */
    public static Intent newIntent(Context context, String clazzId, String homeworkId, String publishTime, boolean isFromReport, String name) {
        Intent intent = new Intent(context, SpeechIceBreakPlanMainActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("publishTime", publishTime);
        intent.putExtra("isFromReport", isFromReport);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void initView() {
        // Taken before any other setup so the recorded usage time covers the whole time the screen
        // is open.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        // Paired with the unregister in onDestroy; it enables onMessage to reload the data while
        // the screen is alive.
        EventBus.getDefault().register(this);
        mPresenter = new NewSpeechPresenter(this);
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.blue4);


        getImageView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        circleProgressView = $(R.id.circleprogressview);
        // Both rings use a maximum of 100 because stage rates are compared against 100 as
        // "complete" and passed straight to setProgress.
        circleProgressView.setmCircleLineStrokeWidth(16);
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(Color.parseColor("#6FC4EC"));
        circleProgressView.setBgColor(Color.parseColor("#ECF7FD"));

        circleProgressView2 = $(R.id.circleprogressview2);
        circleProgressView2.setmCircleLineStrokeWidth(16);
        circleProgressView2.setMaxProgress(100);
        circleProgressView2.setProgressColor(Color.parseColor("#6FC4EC"));
        circleProgressView2.setBgColor(Color.parseColor("#ECF7FD"));


        ivStart = getImageView(R.id.iv_start);
        // Views given "this" are all handled by the activity's own onClick, which branches on the
        // view id.
        ivStart.setOnClickListener(this);
        ivStartText = getImageView(R.id.iv_start_text);
        ivStartText.setOnClickListener(this);

        ivStartText2 = getImageView(R.id.iv_start_text2);
        ivStartText2.setOnClickListener(this);
        // Only the first stage's start label pulses; the second-stage label is shown or hidden
        // later by initData.
        showStartAnimate(ivStartText);

        ivIceDino1 = $(R.id.iv_ice_dino);
        ivIceDino2 = $(R.id.iv_ice_dino2);


        ivBox = getImageView(R.id.iv_box);
        ivBox.setOnClickListener(this);
        getImageView(R.id.iv_explain).setOnClickListener(this);
        getImageView(R.id.iv_explain2).setOnClickListener(this);

        ivBreakTwo = getImageView(R.id.iv_break_two);
        ivBreakTwo.setOnClickListener(this);
        ivTwoText = getImageView(R.id.iv_second_text);
        ivTwoGift = getImageView(R.id.iv_two_gift);
        ivTwoGift.setOnClickListener(this);
        tvTwoRemarks = getTextView(R.id.tv_two_remarks);
        ivSum = getImageView(R.id.iv_sum);
        ivSum.setOnClickListener(this);
        tvBoxText = getTextView(R.id.tv_box_text);
        // Taps on the two stage containers reach onClick, whose first two branches hide any open
        // hint text.
        $(R.id.cl_center_container).setOnClickListener(this);
        $(R.id.cl_two_container).setOnClickListener(this);
        // The open-box and light views are alternate tap targets for the same reward action as
        // iv_box; initData decides which of them is visible.
        getImageView(R.id.iv_open_box).setOnClickListener(this);
        getImageView(R.id.iv_first_click_light).setOnClickListener(this);
        getImageView(R.id.iv_click_light).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Reports usage time for this screen with the start time from initView, tagged with the
        // homework id and the name extra.
        StatsMgr.addUseTimeEvent("english", "1106", "作业系统", "1903", "作业_破冰计划",
                homeworkId, name, eventStartTime
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_ice_break_plan_main_activity;
    }


    @Override
    public void onClick(View v) {
        // Every branch below reads the record, so nothing runs until initData has stored one.
        if (iceBreakerBean == null) {
            showToast("数据加载失败！");
            return;
        }
        // The stored record comes fresh from each load, so the publish time is set again on every
        // tap before the record is passed to another screen.
        iceBreakerBean.setTimeStr(publishTime);
        if (v.getId() == R.id.cl_center_container) {
            tvBoxText.setVisibility(View.INVISIBLE);
            ivTwoText.setVisibility(View.GONE);
            tvTwoRemarks.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cl_two_container) {
            tvBoxText.setVisibility(View.INVISIBLE);
            ivTwoText.setVisibility(View.GONE);
            tvTwoRemarks.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_start || v.getId() == R.id.iv_start_text) {//第一关
            // typeStr travels with the record to the next screen: "1" for stage one, "2" for stage
            // two, "3" for the honor screens.
            iceBreakerBean.setTypeStr("1");
            // Example: oneRate 100 opens the stage report; oneRate 60 takes the membership and
            // free-trial path in openModule.
            boolean finish = iceBreakerBean.getOneRate() == 100;
            //第一关是否有积分
            boolean isHasScore = iceBreakerBean.getOnePoint() > 0;
            openModule(finish, isHasScore, 1);


        } else if (v.getId() == R.id.iv_box || v.getId() == R.id.iv_open_box || v.getId() == R.id.iv_first_click_light) {//开荣誉
            // A twoFinishTime of 0 is treated as a single-stage plan, the same test initData uses
            // to hide the second-stage layout.
            if (iceBreakerBean.getTwoFinishTime() == 0) {//没有第二关
                if (iceBreakerBean.getOneRate() == 100) {//第一关已完成
                    //是否有积分
                    if (iceBreakerBean.getOnePoint() > 0) {//已有积分，不做处理
                    } else {
                        iceBreakerBean.setTypeStr("3");
                        // Single-stage plan, stage one done, no points yet: for example oneRate
                        // 100 and onePoint 0 opens the honor screen with type "3".
                        startActivity(SpeechIceBreakHonorActivity.newIntent(this, iceBreakerBean));
                    }
                } else {
                    // Stage one unfinished: each tap toggles the hint under the box between
                    // visible and invisible.
                    tvBoxText.setVisibility(tvBoxText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                }
            } else {
                if (iceBreakerBean.getOneRate() == 100) {//第一关已完成
                    //是否有积分
                    if (iceBreakerBean.getOnePoint() > 0) {//已有积分，不做处理
                    } else {
                        iceBreakerBean.setTypeStr("1");
                        // Two-stage plan with stage one done and no points: opens the points
                        // screen with type "1" rather than the honor screen.
                        startActivity(SpeechIceBreakPointActivity.newIntent(this, iceBreakerBean));
                    }
                } else {
                    tvBoxText.setVisibility(tvBoxText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.iv_explain) {
            // The first argument picks which stage's expected-effect text the presenter returns;
            // the stage name becomes the dialog title.
            loadContentInfo("1", iceBreakerBean.getOneName());
        } else if (v.getId() == R.id.iv_explain2) {
            loadContentInfo("2", iceBreakerBean.getTwoName());
        } else if (v.getId() == R.id.iv_break_two || v.getId() == R.id.iv_start_text2) {//第二关
            //第一关是否有积分
            boolean isHasScore = iceBreakerBean.getOnePoint() > 0;
            // Stage two stays locked until stage one has earned points; while locked, taps toggle
            // the locked hint.
            if (isHasScore) {
                iceBreakerBean.setTypeStr("2");
                openModule(iceBreakerBean.getTwoRate() == 100, iceBreakerBean.getTwoPoint() > 0, 2);
            } else {
                ivTwoText.setVisibility(ivTwoText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (v.getId() == R.id.iv_two_gift || v.getId() == R.id.iv_click_light) {//开闯关
            // Same pattern as the first reward box: finished with no points opens the honor
            // screen, finished with points does nothing, unfinished toggles a hint.
            if (iceBreakerBean.getTwoRate() == 100) {//通关
                //是否有积分
                if (iceBreakerBean.getTwoPoint() > 0) {//已有积分，不做处理
                } else {
                    iceBreakerBean.setTypeStr("3");
                    startActivity(SpeechIceBreakHonorActivity.newIntent(this, iceBreakerBean));
                }
            } else {//未通关
                tvTwoRemarks.setVisibility(tvTwoRemarks.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (v.getId() == R.id.iv_sum) {//开总结报告
            // The summary report is opened with type "3" and a hard-coded true score flag. Unlike
            // openModule, it also passes the student name and uses the raw publishTime field.
            startActivity(SpeechFirstStageReportActivity.newIntent
                    (this, iceBreakerBean.getId(), "3", publishTime, true, iceBreakerBean.getStudentName(), iceBreakerBean.getIcNum()));
        }

    }

    /**
     * 进入关卡
     *
     * @param finish       此关卡是否完成
     * @param isHasScore   是否有积分
     * @param clearanceNum 第几关
     */
    private void openModule(boolean finish, boolean isHasScore, int clearanceNum) {
        // A finished stage always goes to its report, whatever the membership state; isHasScore
        // tells the report whether points were already given.
        if (finish) {
            startActivity(SpeechFirstStageReportActivity.newIntent(this, iceBreakerBean.getId(), iceBreakerBean.getTypeStr(), iceBreakerBean.getTimeStr(), isHasScore, iceBreakerBean.getIcNum()));
        } else {
            // Either membership flag is enough to enter the stage directly with no free-trial
            // panel.
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {//如果是会员
                startActivity(SpeechIceBreakPlanActivity.newIntent(this, iceBreakerBean));
            } else {//不是会员
                Button btnFree;
                LinearLayout llFree;
                // Non-members get a per-stage free-trial panel: 1 selects the first stage's button
                // and layout, and any other number selects the second stage's.
                if (clearanceNum == 1) {
                    btnFree = getButton(R.id.btn_free);
                    llFree = getLinearLayout(R.id.ll_free_exp);
                } else {
                    btnFree = getButton(R.id.btn_free2);
                    llFree = getLinearLayout(R.id.ll_free_exp2);
                }
                // A non-empty icClazzId marks a teacher-assigned plan, and only its matching class
                // and homework enter for free.
                if (!TextUtils.isEmpty(iceBreakerBean.getIcClazzId())) {//该老师有破冰计划
                    // Both ids must match. If the class matches but the homework differs, the code
                    // falls to the else branch and the user is sent toward membership instead.
                    if (clazzId.equals(iceBreakerBean.getIcClazzId()) && homeworkId.equals(iceBreakerBean.getIcHomeworkId())) {//处于老师布置的破冰计划
                        startActivity(SpeechIceBreakPlanActivity.newIntent(this, iceBreakerBean));
                    } else {
                        llFree.setVisibility(View.VISIBLE);
                        btnFree.setText("开始");
                        // setOnClickListener replaces any earlier listener, so showing the panel
                        // again does not stack handlers. The dialog callback opens the membership
                        // screen with the same "1903" source code used for the usage stat.
                        btnFree.setOnClickListener(view -> {
                            IceBreakVipDialog.showDialog(this, data -> {
                                BroadcastUtils.openMemberActivity(this, "1903", Utils.getVipType("english"));
                            });
                        });
                    }
                } else {
                    // Without a teacher plan, the button opens the stage once and hides the panel.
                    // The button text is left as the layout or an earlier call set it.
                    llFree.setVisibility(View.VISIBLE);
                    btnFree.setOnClickListener(view -> {
                        startActivity(SpeechIceBreakPlanActivity.newIntent(this, iceBreakerBean));
                        llFree.setVisibility(View.GONE);
                    });
                }

            }
        }

    }

    private void loadContentInfo(String testType, String title) {
        // The overall score is sent as text along with the stage type. On success the returned
        // string becomes the dialog body; on failure the error message is shown as a toast.
        mPresenter.querysellcontent(testType, String.valueOf(iceBreakerBean.getOverallScore()), new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String data, List<String> list, int flag, Object... obj) {
                EffectDescriptionDialog.showDialog(SpeechIceBreakPlanMainActivity.this, title + "  预期效果", data);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                showToast(errorItem.getMsg());
            }

        });
    }

    /**
     * Loads the repeating animation resource and forces a linear interpolator so the motion has a
     * steady speed.
     */
    private void showStartAnimate(ImageView view) {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.button_repeat_anim);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }

    /**
     * Runs on the main thread because initData and its callbacks update views; any
     * RefreshIceBreakEvent triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshIceBreakEvent event) {
        // Reloading goes back through initData, which reads the Intent extras again and fetches a
        // new record.
        initData();
    }

    @Override
    protected void initData() {
        clazzId = getIntent().getStringExtra("clazzId");
        homeworkId = getIntent().getStringExtra("homeworkId");
        publishTime = getIntent().getStringExtra("publishTime");
        name = getIntent().getStringExtra("name");
        boolean isFromReport = getIntent().getBooleanExtra("isFromReport", false);

        // Appending "" turns a missing publishTime into the text "null" rather than passing null
        // to the presenter.
        mPresenter.queryhkicebreaker(clazzId, homeworkId, publishTime + "", new BaseHttpViewListener<IceBreakerBean>() {

            @Override
            public void setSuccess(IceBreakerBean data, List<IceBreakerBean> list, int flag, Object... obj) {
                if (data != null) {
                    // Style "2" and "3" swap in alternate colors and images; any other value keeps
                    // the layout's default theme. Only style "3" recolors the second-stage
                    // container and swaps the dino images.
                    if ("2".equals(data.getStyleType())) {
                        setStatusBarColor(R.color.blue5);
                        $(R.id.cl_title_container).setBackgroundResource(R.color.blue5);
                        getImageView(R.id.iv_ice_bg).setImageResource(R.drawable.ice_mountain_bg2);
                        $(R.id.cl_center_container).setBackgroundResource(R.color.blue6);
                        getImageView(R.id.iv_puddle1).setImageResource(R.drawable.speech_ice_break_puddle11);
                        ivStart.setImageResource(R.drawable.speech_ice_break_ad_icon1);
                        ivStartText.setImageResource(R.drawable.speech_ice_break_start_text1);
                        $(R.id.cl_bottom_container).setBackgroundResource(R.color.green200);
                        getImageView(R.id.iv_puddle2).setImageResource(R.drawable.speech_ice_break_puddle22);
                    } else if ("3".equals(data.getStyleType())) {
                        setStatusBarColor(R.color.blue5);
                        $(R.id.cl_title_container).setBackgroundResource(R.color.blue5);
                        getImageView(R.id.iv_ice_bg).setImageResource(R.drawable.ice_mountain_bg3);
                        $(R.id.cl_center_container).setBackgroundResource(R.color.green21);
                        getImageView(R.id.iv_puddle1).setImageResource(R.drawable.speech_ice_break_puddle111);
                        ivStart.setImageResource(R.drawable.speech_ice_break_ad_icon1);
                        ivStartText.setImageResource(R.drawable.speech_ice_break_start_text1);
                        $(R.id.cl_bottom_container).setBackgroundResource(R.color.yybColorPrimary);
                        $(R.id.cl_two_container).setBackgroundResource(R.color.green21);
                        getImageView(R.id.iv_puddle2).setImageResource(R.drawable.speech_ice_break_puddle222);

                        getImageView(R.id.iv_ice_dino).setImageResource(R.drawable.speech_green_dino1);
                        getImageView(R.id.iv_ice_dino2).setImageResource(R.drawable.speech_green_dino2);
                    }
                    getTextView(R.id.tv_title).setText(data.getStudentName() + "语音破冰行动");
                    getTextView(R.id.tv_period).setText("第" + data.getIcNum() + "期");
                    getTextView(R.id.tv_time).setText(data.getDateStr());
                    getTextView(R.id.tv_first).setText(data.getOneName());
                    getTextView(R.id.tv_second_name).setText(data.getTwoName());
                    // The same field that signals "no second stage" when 0 is shown here as the
                    // estimated minutes.
                    getTextView(R.id.tv_end_time).setText("截止时间： " + data.getOneEndTime() + "   预计时间：" + data.getOneFinishTime() + "分钟");
                    getTextView(R.id.tv_end_time2).setText("截止时间： " + data.getTwoEndTime() + "   预计时间：" + data.getTwoFinishTime() + "分钟");
                    circleProgressView.setProgress(data.getOneRate());

                    // Stored only after the header text is set, so onClick keeps showing its
                    // load-failure toast until this point.
                    iceBreakerBean = data;
                    // Same test as the free-entry branch in openModule: a non-member inside the
                    // teacher-assigned plan sees the free labels on both stages.
                    if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && !TextUtils.isEmpty(iceBreakerBean.getIcClazzId()) &&
                            (clazzId.equals(iceBreakerBean.getIcClazzId()) && homeworkId.equals(iceBreakerBean.getIcHomeworkId()))) {//处于老师布置的破冰计划
                        getTextView(R.id.tv_free1).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_free2).setVisibility(View.VISIBLE);
                    }
                    boolean isOpenBox = false;
                    // A single-stage plan hides the whole second-stage area and turns the box into
                    // an honor box; isOpenBox records this for the branches below.
                    if (data.getTwoFinishTime() == 0) {//没有第二关
                        tvBoxText.setText("荣誉\n完成上面的小节，你就能点亮荣誉啦！");
                        ivBox.setImageResource(R.drawable.speech_ice_break_gift_icon);
                        $(R.id.cl_bottom_container).setVisibility(View.GONE);
                        $(R.id.cl_two_container).setVisibility(View.GONE);
                        isOpenBox = true;
                    }
                    // With no stage-one progress, the start graphics from the layout or theme stay
                    // as they are and no result is set.
                    if (data.getOneRate() == 0) {


                    } else {
                        // Any stage-one progress marks the result OK for the caller; the
                        // report-refresh event is posted only when launched from a report.
                        setResult(RESULT_OK);
                        if (isFromReport) {
                            //刷新报告列表
                            EventBus.getDefault().post(new Event.RefreshReportIceBreakEvent());
                        }
                        // Stage one complete: the ring and pulsing label give way to the complete
                        // icon, and the reward state decides the rest.
                        if (data.getOneRate() == 100) {
                            ivStart.setImageResource(R.drawable.iv_ice_break_complete_icon);
                            ivStartText.setVisibility(View.GONE);
                            circleProgressView.setVisibility(View.GONE);
                            //第一关是否有积分
                            if (data.getOnePoint() > 0) {
                                getImageView(R.id.iv_open_box).setVisibility(View.GONE);
                                getImageView(R.id.iv_first_click_light).setVisibility(View.GONE);
                                // A single-stage plan shows the earned honor with its period
                                // number, for example "第3期" when icNum is 3.
                                if (isOpenBox) {
                                    TextView tvNo = getTextView(R.id.tv_no);
                                    tvNo.setVisibility(View.VISIBLE);
                                    tvNo.setText("第" + iceBreakerBean.getIcNum() + "期");
                                    ivBox.setImageResource(R.drawable.ice_break_honor_icon2);
                                } else {
                                    ivBox.setImageResource(R.drawable.ice_break_al_open_box);
                                    // Stage two becomes reachable only here. At rate 0 the ring is
                                    // shown at zero with the start label; at rate 100 the summary
                                    // and reward appear; values in between show the ring and the
                                    // animated dino.
                                    if (data.getTwoRate() == 0) {
                                        circleProgressView2.setVisibility(View.VISIBLE);
                                        circleProgressView2.setProgress(data.getTwoRate());
                                        ivStartText2.setVisibility(View.VISIBLE);
                                    } else {
                                        if (data.getTwoRate() == 100) {//二关已经完成
                                            ivSum.setVisibility(View.VISIBLE);
                                            ivBreakTwo.setImageResource(R.drawable.iv_ice_break_complete_icon);
                                            circleProgressView2.setVisibility(View.GONE);
                                            ivStartText2.setVisibility(View.GONE);
                                            //二关是否有积分
                                            if (data.getTwoPoint() > 0) {
                                                ivTwoGift.setImageResource(R.drawable.ice_break_honor_icon2);
                                                getImageView(R.id.iv_click_light).setVisibility(View.GONE);
                                                TextView tvNo = getTextView(R.id.tv_two_no);
                                                tvNo.setVisibility(View.VISIBLE);
                                                tvNo.setText("第" + data.getIcNum() + "期");
                                            } else {
                                                // Stage two finished with no points yet: the gift
                                                // and its light invite the tap that opens the honor
                                                // screen.
                                                ivTwoGift.setImageResource(R.drawable.speech_ice_break_al_gift_icon);
                                                getImageView(R.id.iv_click_light).setVisibility(View.VISIBLE);
                                            }
                                        } else {//第二关进行中
                                            circleProgressView2.setVisibility(View.VISIBLE);
                                            circleProgressView2.setProgress(data.getTwoRate());
                                            ivStartText2.setVisibility(View.VISIBLE);
                                            // The stage-two dino animation plays only while that
                                            // stage is in progress.
                                            playSvga(ivIceDino2, "ice_break_ebao2.svga", null);
                                        }
                                    }
                                }
                            } else {//没有积分
                                // Stage one done with no points yet: the visible target matches
                                // the onClick branch. Single-stage plans get the gift and light
                                // (the honor screen), and two-stage plans get the box with its
                                // open target (the points screen).
                                if (isOpenBox) {
                                    ivBox.setImageResource(R.drawable.speech_ice_break_al_gift_icon);
                                    getImageView(R.id.iv_first_click_light).setVisibility(View.VISIBLE);
                                } else {
                                    ivBox.setImageResource(R.drawable.speech_ice_break_get_box);
                                    getImageView(R.id.iv_open_box).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Stage one in progress, with a rate between 1 and 99: it shows the
                            // started-button graphics and plays the first dino animation.
                            ivStart.setImageResource(R.drawable.ice_break_start_btn_icon);
                            ivStartText.setImageResource(R.drawable.speech_ice_break_al_start_text);
                            playSvga(ivIceDino1, "ice_break_ebao1.svga", null);

                        }

                    }

                } else {
                    // A successful call that returns no record leaves iceBreakerBean unchanged, so
                    // any earlier record stays usable.
                    showToast("不存在的数据！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // Network or server errors only show their message; the screen keeps whatever
                // state it already had.
                showToast(errorItem.getMsg());
            }

        });
    }
}
