/*
 * Loads one homework's completion records for the current teacher and splits them into tabbed
 * pages of finished, marked and unfinished students. Both newIntent forms deliver the homework as
 * a ListBean, together with a start page and a view type. initData reads these, sets the title
 * from the type, loads the list and registers a local receiver. loadList fetches and parses the
 * records. disposeData sorts them into groups, builds one fragment for each group the type allows,
 * and installs a new pager adapter. The list reloads when a REFRESH broadcast arrives or grading
 * succeeds, and the receiver is removed in onDestroy.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkStatusPagerAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCompleteStatusActivity extends BaseActivity implements IHomeworkStatusView {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int position;
    private int mType;
    private String homeworkType;
    private String className;
    private CheckHolidayHomeworkListData.ListBean mHomeworkListItem;

    /**
     * Local broadcast action. Sending it through this app's LocalBroadcastManager makes an open
     * instance reload its list.
     */
    public static final String REFRESH = "REFRESH";
    public static final int REQUST_CODE = 10;
    public static final int REQUST_RESULT = 10;

    public static Intent newIntent(Context context, HomeworkListItem homeworkListItem, int position, int type, String homeworkType) {
        Intent intent = new Intent(context, HomeworkCompleteStatusActivity.class);
        Bundle bundle = new Bundle();
        // Stored as the ListBean that initData reads.
        bundle.putParcelable("homeworkListItem", new CheckHolidayHomeworkListData.ListBean(homeworkListItem));
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Unlike the other form, this one also passes a class name, which is forwarded to every page
     * fragment. Through the other form, className stays null.
     */
    public static Intent newIntent(Context context, CheckHolidayHomeworkListData.ListBean homeworkListItem, int position, int type, String homeworkType,String className) {
        Intent intent = new Intent(context, HomeworkCompleteStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeworkListItem", homeworkListItem);
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        bundle.putString("className", className);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_complete_status;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        //  统计量1
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "homeworkCompleteStatus", "homeworkCompleteStatus", "homeworkCompleteStatus");
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        position = getIntent().getIntExtra("position", 0);
        homeworkType = getIntent().getStringExtra("homeworkType");
        className =  getIntent().getStringExtra("className");
        // Type 1 gets the review title. Every other value, including the default 0, gets the
        // completion title.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            setToolBarTitle("练习评阅情况");
        } else {
            setToolBarTitle("学生完成情况");
        }

        loadList();

        // Created after the extras are read, since its handler calls loadList, which depends on
        // them.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadList();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void loadList() {
        showLoading();
        // Requests a single homework id within its class, for the current user id.
        HttpUtil.createV2Req().queryFinishByTeacher2(new String[]{mHomeworkListItem.getId()}, mHomeworkListItem.getClazzId(),
                GloableParams.getCurrUserId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem data) {
                hideLoading();
                String jsonString  = data.obj;
                // A null payload is treated as an empty list, so the tabs still appear with zero
                // counts.
                List<StudentHomeworkCompleteItem> list = jsonString!=null? JSON.parseArray(jsonString,StudentHomeworkCompleteItem.class):new ArrayList<StudentHomeworkCompleteItem>();
                disposeData(list);
            }

            @Override
            public void onMyFailure(BaseCallModelItem data) {
                hideLoading();
                showToast(data.msg);
            }

            @Override
            public void onMyError(String error) {
                showToast(error);
                hideLoading();
            }
        });
    }

    /**
     * Each load builds new group lists, new fragments and a new adapter, replacing the previous
     * ones.
     */
    private void  disposeData( List<StudentHomeworkCompleteItem> list) {
        List<StudentHomeworkCompleteItem> onMarked = new ArrayList<>();
        ArrayList<StudentHomeworkCompleteItem> marked = new ArrayList<>();
        //未完成，最多保留500个
        ArrayList<StudentHomeworkCompleteItem> unFinished = new ArrayList<>();
        //已完成
        ArrayList<StudentHomeworkCompleteItem> complete = new ArrayList<>();
        int num=0;
        for (int i = 0; i < list.size(); i++) {
            StudentHomeworkCompleteItem homeworkCompleteItem = list.get(i);
            // Status "1" or "2" counts as finished, and any other status, null included, counts as
            // unfinished. Finished records are split by mark, where 0 means not yet marked. For
            // example, records with status "1" and mark 0, status "2" and mark 5, and status "0"
            // give onMarked 1, marked 1, complete 2 and num 1.
            if(TextUtils.equals(homeworkCompleteItem.getStatus(),"1") || TextUtils.equals("2",homeworkCompleteItem.getStatus())){
                if (homeworkCompleteItem.getMark() == 0) {
                    onMarked.add(homeworkCompleteItem);
                }else{
                    marked.add(homeworkCompleteItem);
                }
                complete.add(homeworkCompleteItem);
            }else{
                // num counts every unfinished record, but the list keeps only the first 500. With
                // 600 unfinished, the page gets 600 as its count but only 500 rows.
                num++;
                if (unFinished.size() < 500) {
                    unFinished.add(homeworkCompleteItem);
                }
            }
        }
        // The adapter receives the group sizes, using num rather than the capped list size for
        // unfinished.
        NewHomeworkStatusPagerAdapter pagerAdapter = new NewHomeworkStatusPagerAdapter(getSupportFragmentManager(), this, mType, onMarked.size(), marked.size(), complete.size(), num, 0);
        List<Fragment> fragmentList = new ArrayList<>();
        // The type picks the pages. Type 0 gives unmarked, marked and unfinished; type 1 gives
        // unmarked and marked; type 2 gives finished and unfinished; any other value gives all
        // four. The unmarked group goes to QuestionAccuracyFragment, and each other group goes to
        // HomeworkStatusFragment with its own page code.
        switch (mType) {
            case 0:
                Log.e("tag444", "0");
                fragmentList.add(QuestionAccuracyFragment.newFragment(onMarked,mHomeworkListItem,className));
                fragmentList.add(HomeworkStatusFragment.newInstance(marked, 0, mHomeworkListItem, homeworkType, marked.size(),className));
                fragmentList.add(HomeworkStatusFragment.newInstance(unFinished, 2, mHomeworkListItem, homeworkType, num,className));
                break;
            case 1:
                Log.e("tag444", "1");
                fragmentList.add(QuestionAccuracyFragment.newFragment(onMarked,mHomeworkListItem,className));
                fragmentList.add(HomeworkStatusFragment.newInstance(marked, 0, mHomeworkListItem, homeworkType, marked.size(),className));
                break;
            case 2:
                Log.e("tag444", "2");
                fragmentList.add(HomeworkStatusFragment.newInstance(complete, 3, mHomeworkListItem, homeworkType, complete.size(),className));
                fragmentList.add(HomeworkStatusFragment.newInstance(unFinished, 2, mHomeworkListItem, homeworkType, num,className));
                break;
            default:
                fragmentList.add(QuestionAccuracyFragment.newFragment(onMarked,mHomeworkListItem,className));
                fragmentList.add(HomeworkStatusFragment.newInstance(marked, 0, mHomeworkListItem, homeworkType, marked.size(),className));
                fragmentList.add(HomeworkStatusFragment.newInstance(complete, 3, mHomeworkListItem, homeworkType, complete.size(),className));
                fragmentList.add(HomeworkStatusFragment.newInstance(unFinished, 2, mHomeworkListItem, homeworkType, num,className));
        }
        pagerAdapter.setsFragments(fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The start page from the intent is applied again after every reload. ViewPager clamps an
        // index past the last page, so position 3 with type 1's two pages lands on the second
        // page.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads so the groups reflect the grading that just finished.
     */
    @Override
    public void OnGradingAssignmentSuccess() {
        loadList();
    }

    /**
     * 收到 REFRESH 广播时重新加载列表
     */
    private BroadcastReceiver mBroadcastReceiver;


    @Override
    protected void onDestroy() {
        // The receiver is null when initData never ran, and then there is nothing to unregister.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

}
