/*
 * Screen where a teacher picks what kind of homework to assign, with every request and launch
 * using the subject string "chinese". initData reads the optional class from the intent and asks
 * the server for time and coursework settings. The reply stores holiday and course values in
 * GloableParams and decides whether the holiday and course-learning entries stay visible. onClick
 * then routes each entry to another screen, passing the class, a type code ("4" or "3") and the
 * subject. A subject switcher shows a horizontal row of three subject images that jump to the
 * English or math screens. The options menu opens a dialog for presetting a deadline.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectCreateChineseHomeworkActivity extends BaseActivity {

    /**
     * Chooses the iv_day path: true builds a one-class list and opens the multi-class detail
     * screen, false opens CreateHomeworkActivity directly.
     */
    private boolean isFromClazz;
    /**
     * Never null once initData has run, because a missing extra is replaced with an empty bean.
     */
    private ClazzInfoBean clazzInfoBean;
    private View ivCourseLearn;
    private View ivHoliday;
    /**
     * Stays null when no class was passed, and is then forwarded as null to the screens launched
     * from onClick.
     */
    private String clazzId;

    /**
     * Launch without extras: initData then falls back to an empty ClazzInfoBean, a null clazzId
     * and isFromClazz false.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SelectCreateChineseHomeworkActivity.class);
        return intent;
    }

    /**
     * The extra keys here must match the ones initData reads; the bean goes in as a Parcelable and
     * is read back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, ClazzInfoBean clazzInfoBean, boolean isFromClazz) {
        Intent intent = new Intent(context, SelectCreateChineseHomeworkActivity.class);
        intent.putExtra("clazzInfoBean", clazzInfoBean);
        intent.putExtra("isFromClazz", isFromClazz);
        return intent;
    }

    private Menu mMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set, menu);
        mMenu = menu;
        menu.getItem(0).setTitle("预设截止时间");
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_setting) {
            HomeworkTimeDialog.showDialog(this, new HomeworkTimeDialog.HomeworkDatePickerCallBack() {
                @Override
                public void btnSureClick() {
                    showToast("设置成功");
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_create_chinese_homework_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置语文练习");
        getTextView(R.id.item_title_textview).setText("布置语文练习");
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
        // Stays hidden or shown purely by the subject toggle in onClick; its adapter is only
        // attached on the first tap.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // A null result means the screen was opened with the no-argument newIntent.
        clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        if (clazzInfoBean != null) {
            clazzId = clazzInfoBean.getId();
        } else {
            this.clazzInfoBean = new ClazzInfoBean();
        }
        isFromClazz = getIntent().getBooleanExtra("isFromClazz", false);
        // Fired on every initData call, so entry visibility depends on the server reply and not
        // only on the layout.
        queryVacationHomework();
    }

    /**
     * Fetches settings for subject "chinese" and the current user, then uses the reply to
     * configure the holiday and course entries.
     */
    private void queryVacationHomework() {
        HttpUtil
                .createV2Req()
                .getTimeAndCoursework("chinese", GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {

                    @Override
                    public void onMySuccess(BaseCallModelItem item) {
                        String obj = item.obj;
                        // A null payload changes nothing, so both entries keep whatever visibility
                        // the layout gave them.
                        if (obj != null) {
                            CourseworkBean command =
                                    JSON.parseObject(obj, CourseworkBean.class);
                            if (command.getHolidayTime() != null) {
                                // The globals are written before the dates are parsed, so they are
                                // set even when parsing later fails.
                                GloableParams.setHolidayHomeworkType(command.getHolidayTime().getHolidayType() + "");
                                GloableParams.setHolidayHomeworkEndTime(command.getHolidayTime().getEndDate());
                                GloableParams.setHolidayHomeworkStartTime(command.getHolidayTime().getBeginDate());
                                // The window is exclusive: the entry shows only while the current
                                // time is strictly after the begin time and strictly before the
                                // end time. A current time exactly equal to either bound hides it.
                                long cuttentTime = Calendar.getInstance().getTimeInMillis();
                                try {
                                    long startTime =
                                            Utils.stringToLong(command.getHolidayTime().getBeginDate(), "yyyy-MM-dd HH:mm:ss");
                                    long endTime =
                                            Utils.stringToLong(command.getHolidayTime().getEndDate(), "yyyy-MM-dd HH:mm:ss");
                                    if ((cuttentTime <= startTime) || (cuttentTime >= endTime)) {
                                        ivHoliday.setVisibility(View.GONE);
                                    } else {
                                        // Shows the window as "开放时间 " followed by start and end in
                                        // yyyy-MM-dd, joined by a single hyphen.
                                        getTextView(R.id.tv_open_time).setText("开放时间 " + Utils.longToString(startTime, "yyyy-MM-dd") + "-" + Utils.longToString(endTime, "yyyy-MM-dd"));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A non-zero type shows the entry and stores the type as a string;
                            // zero hides it and leaves the stored global untouched.
                            if (command.getCourseworkType() != 0) {
                                ivCourseLearn.setVisibility(View.VISIBLE);
                                GloableParams.setCourseHomeworkType(command.getCourseworkType() + "");
                            } else {
                                ivCourseLearn.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        // Server-side failure: the server message is shown and the entries keep
                        // their current state.
                        showToast(item.msg);
                    }

                    @Override
                    public void onMyError(String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_day:
                if (isFromClazz) {
                    // Matched by hideLoading in both dictionary callbacks, so the spinner clears
                    // whether the lookup succeeds or fails.
                    showLoading();
                    final List<String> mClazzIds = new ArrayList<>();
                    // The detail screen expects lists, so the single class is wrapped both as an
                    // id list and as one ClazzListNewBean copied field by field from
                    // clazzInfoBean.
                    mClazzIds.add(clazzId);
                    final List<ClazzListNewBean> clazzListNewBeans = new ArrayList<>();
                    ClazzListNewBean clazzListNewBean = new ClazzListNewBean();
                    clazzListNewBean.setGrade(clazzInfoBean.getGrade());
                    clazzListNewBean.setGradeName(clazzInfoBean.getGradeName());
                    clazzListNewBean.setId(clazzInfoBean.getId());
                    clazzListNewBean.setClazzName(clazzInfoBean.getClazzName());
                    clazzListNewBeans.add(clazzListNewBean);
                    // The grade dictionary is fetched first, and its entries (data) are handed
                    // unchanged to the detail screen.
                    AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
                        @Override
                        public void setSuccess(@Nullable DicItem dicItem, @Nullable List<DicItem> data, int total, Object... args) {
                            hideLoading();
                            // "4" is the same type code the non-class branch passes to
                            // CreateHomeworkActivity, while course learning uses "3".
                            startActivity(CustomMultHomeworkDetailActivity.newIntent(SelectCreateChineseHomeworkActivity.this, "", mClazzIds,
                                    null, clazzListNewBeans, data, "4", clazzInfoBean.getGrade(), "chinese", 0, null));
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                } else {
                    startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "4", "chinese"));
                }
                break;
            case R.id.iv_course_learn:
                startActivity(CreateHomeworkActivity.newIntent(this, clazzId, "3", "chinese"));
                break;
            case R.id.btn_bzzy1:
                // Opens the same screen as choosing "english" in the subject row, with the same
                // arguments.
                startActivity(SelectCreateHomewordActivity.newIntent(this, 0, clazzInfoBean, isFromClazz));
                break;
            case R.id.btn_bzzy2:
                startActivity(SelectCreateMathHomeworkActivity.newIntent(this, clazzInfoBean, isFromClazz));
                break;
            case R.id.rl_holiday:
                showToast("暂缺相关资源,敬请期待!");
                break;
            case R.id.iv_unit_test:
                showToast("暂缺相关资源,敬请期待!");
                break;
            case R.id.iv_clock_learn:
                startActivity(ClockinTemplateListActivity.newIntent(this, "chinese"));
                break;
            case R.id.iv_select_subject:
                // Each tap flips the row's visibility and swaps the icon to match: default icon
                // while open, plain icon while closed.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject_default);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Built lazily on the first tap and reused afterwards; the fixed order is english,
                // math, chinese, which is also the adapter position order.
                if (menuItemList == null) {
                    menuItemList = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        SimpleImageBean model = new SimpleImageBean();
                        switch (i) {
                            case 0:
                                model.setId("english");
                                model.setSrc(R.drawable.bzzy_select_subject_english);
                                break;
                            case 1:
                                model.setId("math");
                                model.setSrc(R.drawable.bzzy_select_subject_math);
                                break;
                            case 2:
                                model.setId("chinese");
                                model.setSrc(R.drawable.bzzy_select_subject_chinese);
                                break;
                        }
                        menuItemList.add(model);
                    }
                }
                // A new layout manager and adapter are made on every tap, including the tap that
                // hides the row, and the fall-down animation replays each time.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mMenuAdapter = new SimpleImageAdapter(this, menuItemList);
                mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Looks up the bean by adapter position and switches on its id string
                        // rather than on the position.
                        SimpleImageBean model = mMenuAdapter.getItem(position);
                        switch (model.getId()) {
                            case "english":
                                startActivity(SelectCreateHomewordActivity.newIntent(SelectCreateChineseHomeworkActivity.this, 0, clazzInfoBean, isFromClazz));
                                break;
                            case "math":
                                startActivity(SelectCreateMathHomeworkActivity.newIntent(SelectCreateChineseHomeworkActivity.this, clazzInfoBean, isFromClazz));
                                break;
                            // The current screen already handles Chinese, so nothing is launched,
                            // but the row is still collapsed below.
                            case "chinese":
                                break;
                        }
                        // Collapsing here resets the row and icon to the same state as a hide tap
                        // on the switcher.
                        mRecyclerView.setVisibility(View.GONE);
                        ivSelectSubject.setImageResource(R.drawable.bzzy_select_subject);
                    }
                });
                mRecyclerView.setAdapter(mMenuAdapter);
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                break;
            default:
                break;
        }
    }

    private MRecyclerView mRecyclerView;
    /**
     * Replaced on every switcher tap, so the item listener always reads from the adapter currently
     * attached.
     */
    private SimpleImageAdapter mMenuAdapter;
    /**
     * Null until the switcher is first tapped.
     */
    private List<SimpleImageBean> menuItemList;
    private List<SpinnerItem> menuList;
    private ImageView ivSelectSubject;
}
