/*
 * Hosts a latest and a hottest news fragment in a ViewPager kept in step with a TabLayout, plus a
 * type filter opened from a screen box. initData builds the fragments and adapter, marks page 0
 * visible and requests the news_type dictionary. The filter works only after that dictionary
 * arrives. Page changes move setUserVisibleHint so that only the shown fragment is marked visible,
 * and a chosen type is pushed to both fragments at once.
 */
package com.evrovo.yyb.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsAllListActivity extends BaseActivity {

    TabLayout mTablayout;
    ViewPager mViewPager;
    NewsPagerAdapter mAdapter;

    /**
     * Index of the page last marked visible; -1 until initData sets it to 0.
     */
    private int pagePosition = -1;
    /**
     * Index of the checked filter entry; 0 matches the "all" entry that loadDic creates already
     * checked.
     */
    private int typePosition = 0;

    LinearLayout mScreenBox;
    TextView mScreenTv;
    /**
     * Null until the dictionary loads; index 0 then holds the all-types entry with an empty id.
     */
    List<SpinnerItem> listSpinnerItem;

    /**
     * Kept with their concrete types so a filter change can call setType on both, including the
     * one off screen.
     */
    private NewsLatestFragment newsLatestFragment;
    private NewsHottestFragment newsHottestFragment;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewsAllListActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("趣味阅读");

        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);
        mScreenBox = getLinearLayout(R.id.screen_box);
        mScreenTv = getTextView(R.id.screen_tv);

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager; setupWithViewPager in initData links the opposite
                // direction.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Clears the hint on the previous page before setting it on the new one, so
                // exactly one fragment is marked visible.
                if (pagePosition != -1) {
                    mAdapter.getItem(pagePosition).setUserVisibleHint(false);
                }

                mAdapter.getItem(position).setUserVisibleHint(true);
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mScreenBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until loadDic succeeds, and after it fails, a tap only shows a toast.
                if (listSpinnerItem == null) {
                    showToast("未找到类型");
                    return;
                }
                // The box's window bounds let the spinner dialog position itself against it; a box
                // at (20, 300) sized 200 by 48 gives left 20, top 300, right 220, bottom 348.
                final Rect rect = new Rect();
                int[] location = new int[2];
                mScreenBox.getLocationInWindow(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = rect.left + mScreenBox.getWidth();
                rect.bottom = rect.top + mScreenBox.getHeight();
                SpinnerDialog.showDialog(NewsAllListActivity.this, rect, listSpinnerItem, new OnSpinnerListener() {
                    @Override
                    public void getValue(int position, SpinnerItem item) {
                        // Unchecks the previous entry and checks the new one, keeping a single
                        // checked item.
                        if (typePosition != -1)
                            listSpinnerItem.get(typePosition).setChecked(false);

                        listSpinnerItem.get(position).setChecked(true);
                        typePosition = position;

                        // Both fragments get the same type, so switching tabs keeps the filter.
                        newsLatestFragment.setType(listSpinnerItem.get(position).getValue());
                        newsHottestFragment.setType(listSpinnerItem.get(position).getValue());
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // List order fixes the page indexes, 0 for latest and 1 for hottest, and the casts below
        // rely on that.
        List<Fragment> list = new ArrayList<>();
        list.add(NewsLatestFragment.newFragment());
        list.add(NewsHottestFragment.newFragment());

        newsLatestFragment = (NewsLatestFragment) list.get(0);
        newsHottestFragment = (NewsHottestFragment) list.get(1);

        mAdapter = new NewsPagerAdapter(getSupportFragmentManager(), this, list);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        // Installs the adapter's custom view on each tab and marks the first as selected to match
        // page 0.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View view = mAdapter.getTabView(i);
            if (i == 0) {
                view.setSelected(true);
            }
            tab.setCustomView(view);
        }

        // Sets page 0's state by hand instead of relying on onPageSelected for the page that is
        // already current.
        mViewPager.setCurrentItem(0);
        pagePosition = 0;
        mAdapter.getItem(0).setUserVisibleHint(true);

        loadDic();
    }

    private void loadDic() {

        AppManager.getInstance().queryDic(new String[]{"news_type"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem item, @Nullable List<DicItem> list, int requestType, Object... params) {
                // Rebuilds the list with a checked all-types entry first, then one entry per
                // dictionary item taking its id, label and value; an empty result leaves only the
                // all-types entry.
                listSpinnerItem = new ArrayList<>();
                listSpinnerItem.add(new SpinnerItem().setId("").setTitle("全部").setChecked(true));
                for (int i = 0; i < list.size(); i++) {
                    DicItem dicItem = list.get(i);
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.setId(dicItem.getId());
                    spinnerItem.setTitle(dicItem.getLabel());
                    spinnerItem.setValue(dicItem.getValue());
                    listSpinnerItem.add(spinnerItem);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On failure listSpinnerItem stays null, so the screen box keeps showing its
                // toast.
                AlertDialog.showDialog(NewsAllListActivity.this, "未找到类型", errorItem.getMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_all_list_acticity;
    }

}
