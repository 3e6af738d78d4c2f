/*
 * Shows, for one class, which students have finished a holiday homework package and which have
 * not. newIntent packs a HolidayHomeworkListItem into the extras, and initData reads it back,
 * titles the screen with the class name, and requests that class's completion list. The success
 * callback sorts the results by status into two fragments in a ViewPager tied to a TabLayout.
 * disposeData relies on the views found in initView.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.HomeworkStatusPagerAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkCompletePeopleItem;
import com.evrovo.framework.bean.HolidayHomeworkListItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述  完成包状态：查看某个班级已经完成的人和未完成的人
 * <p></p>
 */

public class CheckHolidayHomeworkCompletePeopleActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private HolidayHomeworkListItem mCheckHolidayHomeworkListItem;

    /**
     * The extra key here must match the one read in initData.
     */
    public static Intent newIntent(Context context, HolidayHomeworkListItem item) {
        Intent intent = new Intent(context, CheckHolidayHomeworkCompletePeopleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("checkHolidayHomeworkListItem", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_holiday_homework_complete_people;
    }

    @Override
    protected void initView() {
        // The loading indicator shown here is hidden in each of the three request callbacks.
        showLoading();
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Reads back the item stored by newIntent. Its class id drives the request and its class
        // name titles the screen.
        mCheckHolidayHomeworkListItem = intent.getParcelableExtra("checkHolidayHomeworkListItem");
        setToolBarTitle(mCheckHolidayHomeworkListItem.getClassName());
        loadList();
    }

    private void loadList() {

        // Asks for package completion of the holiday homework type for this class only.
        HttpUtil.createV2Req()
                .queryClassPackageFinishByTeacher(ZybConstants.TYPE_HOLIDAYHOMEWORK, mCheckHolidayHomeworkListItem.getClazzId())
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        hideLoading();
                        List<CheckHolidayHomeworkCompletePeopleItem> datas;
                        // A null payload becomes an empty list, so both tabs are still built, just
                        // empty.
                        if (item.obj != null) {
                            datas = JSON.parseArray(item.obj, CheckHolidayHomeworkCompletePeopleItem.class);
                        } else {
                            datas = new ArrayList<>();
                        }
                        disposeData(datas);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        hideLoading();
                        showToast(item.msg);
                    }

                    @Override
                    public void onMyError(String error) {
                        showToast(error);
                        hideLoading();
                    }
                });
    }

    /**
     * Splits students by isStatus(): true goes to the done list, false to the waiting list.
     */
    private void disposeData(List<CheckHolidayHomeworkCompletePeopleItem> datasList) {
        //分类显示
        ArrayList<CheckHolidayHomeworkCompletePeopleItem> doneItems = new ArrayList<>();
        ArrayList<CheckHolidayHomeworkCompletePeopleItem> waitItems = new ArrayList<>();

        // Walking backward reverses the server order within each list. Example: [A done, B
        // waiting, C done] gives done [C, A] and waiting [B].
        for (int i = datasList.size() - 1; i >= 0; i--) {
            CheckHolidayHomeworkCompletePeopleItem item = datasList.get(i);
            if (item.isStatus()) {
                doneItems.add(item);
            } else {
                waitItems.add(item);
            }
        }

        HomeworkStatusPagerAdapter pagerAdapter = new HomeworkStatusPagerAdapter(getSupportFragmentManager(), this);
        List<Fragment> fragmentList = new ArrayList<>();
        // Page order is fixed: finished students on the first page, waiting students on the
        // second.
        fragmentList.add(CheckHolidayHomeworkCompletePeopleFragment.newInstance(doneItems));
        fragmentList.add(CheckHolidayHomeworkCompletePeopleFragment.newInstance(waitItems));
        pagerAdapter.setsFragments(fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages, so it runs only after the adapter is set.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
