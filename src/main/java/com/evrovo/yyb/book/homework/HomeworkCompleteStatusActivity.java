/*
 * Shows which students have finished one homework in one class. The homework and class ids from
 * the passed HomeworkListItem are sent to the server, and the JSON result is parsed into
 * HomeworkCompleteItem objects. These are split by status into a completed tab and a not-completed
 * tab. The loading indicator starts in initView and is hidden in each of the three callbacks.
 */
package com.evrovo.yyb.book.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.homework.adapter.HomeworkPagerAdapter;
import com.evrovo.yyb.book.homework.model.item.HomeworkCompleteItem;
import com.evrovo.yyb.book.homework.model.item.HomeworkListItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.server.BaseCallModel;
import com.evrovo.yyb.framework.server.HttpCallback;
import com.evrovo.yyb.framework.server.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkCompleteStatusActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<HomeworkCompleteItem> notCompletedItems;
    private ArrayList<HomeworkCompleteItem> completedItems;
    private HomeworkListItem homeworkListItem;

    public static Intent newIntent(Context context, HomeworkListItem homeworkListItem) {
        Intent intent = new Intent(context, HomeworkCompleteStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeworkListItem", homeworkListItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_complete_status;
    }

    @Override
    protected void initView() {
        showLoading();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {

        // The class name becomes the title, so the homeworkListItem extra must be present.
        homeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        setToolbarTitle(homeworkListItem.getClazzName());
        loadCompleteStatus();
    }

    private void loadCompleteStatus() {
        HttpServer.getInstance().getApi().getHomeworkCompleteStatus(homeworkListItem.getId(), homeworkListItem.getClazzId()).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(BaseCallModel<JSONObject> baseCallModel) throws JSONException {
                hideLoading();
                List<HomeworkCompleteItem> items = new ArrayList<HomeworkCompleteItem>();
                // A null payload keeps the empty list, so both tabs are still built and show no
                // rows.
                if (baseCallModel.obj!=null)
                    items = JSON.parseArray(baseCallModel.obj.toString(), HomeworkCompleteItem.class);
                setupTabs(items);
            }

            @Override
            public void onFailed(BaseCallModel<JSONObject> baseCallModel) {
                hideLoading();
                showToast(baseCallModel.msg);
            }

            @Override
            public void onError(String info) {
                showToast(info);
                hideLoading();
            }
        });


    }

    // 按完成状态分组
    private void setupTabs(List<HomeworkCompleteItem> itemList) {
        completedItems = new ArrayList<HomeworkCompleteItem>();
        notCompletedItems = new ArrayList<HomeworkCompleteItem>();

        // Walks the list backwards, so each tab holds the items in reverse server order. Only
        // status "1" counts as completed. For example, [a(1), b(0), c(1)] gives completed [c, a]
        // and not completed [b].
        for (int i = itemList.size() - 1; i >=0; i--) {
            HomeworkCompleteItem item = itemList.get(i);
            if (item.getStatus().equals("1")) {
                completedItems.add(item);
            } else {
                notCompletedItems.add(item);
            }
        }
        HomeworkPagerAdapter pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The completed tab comes first with flag 1, and the not-completed tab second with flag 0.
        // The same homeworkListItem is passed to both.
        fragments.add(HomeworkStatusFragment.newInstance(completedItems, 1,homeworkListItem));
        fragments.add(HomeworkStatusFragment.newInstance(notCompletedItems, 0,homeworkListItem));
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
