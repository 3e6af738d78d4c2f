/*
 * Shows one holiday practice package to a student as a single ZzyHomeworkFragment in a ViewPager,
 * with summer or winter styling picked from the launch item's type. On each onResume, loadData
 * asks ZzyPresenter for the package, and showListData stores the activity id, fills the header
 * labels, moves entries with module ids 41 or 53 out of the list and hands the rest to the
 * fragment. Opening an entry builds a new HomeworkListItem from that entry plus launch-item fields
 * and the stored activityId. It then starts a report screen, or the homework screen for a result.
 * A successful result marks this screen's result OK, posts a refresh event, notifies the fragment
 * at submitPosition and reloads.
 */
package com.evrovo.yyb.main.holidayhomework.zzy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.NewStuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.NewStuHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ReceiveHolidayPackageBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewZzyActivity  extends BaseActivity<ZzyPresenter> implements IzzyView {

    /**
     * Request code for both homework-screen launches; onActivityResult only acts on results
     * carrying this code.
     */
    private static final int RESULT_CODE = 100;
    private LinearLayout llBg;
    ViewPager mViewPager;
    TextView tvHolidayTime;
    private TextView tvPackageDay;

    /**
     * The only page in the pager, created in initView only when the launch item has a non-empty
     * type; setError and showListData check it for null before use.
     */
    ZzyHomeworkFragment unitFragment;

    ArrayList<Fragment> fragmentList;
    /**
     * Launch item read from the "item" extra; its type picks the styling and is sent with every
     * presenter request, and its class name, leave message and unlock date are copied into later
     * calls.
     */
    private HomeworkListItem holidayWorkItem;
    /**
     * Set once in initView; selects the argument of the share URL and is passed to the fragment.
     */
    private boolean isFromSummer;
    /**
     * Null until the first successful load fills it from the response, so the gift box does
     * nothing before then; it is copied into every item built for the detail screens.
     */
    private String activityId;

    // 标记下提交作业的列表位置
    private int submitPosition = -1;

    /**
     * Builds an intent with no extras, so initView falls back to an empty HomeworkListItem.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewZzyActivity.class);
        return intent;
    }

    /**
     * Stores the item under the key "item", the same key initView reads back.
     */
    public static Intent newIntent(Context context, HomeworkListItem item) {
        Intent intent = new Intent(context, NewZzyActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("item",item);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initView() {
        // Records an analytics click event each time the view is built.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "doSummerHolidays", "doSummerHolidays", "doSummerHolidays");
        if(mToolbar!=null){
            mToolbar.setVisibility(View.GONE);
        }
        // Without extras, an empty item stands in so later getType() calls have an object to work
        // on.
        if(getIntent().getExtras()!=null){
            holidayWorkItem = getIntent().getExtras().getParcelable("item");
        }else{
            holidayWorkItem = new HomeworkListItem();
        }
        // The presenter must exist before onResume, because loadData uses it there.
        mPresenter = new ZzyPresenter(this);
        $(R.id.zyb_zzy_back_iv).setOnClickListener(this);

        $(R.id.btn_zzy_gift_box).setOnClickListener(this);

        llBg = getLinearLayout(R.id.ll_bg);
        tvHolidayTime = getTextView(R.id.tv_holiday_work_time);
        mViewPager = (ViewPager) $(R.id.view_pager);
        tvPackageDay = getTextView(R.id.tv_day_package);

        fragmentList = new ArrayList<>();
        if (holidayWorkItem != null &&!holidayWorkItem.getType().isEmpty()){
            if (holidayWorkItem.getType().startsWith("1")){
                //暑假的背景
                isFromSummer = true;
                llBg.setBackground(ContextCompat.getDrawable(this,R.drawable.summer_zyb_zzy_bg3));
                tvHolidayTime.setTextColor(ContextCompat.getColor(this,R.color.white));
                tvHolidayTime.setBackgroundResource(R.drawable.holiday_work_time_bg2);
                // The cast requires the label's parent to be a LinearLayout; the summer layout
                // adds a 5dp top margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvHolidayTime.getLayoutParams();
                params.setMargins(0,Utils.dp2px(5),0,0);
                tvHolidayTime.setLayoutParams(params);
                tvPackageDay.setBackgroundResource(R.color.transparent);
                getImageView(R.id.iv_summer_bg).setVisibility(View.VISIBLE);

            }else{
                //寒假的背景
                isFromSummer = false;
                llBg.setBackground(ContextCompat.getDrawable(this,R.drawable.winter_zyb_zzy_bg));
            }
            // The fragment receives isFromSummer so it can match the chosen styling.
            unitFragment = ZzyHomeworkFragment.newFragment(false,true,isFromSummer);
        }

        fragmentList.add(unitFragment);

        // The pager shows whatever fragmentList holds at this point; nothing is added later.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        getImageView(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_new_zzy_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.zyb_zzy_back_iv){
            finish();
        }else if (v.getId() == R.id.btn_zzy_gift_box){
            // Opens a web page only once a load has supplied activityId, passing a fixed map with
            // holidayId "2" and type "1" together with that id.
            if (!TextUtils.isEmpty(activityId)) {
                Map<String, String> map = new HashMap<>(2);
                map.put("holidayId", "2");
                map.put("type", "1");
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                startActivity(WebActivity.newIntent(this,
                        "",
                        "16",false,
                        true,
                        true,
                        false,
                        false,
                        serializableMap,
                        activityId, ""));
            }
        }else if (v.getId() == R.id.iv_share){
            //分享
            mPresenter.addreceiveholidayshare(holidayWorkItem.getType(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int total, Object... args) {

                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {

                }
            });
            // The share request above ignores both success and error, and the dialog opens right
            // away without waiting for it; the title starts with the current user's nickname.
            ShareDialog.showDialog(this,GloableParams.getCurrUser().getNickName()+"同学向你分享" +"假期练习计划",
                    "做假期练习抽丰厚大奖，你也来参与吧~",
                    String.format(Constants.STU_HOLIDAY_SHARE_URL,isFromSummer?"10000":"20000"),
                    GloableParams.getBaseConstants().getQQShareImageUrl(),1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the list after the user comes back from any report or
        // homework screen.
        loadData();
    }

    private void loadData(){
        // A null bean on success is skipped, and errors only show their message as a toast.
        mPresenter.queryreceiveholidaypackage(holidayWorkItem.getType(), new BaseHttpViewListener<ReceiveHolidayPackageBean>() {
            @Override
            public void setSuccess(@Nullable ReceiveHolidayPackageBean bean, @Nullable List<ReceiveHolidayPackageBean> list, int total, Object... args) {
                if(bean!=null){
                    showListData(bean);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                showToast(item.getMsg());
            }
        });
    }

    /**
     * These IzzyView callbacks are empty; list data reaches this screen only through the loadData
     * listener.
     */
    @Override
    public void setNewDetail(ZybPackageItem item) {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> list) {

    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> list, String holidayId) {

    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> list, int updateTime, int unitCount, String bookName, List<HomeworkListItem> winterPackageList) {

    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> list) {

    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem item) {

    }

    @Override
    public void setError(HttpErrorItem item) {
        // Presenter errors are passed on to the fragment when it exists.
        if (unitFragment!=null)
        unitFragment.setError(item);
    }

    @Override
    public void setClazzInfo(ClazzInfoBean bean) {

    }
    //打开公有作业的详情页
    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem listItem) {
        // Index 1 is what onActivityResult later uses to look up the fragment to notify.
        submitPosition = 1;
        // A fresh item mixes the launch item's type, class name and leave message with the tapped
        // entry's homework fields and the stored activityId.
        HomeworkListItem item = new HomeworkListItem();
        item.setType(holidayWorkItem.getType());
        item.setActivityId(activityId);
        item.setClazzName(holidayWorkItem.getClazzName());
        String leaveMessage = holidayWorkItem.getLeaveMessage();
        // The entry's own leave message becomes the comment, while leaveMessage comes from the
        // launch item and becomes "" when null or empty.
        item.setComment(listItem.getLeaveMessage());
        item.setLeaveMessage(TextUtils.isEmpty(leaveMessage)?"":leaveMessage);
        item.setClazzId(listItem.getClazzId());
        item.setCompletedNum(listItem.getCompletedNum());
        item.setCompletionTime(listItem.getCompletionTime());
        item.setEndTime(listItem.getEndTime());
        item.setFalseCount(listItem.getFalseCount());
        item.setTrueCount(listItem.getTrueCount());
        // Both id and homeworkId take the entry's homework id.
        item.setId(listItem.getHomeworkId());
        item.setHomeworkId(listItem.getHomeworkId());
        item.setName(listItem.getHomeworkName());
        item.setHomeworkName(listItem.getHomeworkName());
        item.setMark(listItem.getMark());
        item.setModuleIds(listItem.getModuleIds());
        item.setNowTime(listItem.getNowTime());
        item.setPoint(listItem.getPoint());
        item.setPublishTime(listItem.getPublishTime());
        item.setStatus(listItem.getStatus());
        item.setStudentName(listItem.getStudentName());
        item.setSubjectCount(listItem.getSubjectCount());
        item.setUserId(listItem.getUserId());

        item.setFinishTime(listItem.getFinishTime());
        item.setAudios(listItem.getAudios());
        item.setPics(listItem.getPics());
        item.setBookId(listItem.getBookId());
        // Flags the item as open homework; openZzyDetailActivity instead sets idType "1".
        item.setOpenHomework(true);
        // A nonzero status opens StuHomeworkReportActivity with no result expected; status 0 opens
        // the homework screen with RESULT_CODE, so only that path reaches onActivityResult.
        if (listItem.getStatus() != 0) {
            startActivity(StuHomeworkReportActivity.newIntent(this, item, false,true,true));
        } else {
            startActivityForResult(NewStuHomeworkActivity.newIntent(this, item, true), RESULT_CODE);
        }
    }
    //打开自有作业的详情页
    @Override
    public void openZzyDetailActivity(HomeworkListItem listItem) {
        // Index 0 is the position of unitFragment in fragmentList.
        submitPosition = 0;
        HomeworkListItem item = new HomeworkListItem();
        item.setType(holidayWorkItem.getType());
        item.setActivityId(activityId);
        item.setClazzName(holidayWorkItem.getClazzName());
        String leaveMessage = holidayWorkItem.getLeaveMessage();
        item.setComment(listItem.getLeaveMessage());
        item.setLeaveMessage(TextUtils.isEmpty(leaveMessage)?"":leaveMessage);
        item.setClazzId(listItem.getClazzId());
        item.setCompletedNum(listItem.getCompletedNum());
        item.setCompletionTime(listItem.getCompletionTime());
        item.setEndTime(listItem.getEndTime());
        item.setFalseCount(listItem.getFalseCount());
        item.setTrueCount(listItem.getTrueCount());
        item.setHomeworkId(listItem.getHomeworkId());
        item.setId(listItem.getHomeworkId());
        item.setName(listItem.getHomeworkName());
        item.setHomeworkName(listItem.getHomeworkName());
        item.setMark(listItem.getMark());
        item.setModuleIds(listItem.getModuleIds());
        item.setNowTime(listItem.getNowTime());
        item.setPoint(listItem.getPoint());
        item.setPublishTime(listItem.getPublishTime());
        item.setStatus(listItem.getStatus());
        item.setStudentName(listItem.getStudentName());
        item.setSubjectCount(listItem.getSubjectCount());
        item.setUserId(listItem.getUserId());

        item.setFinishTime(listItem.getFinishTime());
        item.setAudios(listItem.getAudios());
        item.setPics(listItem.getPics());
        item.setBookId(listItem.getBookId());
        // idType "1" sets these items apart from those built in openPublicHomeworkDetailsActivity.
        item.setIdType("1");
        // Same status split as the other open path, but the report screen here is
        // NewStuHomeworkReportActivity.
        if (listItem.getStatus() != 0) {
            startActivity(NewStuHomeworkReportActivity.newIntent(this, item, false,true,true));
        } else {
            startActivityForResult(NewStuHomeworkActivity.newIntent(this, item, true), RESULT_CODE);
        }
    }

    private void showListData(ReceiveHolidayPackageBean bean){
        // Saving the id here enables the gift box and feeds both item builders.
        activityId = bean.getActivityId();
        // Label format is holiday name, then version and grade in brackets; for example "H", "V"
        // and "G" give "H(V-G)".
        tvPackageDay.setText(bean.getHolidayName()+"("+bean.getVersionName()+"-"+bean.getGradeName()+")");

        List<HomeworkListItem> list = bean.getList();

        // For a null or empty list only the header label changes, and the fragment keeps whatever
        // list it had.
        if(list!=null&&list.size()!=0){
            boolean isOpenHomework = false;
            List<HomeworkListItem> publicList=new ArrayList<>();
            String homeworkIds = "";
            // Joins homework ids with commas and no leading comma; ids a, b and c give "a,b,c".
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(homeworkIds))
                    homeworkIds += ",";
                homeworkIds += list.get(i).getHomeworkId();
            }

            if (list.size()>0){
                // Availability is judged from the first entry only; for example publishTime 1000
                // and nowTime 2000 give true, so isOpenHomework becomes true.
                boolean isAvailable = list.get(0).getPublishTime() <= list.get(0).getNowTime();
                if(!isOpenHomework){
                    //活动未开启的判断
                    if(isAvailable){
                        isOpenHomework=true;
                    }
                }
                // The date range label uses the first entry's publish and end times, both in
                // "yyyy-MM-dd HH:mm" form, joined by "-".
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(list.get(0).getPublishTime());
                String startTime = Utils.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm");
                calendar.setTimeInMillis(list.get(0).getEndTime());
                String endTime = Utils.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm");
                tvHolidayTime.setText(startTime + "-" + endTime);
            }
            List<String> unlockDateList = new ArrayList<>();
            // Walking backwards keeps removals from shifting entries not yet visited; for example
            // [A(41), B(7), C(53)] leaves list as [B] and publicList as [A, C] in their first
            // order.
            for (int i = list.size() - 1; i >= 0; i--) {
                if ("41".equals(list.get(i).getModuleIds())||"53".equals(list.get(i).getModuleIds())) {
                    publicList.add(0, list.get(i));
                    list.remove(i);
                } else {
                    //自有的作业
                    unlockDateList.add(0, list.get(i).getHomeworkId());
                }
            }
            // The fragment receives the trimmed list, so entries with module ids 41 or 53 are not
            // in it, along with the unlock date from the launch item rather than the response.
            if (unitFragment!=null) unitFragment.setHomeworkList(list,isOpenHomework,holidayWorkItem.getUnlockDate());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_CODE&&resultCode==RESULT_OK){
            // Reports success to whatever screen started this one for a result.
            setResult(RESULT_OK);
            // Posts a book-list refresh event of type 2 so other subscribers can update.
            EventBus.getDefault().post(new Event.RefreshBookListEvent().setType(2));

            // submitPosition stays -1 until one of the open methods runs, so the fragment is only
            // notified after an entry was opened.
            if (submitPosition != -1) {
                ((ZzyHomeworkFragment)fragmentList.get(submitPosition)).submitHomeworkSuccess();
            }
            // Reloads the package so the finished homework's new state appears.
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
