package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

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
import com.evrovo.yyb.clazz.student.homework.model.CompletionDataBean;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkStatusPagerAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCompleteStatusActivity2 extends BaseActivity implements IHomeworkStatusView {

    private HomeworkListItem mHomeworkListItem;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int position;
    private int mType;
    private String homeworkType;
    public static final String REFRESH = "REFRESH";
    public static final int REQUST_CODE = 10;
    public static final int REQUST_RESULT = 10;
    private BroadcastReceiver mBroadcastReceiver;
    //是否假期作业
    private boolean isFromHoliday;

    /**
     * This overload does not set isFromHoliday, so initData reads it as false.
     */
    public static Intent newIntent(Context context, HomeworkListItem mHomeworkListItem, int position, int type, String homeworkType) {
        Intent intent = new Intent(context, HomeworkCompleteStatusActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeworkListItem", mHomeworkListItem);
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, HomeworkListItem mHomeworkListItem, int position, int type, String homeworkType,boolean isFromHoliday) {
        Intent intent = new Intent(context, HomeworkCompleteStatusActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeworkListItem", mHomeworkListItem);
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        bundle.putBoolean("isFromHoliday",isFromHoliday);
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
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "homeworkCompleteStatus", "homeworkCompleteStatus", "homeworkCompleteStatus");
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        position = getIntent().getIntExtra("position", 0);
        homeworkType = getIntent().getStringExtra("homeworkType");
        mType = getIntent().getIntExtra("type", 0);
        isFromHoliday = getIntent().getBooleanExtra("isFromHoliday",false);
        // The flag is stored globally before the first load, so code that reads it sees this
        // screen's value.
        GloableParams.setHolidayHomework(isFromHoliday);
        if (mType == 1) {
            setToolBarTitle("练习评阅情况");
        } else {
            setToolBarTitle("学生完成情况");
        }
        // The first load runs before the receiver is registered, so a REFRESH broadcast sent
        // before this point is not received.
        loadList();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadList();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        // Local broadcasts with action REFRESH reload the list. This registration is undone in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

    }

    private void loadList() {
        showLoading();
        // mHomeworkListItem must be non-null here, because a missing extra fails at getId(). The
        // type is sent as its decimal string, so 1 becomes "1".
        HttpUtil.createV2Req().queryStudentCompletion(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getCurrUserId(), "" + mType)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem result) {
                        hideLoading();
                        // A successful call with no obj only shows the server message and leaves
                        // the pager as it was.
                        if (result.obj != null) {
                            CompletionDataBean mCompletionDataBean = JSON.parseObject(result.obj, CompletionDataBean.class);
                            disposeData(mCompletionDataBean);
                        } else {
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem result) {
                        hideLoading();
                        showToast(result.msg);
                    }

                    @Override
                    public void onMyError(String msg) {
                        showToast(msg);
                        hideLoading();
                    }
                });
    }

    private void disposeData(CompletionDataBean mCompletionDataBean) {
        // A null bean still builds the pager, with every list empty and every count 0.
        if (mCompletionDataBean == null) mCompletionDataBean = new CompletionDataBean();
        ArrayList<StudentHomeworkCompleteItem> mReviewList = new ArrayList<>();
        ArrayList<StudentHomeworkCompleteItem> mUnReviewList = new ArrayList<>();
        ArrayList<StudentHomeworkCompleteItem> mIncompleteList = new ArrayList<>();
        ArrayList<StudentHomeworkCompleteItem> mCompleteList = new ArrayList<>();
        ArrayList<StudentHomeworkCompleteItem> mProgressList = new ArrayList<>();
        //未完成人数
        int unfinishCount = 0;
        List<StudentHomeworkCompleteItem> allList = mCompletionDataBean.getList();
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                StudentHomeworkCompleteItem studentHomeworkCompleteItem = allList.get(i);
                String finishRateStr = studentHomeworkCompleteItem.getFinishRate();
                int finishRate = 0;
                // The rate is parsed as a double and then truncated, so "99.9" becomes 99 and goes
                // to the progress list. Only values that truncate to exactly 100 count as
                // complete.
                if (!TextUtils.isEmpty(finishRateStr))
                    finishRate = (int) Double.parseDouble(finishRateStr);
                // A finished or partly finished student lands in exactly one review list and in
                // one of the complete or progress lists. Rates of zero, below zero or above 100
                // fall to the incomplete branch.
                if (finishRate == 100) {
                    // A mark of 0 is treated as not yet reviewed.
                    if(studentHomeworkCompleteItem.getMark()==0) {
                        mUnReviewList.add(studentHomeworkCompleteItem);
                    }else {
                        mReviewList.add(studentHomeworkCompleteItem);
                    }
                    mCompleteList.add(studentHomeworkCompleteItem);
                } else if (finishRate > 0 && finishRate < 100) {
                    if(studentHomeworkCompleteItem.getMark()==0) {
                        mUnReviewList.add(studentHomeworkCompleteItem);
                    }else {
                        mReviewList.add(studentHomeworkCompleteItem);
                    }
                    mProgressList.add(studentHomeworkCompleteItem);
                } else {
                    unfinishCount++;
                    // the list keeps at most 500 students, the count covers all of them
                    if (mIncompleteList.size() < 500)
                        mIncompleteList.add(studentHomeworkCompleteItem);
                }
            }
        }
        // The incomplete tab count is unfinishCount, not the size of the incomplete list, so the
        // label can exceed the rows shown once the 500 cap is reached.
        NewHomeworkStatusPagerAdapter mAdapter = new NewHomeworkStatusPagerAdapter(getSupportFragmentManager(), this, mType,
                mUnReviewList.size(), mReviewList.size(), mCompleteList.size(), unfinishCount, mProgressList.size());
        List<Fragment> fragments = new ArrayList<>();
        // Tab order depends on the type, so the position passed to newIntent points at a different
        // list for each type. Unknown types fall back to the four-tab layout.
        switch (mType) {
            case 0:
                fragments.add(QuestionAccuracyFragment2.newFragment(mUnReviewList, mHomeworkListItem,isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mReviewList, 0, mHomeworkListItem, homeworkType,mReviewList.size(),isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mIncompleteList, 2, mHomeworkListItem, homeworkType,unfinishCount,isFromHoliday));
                break;
            case 1:
                fragments.add(HomeworkStatusFragment2.newInstance(mReviewList, 0, mHomeworkListItem, homeworkType,mReviewList.size(),isFromHoliday));
                fragments.add(QuestionAccuracyFragment2.newFragment(mUnReviewList, mHomeworkListItem,isFromHoliday));
                break;
            case 2:
                fragments.add(HomeworkStatusFragment2.newInstance(mIncompleteList, 2, mHomeworkListItem, homeworkType,unfinishCount,isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mCompleteList, 3, mHomeworkListItem, homeworkType,mCompleteList.size(),isFromHoliday));
                break;
            case 3:
                fragments.add(HomeworkCompleteStatusFragment2.newInstance(mCompleteList, 3, mHomeworkListItem, homeworkType,mCompleteList.size(), mCompletionDataBean,isFromHoliday));
                fragments.add(HomeworkCompleteStatusFragment.newInstance(mProgressList, 3, mHomeworkListItem, homeworkType,mProgressList.size(),isFromHoliday));
                fragments.add(HomeworkCompleteStatusFragment.newInstance(mIncompleteList, 2, mHomeworkListItem, homeworkType,unfinishCount,isFromHoliday));
                break;
            default:
                fragments.add(QuestionAccuracyFragment2.newFragment(mUnReviewList, mHomeworkListItem,isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mReviewList, 0, mHomeworkListItem, homeworkType,mReviewList.size(),isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mIncompleteList, 2, mHomeworkListItem, homeworkType,unfinishCount,isFromHoliday));
                fragments.add(HomeworkStatusFragment2.newInstance(mCompleteList, 3, mHomeworkListItem, homeworkType,mCompleteList.size(),isFromHoliday));
                break;
        }
        // Fragments must be set before setAdapter, and setupWithViewPager must come after
        // setAdapter so the tabs are built from this adapter. Every reload replaces the whole
        // adapter.
        mAdapter.setsFragments(fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // This runs after the tabs exist. The position comes from the intent extra, defaults to 0,
        // and is applied again on every reload.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 20 and -1 are passed straight up to this activity's caller. Code 30 only moves
        // back to the first tab after 500 ms, and 40 reloads the list. Any other code is ignored.
        if (resultCode == 20) {
            setResult(20);
        } else if (resultCode == 30) {
            // go back to the first tab after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(0);
                }
            }, 500);
        } else if (resultCode == 40) {//刷新
            loadList();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void OnGradingAssignmentSuccess() {
        loadList();
    }

    @Override
    protected void onDestroy() {
        // The receiver is created only in initData, and this check covers an activity destroyed
        // before that point.
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
