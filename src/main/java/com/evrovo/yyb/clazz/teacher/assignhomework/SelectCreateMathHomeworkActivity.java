/*
 * Screen where a teacher chooses which kind of math homework to assign. initData reads an optional
 * class and an "opened from class" flag from the intent, then asks the server for the current
 * user's math holiday and coursework settings. The reply decides whether the holiday and course
 * entries stay visible, and its values are stored in GloableParams for later screens. Each tap is
 * routed through onClick to the next assignment screen. The daily-practice entry first loads a
 * grade dictionary when a class was passed. A subject switcher toggles a horizontal strip of three
 * subject icons that jumps to the English or Chinese assignment flow.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.SimpleImageAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.CustomMultHomeworkDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CourseworkBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.SimpleImageBean;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinTemplateListActivity;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkTimeDialog;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 布置数学习题
 */
public class SelectCreateMathHomeworkActivity extends BaseActivity {
    /**
     * With no extras, initData later finds no class bean, so it uses an empty ClazzInfoBean,
     * clazzId stays null and isFromClazz is false.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SelectCreateMathHomeworkActivity.class);
    }
    /**
     * The extra keys "clazzInfoBean" and "isFromClazz" must match the ones read in initData.
     */
    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean,boolean isFromClazz) {
        Intent intent = new Intent(context, SelectCreateMathHomeworkActivity.class);
        intent.putExtra("clazzInfoBean",clazzInfoBean);
        intent.putExtra("isFromClazz",isFromClazz);
        return intent;
    }
    private View ivHoliday,ivCourseLearn;
    private ClazzInfoBean clazzInfoBean;
    /**
     * Set only when the intent carried a class; otherwise null, and that null is still passed to
     * CreateHomeworkActivity and put into the single-item id list in onClick.
     */
    private String clazzId;
    private MRecyclerView mRecyclerView;

    private ImageView ivSelectSubject;


    private Menu mMenu;

    // subject menu
    private List<SpinnerItem> menuList;
    /**
     * Built on the first subject-switcher tap and reused on every later tap.
     */
    private List<SimpleImageBean> menuItemList;
    private SimpleImageAdapter mMenuAdapter;

    /**
     * When true, the daily-practice tap goes through the multi-class detail screen with just this
     * one class; when false it opens CreateHomeworkActivity.
     */
    private boolean isFromClazz = false;
    @Override
    protected void initView() {
        setToolBarTitle("布置数学练习");
        // Each listener here is the activity itself, so every tap lands in the onClick switch
        // below.
        getImageView(R.id.iv_day).setOnClickListener(this);
        ivCourseLearn = findViewById(R.id.iv_course_learn);
        ivCourseLearn.setOnClickListener(this);
        getButton(R.id.btn_bzzy1).setOnClickListener(this);
        getButton(R.id.btn_bzzy2).setOnClickListener(this);
        ivHoliday = findViewById(R.id.rl_holiday);
        ivHoliday.setOnClickListener(this);
        $(R.id.iv_clock_learn).setOnClickListener(this);
        ivSelectSubject = getImageView(R.id.iv_select_subject);
        ivSelectSubject.setOnClickListener(this);
        // The list has no adapter or layout manager yet; both are attached on the subject-switcher
        // tap.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected void initData() {
        // If the bean is absent, an empty bean replaces it, so the calls like getGrade and getId
        // in onClick do not run on null; clazzId keeps its null value in that case.
        clazzInfoBean= getIntent().getParcelableExtra("clazzInfoBean");
        if (clazzInfoBean!=null){
            clazzId=clazzInfoBean.getId();
        }else {
            clazzInfoBean=new ClazzInfoBean();
        }
        isFromClazz=getIntent().getBooleanExtra("isFromClazz",false);
        // The request starts after the extras are read; its reply only changes view visibility and
        // global values.
        queryVacationHomework();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set, menu);
        mMenu = menu;
        // Renames the first item of menu_set, so that menu must have at least one item.
        mMenu.getItem(0).setTitle("预设截止时间");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_setting) {
            HomeworkTimeDialog.showDialog(SelectCreateMathHomeworkActivity.this, new HomeworkTimeDialog.HomeworkDatePickerCallBack() {
                @Override
                public void btnSureClick() {
                    showToast("设置成功");
                }
            });
        }
        // super runs after the dialog too, so the base handling still applies to every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_create_math_homework_activity;
    }
    private void queryVacationHomework(){
        // The subject is fixed to "math" and the request is keyed by the current user id.
        HttpUtil.createV2Req().getTimeAndCoursework("math", GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) {
                // With a null payload, both the holiday and course entries keep their layout
                // visibility.
                if (baseCallModelItem.obj!=null) {
                    CourseworkBean courseworkBean = JSON.parseObject(baseCallModelItem.obj, CourseworkBean.class);
                    // The holiday type, begin and end strings are stored globally before any
                    // parsing, so they are saved even if the dates below fail to parse.
                    if (courseworkBean.getHolidayTime() != null) {
                        //设置假期类型,假期开始时间,假期结束时间
                        GloableParams.setHolidayHomeworkType(courseworkBean.getHolidayTime().getHolidayType() + "");
                        GloableParams.setHolidayHomeworkEndTime(courseworkBean.getHolidayTime().getEndDate());
                        GloableParams.setHolidayHomeworkStartTime(courseworkBean.getHolidayTime().getBeginDate());
                        // Open only when now is strictly after the begin and before the end; if
                        // now equals the begin time to the millisecond, the holiday entry is
                        // hidden.
                        long nowDate=Calendar.getInstance().getTimeInMillis();
                        try {
                            // Both strings must match "yyyy-MM-dd HH:mm:ss". On a ParseException
                            // neither the label nor the visibility changes, so the holiday entry
                            // stays as laid out.
                            long startDate= Utils.stringToLong(courseworkBean.getHolidayTime().getBeginDate(),"yyyy-MM-dd HH:mm:ss");
                            long endDate= Utils.stringToLong(courseworkBean.getHolidayTime().getEndDate(),"yyyy-MM-dd HH:mm:ss");
                            if (nowDate>startDate&&nowDate<endDate){
                                // Only the day part of each bound is shown; the time of day is
                                // dropped.
                                getTextView(R.id.tv_open_time).setText("开放时间 "+Utils.longToString(startDate,"yyyy-MM-dd")+"-"+Utils.longToString(endDate,"yyyy-MM-dd"));
                            }else {
                                ivHoliday.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                    // A coursework type of 0 hides the course entry; any other value shows it and
                    // is saved as a string for later screens.
                    if (courseworkBean.getCourseworkType() != 0) {
                        ivCourseLearn.setVisibility(View.VISIBLE);
                        GloableParams.setCourseHomeworkType(courseworkBean.getCourseworkType() + "");
                    }else {
                        ivCourseLearn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // A failed reply only shows the server message; the entries keep their current
                // visibility.
                showToast(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                showToast(errorMsg);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handling runs before the switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_bzzy1:
                // Opens the same screen as the "english" entry of the subject strip, with mode 0.
                startActivity(SelectCreateHomewordActivity.newIntent(this,0,clazzInfoBean,isFromClazz));
                break;
            case R.id.btn_bzzy2:
                // Same target as the "chinese" entry of the subject strip.
                startActivity(SelectCreateChineseHomeworkActivity.newIntent(this,clazzInfoBean,isFromClazz));
                break;
            case R.id.iv_clock_learn:
                // Opens the clock-in templates for math, using the application context rather than
                // the activity.
                startActivity(ClockinTemplateListActivity.newIntent(getApplicationContext(),"math"));
                break;
            case R.id.iv_course_learn:
                // Opens the create screen with type code "3", while the non-class daily-practice
                // path uses "4".
                startActivity(CreateHomeworkActivity.newIntent(SelectCreateMathHomeworkActivity.this,clazzId,"3","math"));
                break;
            case R.id.rl_holiday:
                showToast("暂缺相关资源,敬请期待!");
                break;
            case R.id.iv_unit_test:
                showToast("暂缺相关资源,敬请期待!");
                break;
            case R.id.iv_day:
                // Wraps the one passed class in single-item id and bean lists so the multi-class
                // detail screen can treat it like a one-class selection.
                if (isFromClazz){
                    showLoading();
                    List<String> mClazzIds=new ArrayList<>();
                    mClazzIds.add(clazzId);
                    List<ClazzListNewBean> clazzListNewBeans=new ArrayList<>();
                    ClazzListNewBean clazzListNewBean=new ClazzListNewBean();
                    clazzListNewBean.setGrade(clazzInfoBean.getGrade());
                    clazzListNewBean.setGradeName(clazzInfoBean.getGradeName());
                    clazzListNewBean.setId(clazzInfoBean.getId());
                    clazzListNewBean.setClazzName(clazzInfoBean.getClazzName());
                    clazzListNewBeans.add(clazzListNewBean);
                    // The grade dictionary must load before the detail screen opens. Both
                    // callbacks hide the loading view shown above, so it never stays stuck.
                    AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
                        @Override
                        public void setSuccess(@Nullable DicItem t, @Nullable List<DicItem> ts, int Id, Object... objects) {
                            hideLoading();
                            // Passes the dictionary list ts, type "4", the class grade and subject
                            // "math" to the detail screen.
                            startActivity(CustomMultHomeworkDetailActivity.newIntent(SelectCreateMathHomeworkActivity.this, "", mClazzIds, null, clazzListNewBeans, ts, "4", clazzInfoBean.getGrade(),"math",0,null));
                        }
                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            hideLoading();
                            showToast(httpErrorItem.getMsg());

                        }
                    });
                }else{
                    startActivity(CreateHomeworkActivity.newIntent(SelectCreateMathHomeworkActivity.this,clazzId,"4","math"));
                }

                break;
            case R.id.iv_select_subject:
                // Toggles the strip, and the switcher icon swaps to match each state.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject_default);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                // 显示下拉
                if (menuItemList == null) {
                    // Three fixed entries in the order english, math, chinese; their id strings
                    // are what the item-click switch matches on.
                    menuItemList = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        SimpleImageBean itemBean = new SimpleImageBean();
                        switch (i){
                            case 0:
                                itemBean.setId("english");
                                itemBean.setSrc(R.drawable.bzzy_select_subject_english);
                                break;
                            case 1:
                                itemBean.setId("math");
                                itemBean.setSrc(R.drawable.bzzy_select_subject_math);
                                break;
                            case 2:
                                itemBean.setId("chinese");
                                itemBean.setSrc(R.drawable.bzzy_select_subject_chinese);
                                break;
                        }
                        menuItemList.add(itemBean);
                    }
                }
                // set adapter
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
                // The layout manager and adapter are rebuilt on every tap, even when the strip is
                // being hidden.
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mMenuAdapter = new SimpleImageAdapter(this, menuItemList);
                mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        SimpleImageBean itemBean = mMenuAdapter.getItem(position);
                        // No case handles "math", so tapping the math icon only closes the strip
                        // while the user stays here.
                        switch (itemBean.getId()){
                            case "english":
                                startActivity(SelectCreateHomewordActivity.newIntent(SelectCreateMathHomeworkActivity.this,0,clazzInfoBean,isFromClazz));
                                break;
                            case "chinese":
                                startActivity(SelectCreateChineseHomeworkActivity.newIntent(SelectCreateMathHomeworkActivity.this,clazzInfoBean,isFromClazz));
                                break;
                        }

                        // Any item tap collapses the strip and resets the switcher icon.
                        mRecyclerView.setVisibility(View.GONE);
                        ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);

                    }
                });
                mRecyclerView.setAdapter(mMenuAdapter);
                // The fall-down animation replays on every toggle.
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                break;
                default:
        }
        }
    }
