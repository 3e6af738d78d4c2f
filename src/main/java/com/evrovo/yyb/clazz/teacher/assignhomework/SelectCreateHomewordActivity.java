/*
 * Lets a teacher pick which kind of English exercise to assign, and sends users whose course is
 * Chinese or math to those screens instead. Launch goes through a newIntent factory, which picks
 * the activity class from the current user's course id. initData reads the class info from the
 * intent and asks the presenter whether only overall homework is allowed. Whatever that request
 * returns, it then calls queryVacationHomework, which fetches the English coursework settings and
 * shows or hides the entry tiles. The flags and stage value set along that path are fields that
 * onClick reads later to decide where each tile leads.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.SimpleImageAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.AssignDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.GroupHomeActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CourseworkBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.SimpleImageBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.ClazzActivityListActivity;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTemplateListActivity;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkTimeDialog;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectCreateHomewordActivity extends BaseActivity<BzzyModulePresenter> {

    /**
     * Id of the class being assigned to. It stays null when no ClazzInfoBean extra was passed, and
     * is then forwarded as null to the creation screens.
     */
    private String clazzId;
    /**
     * Never null after initData, because an empty bean is created when the extra is missing; this
     * lets the getters in onClick run without a null check.
     */
    private ClazzInfoBean clazzInfoBean;
    /**
     * True when opened from a class page. It makes the unit-test tile go straight to
     * AssignDetailActivity for this one class instead of to CreateHomeworkActivity.
     */
    private boolean isFromClazz;

    private ImageView ivSelectSubject;

    private MRecyclerView mRecyclerView;
    private Menu mMenu;

    /**
     * The three subject entries, built on the first tap of the subject switch and reused on later
     * taps.
     */
    private List<SimpleImageBean> menuItemList;
    private List<SpinnerItem> menuList;

    /**
     * Chooses the target screen from the current user's course id: an empty id or "english" gives
     * this activity, "chinese" gives the Chinese screen, and any other value gives math. No extras
     * are added, so the target starts without a class.
     */
    public static Intent newIntent(Context context) {
        User user = GloableParams.getCurrUser();
        if (TextUtils.isEmpty(user.getCourseId()) || "english".equals(user.getCourseId())) {
            return new Intent(context, SelectCreateHomewordActivity.class);
        } else if ("chinese".equals(user.getCourseId())) {
            return new Intent(context, SelectCreateChineseHomeworkActivity.class);
        } else {
            return new Intent(context, SelectCreateMathHomeworkActivity.class);
        }
    }

    /**
     * Always targets this English screen and returns an intent with no extras.
     */
    public static Intent newIntent(Context context, int i, ClazzInfoBean clazzInfoBean, boolean isFromClazz) {
        return new Intent(context, SelectCreateHomewordActivity.class);
    }

    /**
     * Uses the same course-based routing as the one-argument factory, then adds the class bean and
     * the origin flag. The extra keys must match the ones initData reads back with
     * getParcelableExtra and getBooleanExtra.
     */
    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean, boolean isFromClazz) {
        User user = GloableParams.getCurrUser();
        Intent intent;
        if (TextUtils.isEmpty(user.getCourseId()) || "english".equals(user.getCourseId())) {
            intent = new Intent(context, SelectCreateHomewordActivity.class);
        } else if ("chinese".equals(user.getCourseId())) {
            intent = new Intent(context, SelectCreateChineseHomeworkActivity.class);
        } else {
            intent = new Intent(context, SelectCreateMathHomeworkActivity.class);
        }
        intent.putExtra("clazzInfoBean", clazzInfoBean);
        intent.putExtra("isFromClazz", isFromClazz);
        return intent;
    }

    private ConstraintLayout mDailyExerciseLayout;
    private ConstraintLayout mUnitWholeExerciseLayout;
    private ConstraintLayout mUnitTestLayout;
    private ConstraintLayout mStageTestLayout;

    /**
     * Starts at "1", so the stage-test tile opens if tapped before the server replies. It is then
     * replaced by the server's stageVal; only an exact "1" opens the tile, and a null value simply
     * disables it.
     */
    private String stageVal = "1";
    private SimpleImageAdapter mMenuAdapter;
    private View ivCourseLearn;
    private View ivHoliday;
    /**
     * Set from the presenter's flag. When true, the daily, stage-test, unit-test and
     * course-learning tiles are hidden.
     */
    private boolean isOnlyOverallHomework = false;// 只显示整体作业

    @Override
    protected int getLayoutId() {
        return R.layout.select_create_homework_activity;
    }

    /**
     * Every tile and button registers the activity itself as its click listener, so all taps end
     * up in onClick's switch on the view id.
     */
    @Override
    protected void initView() {
        setToolBarTitle("布置英语练习");
        // 布置英语练习
        mDailyExerciseLayout = findViewById(R.id.daily_exercise_layout);
        mDailyExerciseLayout.setOnClickListener(this);

        mUnitWholeExerciseLayout = findViewById(R.id.unit_whole_exercise_layout);
        mUnitWholeExerciseLayout.setOnClickListener(this);

        mUnitTestLayout = findViewById(R.id.unit_test_layout);
        mUnitTestLayout.setOnClickListener(this);

        mStageTestLayout = findViewById(R.id.stage_test_layout);
        mStageTestLayout.setOnClickListener(this);

        getImageView(R.id.iv_custom_work).setOnClickListener(this);
        ivCourseLearn = findViewById(R.id.iv_course_learn);
        ivCourseLearn.setOnClickListener(this);
        ivHoliday = findViewById(R.id.rl_holiday);
        ivHoliday.setOnClickListener(this);
        $(R.id.iv_clock_learn).setOnClickListener(this);
        $(R.id.activity_iv).setOnClickListener(this);

        getButton(R.id.btn_bzzy1).setOnClickListener(this);
        getButton(R.id.btn_bzzy2).setOnClickListener(this);

        ivSelectSubject = getImageView(R.id.iv_select_subject);
        ivSelectSubject.setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // Created before the flag request below, which needs it.
        mPresenter = new BzzyModulePresenter(this);

        // A missing extra leaves clazzId null and puts an empty bean in its place, so later calls
        // on clazzInfoBean do not dereference null.
        clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        if (clazzInfoBean != null) {
            clazzId = clazzInfoBean.getId();
        } else {
            clazzInfoBean = new ClazzInfoBean();
        }
        isFromClazz = getIntent().getBooleanExtra("isFromClazz", false);

        // The loading indicator spans two requests, the flag request and then the coursework
        // request; only the coursework callbacks call hideLoading.
        showLoading();
        // Success and error both go on to queryVacationHomework. After a failed flag request,
        // isOnlyOverallHomework keeps its false default and no tile is hidden because of it.
        mPresenter.loadBzzyOverallHomeworkFlag(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, @Nullable List<Boolean> list, int showType, Object... values) {
                isOnlyOverallHomework = aBoolean;
                queryVacationHomework();
            }

            @Override
            public void setError(HttpErrorItem error, Object... values) {
                queryVacationHomework();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set, menu);
        // Kept as a field; the title of the first menu item is replaced at runtime.
        mMenu = menu;
        mMenu.getItem(0).setTitle("预设截止时间");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_setting) {
            // The lambda is the dialog's completion callback, and here it only shows a
            // confirmation toast.
            HomeworkTimeDialog.showDialog(this, () -> showToast("设置成功"));
        }
        // Every item, including the one handled above, still goes through the base class's
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the overall-homework flag to the daily and stage-test tiles before the request goes
     * out. The remaining tiles are set from the response.
     */
    private void queryVacationHomework() {
        ViewUtils.setVisibility(mDailyExerciseLayout, isOnlyOverallHomework ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(mStageTestLayout, isOnlyOverallHomework ? View.GONE : View.VISIBLE);
        // The subject is fixed to "english". The reply's obj field holds the CourseworkBean as a
        // JSON string.
        HttpUtil.createV2Req().getTimeAndCoursework("english", GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {
                hideLoading();
                CourseworkBean vacationHomeworkBean = null;
                // A null item or an empty obj leaves the bean null and the method returns early.
                // The unit-test, unit-whole, holiday and course-learning tiles then keep whatever
                // visibility they already had.
                if (item != null && !TextUtils.isEmpty(item.obj)) {
                    vacationHomeworkBean = JSON.parseObject(item.obj, CourseworkBean.class);
                }
                if (vacationHomeworkBean == null) {
                    return;
                }
                stageVal = vacationHomeworkBean.getStageVal();
                // untVal 单元测试  0：没开启  1.开启
                ViewUtils.setVisibility(mUnitTestLayout, !isOnlyOverallHomework && "1".equals(vacationHomeworkBean.getUntVal()) ? View.VISIBLE : View.GONE);
                // 单元整体 0：没开启，1开启
                CourseworkBean.UnitWholeBean unitWholeBean = vacationHomeworkBean.getUnitWhole();
                // This branch can only make the unit-whole tile visible, never hide it, and it
                // does not check isOnlyOverallHomework. The new badge appears only when newFlag is
                // also "1".
                if (unitWholeBean != null && "1".equals(unitWholeBean.getUnitWholeVal())) {
                    ViewUtils.setVisibility(mUnitWholeExerciseLayout, View.VISIBLE);
                    if ("1".equals(unitWholeBean.getNewFlag())) {
                        ViewUtils.setVisibility(getImageView(R.id.iv_unit_new), View.VISIBLE);
                    }
                }
                // 寒暑假时间单独处理，返回时间中有开始时间和结束时间，寒暑假进行中时才显示该图标,其他情况就不显示
                if (vacationHomeworkBean.getHolidayTime() != null) {
                    // The holiday type, start and end are stored globally before the date check.
                    // They are saved even when the holiday is not in progress or its dates fail to
                    // parse.
                    GloableParams.setHolidayHomeworkType(vacationHomeworkBean.getHolidayTime().getHolidayType() + "");
                    GloableParams.setHolidayHomeworkEndTime(vacationHomeworkBean.getHolidayTime().getEndDate());
                    GloableParams.setHolidayHomeworkStartTime(vacationHomeworkBean.getHolidayTime().getBeginDate());
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();
                    long startTime, endTime;
                    try {
                        startTime = Utils.stringToLong(vacationHomeworkBean.getHolidayTime().getBeginDate(), "yyyy-MM-dd HH:mm:ss");
                        endTime = Utils.stringToLong(vacationHomeworkBean.getHolidayTime().getEndDate(), "yyyy-MM-dd HH:mm:ss");
                        // Both bounds are exclusive, so at exactly the start or end millisecond
                        // the tile is hidden. A holiday still shows only while the current time
                        // lies strictly between them.
                        if (currentTime > startTime) {
                            if (currentTime < endTime) {
                                ivHoliday.setVisibility(View.VISIBLE);
                                // The displayed range keeps only year, month and day for each end
                                // and drops the time of day.
                                String startDate = Utils.longToString(startTime, "yyyy-MM-dd");
                                String endDate = Utils.longToString(endTime, "yyyy-MM-dd");
                                getTextView(R.id.tv_open_time).setText("开放时间 " + startDate + "-" + endDate);
                            } else {
                                ivHoliday.setVisibility(View.GONE);
                            }
                        } else {
                            ivHoliday.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        // If parsing fails, the holiday tile keeps its current visibility and the
                        // exception is only printed.
                        e.printStackTrace();
                    }
                }

                // 根据开放状态显示点读学习标签，返回值0：表示不开放，其他：表示开放
                if (isOnlyOverallHomework || vacationHomeworkBean.getCourseworkType() == 0) {
                    ivCourseLearn.setVisibility(View.GONE);
                } else {
                    ivCourseLearn.setVisibility(View.VISIBLE);
                    // The type is stored globally only when the tile is shown. A hidden tile
                    // leaves any earlier stored value in place.
                    GloableParams.setCourseHomeworkType(vacationHomeworkBean.getCourseworkType() + "");
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                // Failure and error both clear the loading indicator started in initData. The
                // tiles keep the state they had before the request.
                hideLoading();
                showToast(item.msg);
            }

            @Override
            public void onMyError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_iv:  //班级活动
                startActivity(ClazzActivityListActivity.newIntent(getApplicationContext()));
                break;
            case R.id.btn_bzzy1:
                // Skips the subject picker and opens the Chinese screen with the same class and
                // origin flag.
                startActivity(SelectCreateChineseHomeworkActivity.newIntent(this, clazzInfoBean, isFromClazz));
                break;
            case R.id.iv_select_subject:  //切换作业科目
                // Each tap toggles the picker: the icon switches between its two drawables as the
                // list is hidden or shown.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject_default);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Built once. Positions 0, 1 and 2 map to english, math and chinese, which is also
                // the order shown.
                if (menuItemList == null) {
                    menuItemList = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        SimpleImageBean imageBean = new SimpleImageBean();
                        switch (i) {
                            case 0:
                                imageBean.setId("english");
                                imageBean.setSrc(R.drawable.bzzy_select_subject_english);
                                break;
                            case 1:
                                imageBean.setId("math");
                                imageBean.setSrc(R.drawable.bzzy_select_subject_math);
                                break;
                            case 2:
                                imageBean.setId("chinese");
                                imageBean.setSrc(R.drawable.bzzy_select_subject_chinese);
                                break;
                            default:
                                break;
                        }
                        menuItemList.add(imageBean);
                    }
                }
                // A new horizontal layout manager and a new adapter are attached on every tap,
                // including the tap that hides the list, and the fall-down animation plays again.
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(manager);
                mMenuAdapter = new SimpleImageAdapter(this, menuItemList);
                mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Choosing english opens nothing, since this screen is already English.
                        // Every choice hides the list and restores the closed icon.
                        SimpleImageBean simpleImageBean = mMenuAdapter.getItem(position);
                        switch (simpleImageBean.getId()) {
                            case "math":
                                startActivity(SelectCreateMathHomeworkActivity.newIntent(SelectCreateHomewordActivity.this, clazzInfoBean, isFromClazz));
                                break;
                            case "chinese":
                                startActivity(SelectCreateChineseHomeworkActivity.newIntent(SelectCreateHomewordActivity.this, clazzInfoBean, isFromClazz));
                                break;
                            default:
                                break;
                        }
                        mRecyclerView.setVisibility(View.GONE);
                        ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);
                    }
                });
                mRecyclerView.setAdapter(mMenuAdapter);
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                break;
            case R.id.btn_bzzy2:
                startActivity(SelectCreateMathHomeworkActivity.newIntent(this, clazzInfoBean, isFromClazz));
                break;
            case R.id.daily_exercise_layout:    //每日一练
                // GroupHomeActivity takes a type code string. This screen passes "0" for the daily
                // tile, "5" for stage test and "6" for unit whole.
                startActivity(GroupHomeActivity.newIntent(this, "0"));
                break;
            case R.id.stage_test_layout:   //阶段测试
                // Only a stageVal of exactly "1" opens the stage-test group. Any other value,
                // including null, shows a toast instead.
                if ("1".equals(stageVal)) {
                    startActivity(GroupHomeActivity.newIntent(this, "5"));
                } else {
                    showToast("内容正在建设中，敬请期待");
                }
                break;
            case R.id.iv_custom_work://自定义作业
                // The CreateHomeworkActivity codes used on this screen are "1" for unit test, "2"
                // for holiday, "3" for course learning and "4" for custom, each with the English
                // subject.
                startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "4", "english"));
                break;
            case R.id.unit_test_layout:    //单元测试
                if (isFromClazz) {
                    // From a class page, the single class is wrapped both as a one-id list and as
                    // a one-item ClazzListNewBean list. The grade dictionary is then fetched
                    // before the detail screen opens.
                    showLoading();
                    List<String> mClazzIds = new ArrayList<>();
                    mClazzIds.add(clazzId);
                    List<ClazzListNewBean> clazzListNewBeans = new ArrayList<>();
                    ClazzListNewBean clazzListNewBean = new ClazzListNewBean();
                    clazzListNewBean.setGrade(clazzInfoBean.getGrade());
                    clazzListNewBean.setGradeName(clazzInfoBean.getGradeName());
                    clazzListNewBean.setId(clazzInfoBean.getId());
                    clazzListNewBean.setClazzName(clazzInfoBean.getClazzName());
                    clazzListNewBeans.add(clazzListNewBean);
                    AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
                        @Override
                        public void setSuccess(@Nullable DicItem aVoid, @Nullable List<DicItem> list, int showType, Object... values) {
                            hideLoading();
                            // Passes through the dictionary list from the callback, along with the
                            // class's grade, the unit-test code "1" and the English subject.
                            startActivity(AssignDetailActivity.newIntent(SelectCreateHomewordActivity.this, "", mClazzIds, null, clazzListNewBeans, list, "1", clazzInfoBean.getGrade(), "english"));
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... values) {
                            // Loading is cleared on both outcomes, so the indicator does not stay
                            // up after the dictionary call.
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                } else {
                    // Outside a class, clazzId is null here when no class bean was passed in.
                    startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "1", "english"));
                }
                break;
            case R.id.unit_whole_exercise_layout://整体练习
                startActivity(GroupHomeActivity.newIntent(this, "6"));
                break;
            case R.id.iv_course_learn://点读学习
                startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "3", "english"));
                break;
            case R.id.rl_holiday:   //寒暑假学习
                startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "2", "english"));
                break;
            case R.id.iv_clock_learn:
                // The clock-in template list is opened for the English subject string.
                startActivity(ClockinTemplateListActivity.newIntent(getApplicationContext(), "english"));
                break;
            default:
                break;
        }
    }
}
