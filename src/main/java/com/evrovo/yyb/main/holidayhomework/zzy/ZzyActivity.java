/*
 * Shows a student's holiday homework package as two ViewPager pages, regular unit homework at
 * index 0 and open homework at index 1, with two image tabs kept in step with the pager. The
 * launching HomeworkListItem sets the summer or winter styling in initView, and onResume asks
 * ZzyPresenter for the package. The presenter's data arrives in setHolidayWorkPackage, which
 * splits the list by module id and hands each part to its fragment. Opening a homework builds a
 * new detail item and starts either a report or a homework screen. A successful return refreshes
 * the page that opened it and queries the package again.
 */
package com.evrovo.yyb.main.holidayhomework.zzy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZzyActivity extends BaseActivity<ZzyPresenter> implements  IzzyView{

    /**
     * Request code for StuHomeworkActivity; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int RESULT_CODE = 100;

    /**
     * The selected state of these two tabs mirrors the current pager page: dayPackage for page 0,
     * OpenPackage for page 1.
     */
    ImageView dayPackage;
    ImageView OpenPackage;
    private LinearLayout llBg;

    ViewPager mViewPager;
    ArrayList<Fragment> fragmentList;
    ZzyHomeworkFragment unitFragment;
    ZzyHomeworkFragment openFragment;


    /**
     * Launching item read from the "item" extra; supplies the holiday id, class, user and type for
     * every package query. While it is null, onResume and onActivityResult send no query.
     */
    private HomeworkListItem holidayWorkItem;
    /**
     * Filled by setHolidayWorkPackage; while it is empty the gift box click does nothing. It is
     * also copied into each detail item.
     */
    private String activityId;
    /**
     * -1 until a homework is opened, then 0 for the unit page or 1 for the open page;
     * onActivityResult uses it as an index into fragmentList.
     */
    private int submitPosition =-1;

    TextView tvHolidayTime;
    //是否是从暑假跳过来的
    private boolean isFromSummer;

    /**
     * Adds no extras, so holidayWorkItem stays null, no package query is made and the layout's
     * default background is kept.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ZzyActivity.class);
        return intent;
    }

    /**
     * Stores the item under "item", the key initView reads back.
     */
    public static Intent newIntent(Context context, HomeworkListItem holidayWorkItem) {
        Intent intent = new Intent(context, ZzyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", holidayWorkItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_zzy_activity;
    }

    @Override
    protected void initData() {

    }

    @Override

    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "doSummerHolidays", "doSummerHolidays", "doSummerHolidays");

        if(mToolbar!=null){
            mToolbar.setVisibility(View.GONE);
        }
        // Created here so the presenter exists before onResume first calls it.
        mPresenter = new ZzyPresenter(this);

        this.$(R.id.zyb_zzy_back_iv).setOnClickListener(this);
        this.$(R.id.btn_zzy_gift_box).setOnClickListener(this);
        dayPackage = (ImageView) this.$(R.id.iv_day_package);
        OpenPackage = (ImageView) this.$(R.id.iv_open_package);
        llBg=getLinearLayout(R.id.ll_bg);
        dayPackage.setOnClickListener(this);
        OpenPackage.setOnClickListener(this);

        // Starts with the day tab selected, matching the pager's initial page 0.
        dayPackage.setSelected(true);


        tvHolidayTime=getTextView(R.id.tv_holiday_work_time);
        mViewPager = (ViewPager) this.$(R.id.view_pager);
        fragmentList = new ArrayList<>();
        if(getIntent().getExtras()!=null){
            holidayWorkItem= (HomeworkListItem) getIntent().getExtras().getParcelable("item");
            // A type beginning with "1" (for example "1x") selects the summer background, text
            // colour and extra image. Any other non-empty type gets the winter background. An
            // empty type leaves the defaults and isFromSummer false.
            if(holidayWorkItem!=null&&!holidayWorkItem.getType().isEmpty()){
                if(holidayWorkItem.getType().startsWith("1")){
                    isFromSummer=true;
                    llBg.setBackground(ContextCompat.getDrawable(this,R.drawable.summer_zyb_zzy_bg3));
                    tvHolidayTime.setTextColor(ContextCompat.getColor(this,R.color.white));
                    tvHolidayTime.setBackgroundResource(R.drawable.holiday_work_time_bg2);
                    getImageView(R.id.iv_summer_bg).setVisibility(View.VISIBLE);
                }else{
                    isFromSummer=false;
                    llBg.setBackground(ContextCompat.getDrawable(this,R.drawable.winter_zyb_zzy_bg));


                }
            }
        }
        // Order matters: index 0 is the unit page (false) and index 1 the open page (true). The
        // tab clicks and submitPosition both depend on these indices.
        unitFragment = ZzyHomeworkFragment.newFragment(false, isFromSummer);
        openFragment = ZzyHomeworkFragment.newFragment(true, isFromSummer);

        fragmentList.add(unitFragment);
        fragmentList.add(openFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), fragmentList));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Handles swipes as well as tab clicks: page 0 selects the day tab, and any other
                // page selects the open tab.
                if (arg0 == 0) {
                    dayPackage.setSelected(true);
                    OpenPackage.setSelected(false);
                }else{
                    OpenPackage.setSelected(true);
                    dayPackage.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zyb_zzy_back_iv) {
            finish();
        } else if (v.getId() == R.id.btn_zzy_gift_box) {
            // Opens the web page only after a package query has supplied activityId. It passes a
            // one-entry map with holidayId "2" and an empty title.
            if (!TextUtils.isEmpty(activityId)) {
                Map<String, String> params = new HashMap<>(1);
                params.put("holidayId", "2");

                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(params);
                String title = "";

                startActivity(WebActivity.newIntent(this, "", "16", false,
                        true, true, false, false, serializableMap, activityId, title));
            }
        } else if (v.getId() == R.id.iv_day_package) {
            // Returning early when the tab is already selected avoids a redundant setCurrentItem
            // call.
            if (dayPackage.isSelected()) {
                return;
            }
            dayPackage.setSelected(true);
            OpenPackage.setSelected(false);
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.iv_open_package) {

            if (OpenPackage.isSelected()) {
                return;
            }
            OpenPackage.setSelected(true);
            dayPackage.setSelected(false);
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on every resume, so the package is refreshed whenever this screen returns to the
        // foreground. Results arrive through setHolidayWorkPackage or setError.
        if (holidayWorkItem != null) {
            mPresenter.queryHolidayPackageByStudent(holidayWorkItem.getHolidayId(), holidayWorkItem.getClazzId(), holidayWorkItem.getUserId(),holidayWorkItem.getType());

        }
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem) {
        // A failed query is reported to both pages, since both show data from the same request.
        if (unitFragment != null) {
            unitFragment.setError(httpErrorItem);
        }
        if (openFragment != null) {
            openFragment.setError(httpErrorItem);

        }
    }

    @Override
    public void setClazzInfo(ClazzInfoBean clazzInfoBean) {

    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> list, int newCount, int overCount, String homeworkFatherId, List<HomeworkListItem> homeworkFatherId2) {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem zybPackageItem) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem item) {
        // Records page 0 so that a successful submit notifies the unit fragment.
        submitPosition = 0;

        // Builds a fresh item from two sources: package-level fields (type, class name, leave
        // message) from the launching item, and per-homework fields from the tapped item.
        HomeworkListItem homeworkListItem = new HomeworkListItem();
        homeworkListItem.setType(holidayWorkItem.getType());
        homeworkListItem.setActivityId(activityId);
        homeworkListItem.setClazzName(holidayWorkItem.getClazzName());
        String comment = holidayWorkItem.getLeaveMessage();
        // The tapped item's leave message becomes the comment, while the launching item's message
        // becomes the leave message, replaced by "" when null or empty.
        homeworkListItem.setComment(item.getLeaveMessage());
        homeworkListItem.setLeaveMessage(TextUtils.isEmpty(comment) ? "" : comment);

        homeworkListItem.setClazzId(item.getClazzId());
        homeworkListItem.setCompletedNum(item.getCompletedNum());
        homeworkListItem.setCompletionTime(item.getCompletionTime());
        homeworkListItem.setEndTime(item.getEndTime());
        homeworkListItem.setFalseCount(item.getFalseCount());
        homeworkListItem.setTrueCount(item.getTrueCount());
        homeworkListItem.setHomeworkId(item.getHomeworkId());
        // Id and homeworkId both receive the homework id.
        homeworkListItem.setId(item.getHomeworkId());
        homeworkListItem.setName(item.getHomeworkName());
        homeworkListItem.setHomeworkName(item.getHomeworkName());
        homeworkListItem.setMark(item.getMark());
        homeworkListItem.setModuleIds(item.getModuleIds());
        homeworkListItem.setNowTime(item.getNowTime());
        homeworkListItem.setPoint(item.getPoint());
        homeworkListItem.setPublishTime(item.getPublishTime());
        homeworkListItem.setStatus(item.getStatus());
        homeworkListItem.setStudentName(item.getStudentName());
        homeworkListItem.setSubjectCount(item.getSubjectCount());
        homeworkListItem.setUserId(item.getUserId());
        homeworkListItem.setFinishTime(item.getFinishTime());
        homeworkListItem.setAudios(item.getAudios());
        homeworkListItem.setPics(item.getPics());
        homeworkListItem.setBookId(item.getBookId());

        // Any non-zero status opens the read-only report. Status 0 opens the homework screen for a
        // result, so completion can trigger onActivityResult.
        if (item.getStatus() != 0) {
            startActivity(StuHomeworkReportActivity.newIntent(this, homeworkListItem, false, true, true));
        } else {
            startActivityForResult(StuHomeworkActivity.newIntent(this, homeworkListItem, true), RESULT_CODE);

        }
    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> homeworkListItem) {

    }

    @Override
    public void setNewDetail(ZybPackageItem zybPackageItem) {

    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> homeworkDetailFinishItem) {

    }

    @Override
    public void setSubmitHomework() {

    }


    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem item) {
        // Same construction as openZzyDetailActivity, but it records page 1 and marks the item as
        // open homework.
        submitPosition = 1;

        HomeworkListItem homeworkListItem = new HomeworkListItem();
        homeworkListItem.setType(holidayWorkItem.getType());
        homeworkListItem.setActivityId(activityId);
        homeworkListItem.setClazzName(holidayWorkItem.getClazzName());
        String comment = holidayWorkItem.getLeaveMessage();
        homeworkListItem.setComment(item.getLeaveMessage());
        homeworkListItem.setLeaveMessage(TextUtils.isEmpty(comment) ? "" : comment);

        homeworkListItem.setClazzId(item.getClazzId());
        homeworkListItem.setCompletedNum(item.getCompletedNum());
        homeworkListItem.setCompletionTime(item.getCompletionTime());
        homeworkListItem.setEndTime(item.getEndTime());
        homeworkListItem.setFalseCount(item.getFalseCount());
        homeworkListItem.setTrueCount(item.getTrueCount());
        homeworkListItem.setId(item.getHomeworkId());
        homeworkListItem.setHomeworkId(item.getHomeworkId());
        homeworkListItem.setName(item.getHomeworkName());
        homeworkListItem.setHomeworkName(item.getHomeworkName());
        homeworkListItem.setMark(item.getMark());
        homeworkListItem.setModuleIds(item.getModuleIds());
        homeworkListItem.setNowTime(item.getNowTime());
        homeworkListItem.setPoint(item.getPoint());
        homeworkListItem.setPublishTime(item.getPublishTime());
        homeworkListItem.setStatus(item.getStatus());
        homeworkListItem.setStudentName(item.getStudentName());
        homeworkListItem.setSubjectCount(item.getSubjectCount());
        homeworkListItem.setUserId(item.getUserId());
        homeworkListItem.setFinishTime(item.getFinishTime());
        homeworkListItem.setAudios(item.getAudios());
        homeworkListItem.setPics(item.getPics());
        homeworkListItem.setBookId(item.getBookId());


        homeworkListItem.setOpenHomework(true);

        if (item.getStatus() != 0) {
            startActivity(StuHomeworkReportActivity.newIntent(this, homeworkListItem, false, true, true));
        } else {
            startActivityForResult(StuHomeworkActivity.newIntent(this, homeworkListItem, true), RESULT_CODE);

        }
    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> homeworkListItem, String activityId) {
        // Kept for the gift box click and for the detail items built later.
        this.activityId = activityId;
        List<HomeworkListItem> openList = new ArrayList<>();
        String unitIds = "";
        // Joins every homework id with commas, for example ids "a" and "b" give "a,b".
        for (int i = 0; i < homeworkListItem.size(); i++) {
            if (!TextUtils.isEmpty(unitIds)) {
                unitIds += ",";
            }
            unitIds += homeworkListItem.get(i).getHomeworkId();
        }
        // Only the first item decides: isOpen becomes true once its publishTime is no later than
        // its nowTime. Both pages receive the same flag.
        boolean isOpen=false;
        //时间段显示
        if(homeworkListItem.size()>0) {
            //  eg:显示的时间2019-08-09 08:08-2019-02-06 07:07
            if(homeworkListItem.get(0).getPublishTime()<=homeworkListItem.get(0).getNowTime()){
                isOpen=true;
            }
            // Formats the first item's publish and end millis as "yyyy-MM-dd HH:mm" and joins them
            // with "-". An empty list leaves the previous text unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(homeworkListItem.get(0).getPublishTime());
            String startTime= Utils.dateToString(calendar.getTime(),"yyyy-MM-dd HH:mm");
            calendar.setTimeInMillis(homeworkListItem.get(0).getEndTime());
            String endTime= Utils.dateToString(calendar.getTime(),"yyyy-MM-dd HH:mm");

            tvHolidayTime.setText(startTime+"-"+endTime);

        }
        List<String> unitIdList = new ArrayList<>();
        // Walks backwards so that remove(i) never shifts an index still to be visited, and add(0,
        // …) restores the original order. Example: [A(41), B(10), C(53)] gives openList [A, C] and
        // leaves the passed list as [B]. Module ids must equal "41" or "53" exactly.
        for (int i = homeworkListItem.size() - 1; i >= 0; i--) {
            if ("41".equals(homeworkListItem.get(i).getModuleIds())|| "53".equals(homeworkListItem.get(i).getModuleIds())) {
                openList.add(0, homeworkListItem.get(i));
                homeworkListItem.remove(i);
            } else {
                unitIdList.add(0, homeworkListItem.get(i).getHomeworkId());
            }
        }

        if (unitFragment != null) {
            // Receives the caller's list after the removals, so it holds only non-open homework.
            unitFragment.setHomeworkList(homeworkListItem,isOpen,holidayWorkItem.getUnlockDate());
        }
        if (openFragment != null) {
            openFragment.setHomeworkList(openList,isOpen,holidayWorkItem.getUnlockDate());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns from StuHomeworkActivity get here. The activity passes RESULT_OK
        // on to its own caller, posts a book-list refresh event of type 2, tells the originating
        // page, and queries again.
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            EventBus.getDefault().post(new Event.RefreshBookListEvent().setType(2));
            if (submitPosition != -1) {
                // The cast relies on fragmentList holding only ZzyHomeworkFragment instances,
                // which initView guarantees.
                ZzyHomeworkFragment fragment=(ZzyHomeworkFragment) fragmentList.get(submitPosition);
                fragment.submitHomeworkSuccess();
            }
            if(holidayWorkItem!=null){
                mPresenter.queryHolidayPackageByStudent(holidayWorkItem.getHolidayId(), holidayWorkItem.getClazzId(), holidayWorkItem.getUserId(),holidayWorkItem.getType());

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
