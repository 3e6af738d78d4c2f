/*
 * Shows the points mall, with the user's point balance and one tab per product category. initData
 * first makes sure point info is in GloableParams. If it is missing, initData fetches it through
 * AppManager and then calls itself again; on failure the user can retry or leave. With the info
 * present, it shows the balance and loads the categories. setData turns each category into a tab
 * title and a StoreFragment page. Tab taps drive the pager, and setupWithViewPager links them both
 * ways. As the shipping listener, the activity refreshes the balance after an exchange.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.model.MallItem;
import com.evrovo.yyb.point.model.MallPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity<MallPresenter> implements ShippingAddressDialog.OnShippingAddressListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, StoreActivity.class);
    }

    ArrayList<Fragment> fragments;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initView() {
        setToolBarTitle("积分商城");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "mallConversion", "mallConversion", "mallConversion");

        mTabLayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.viewpager);

        $(R.id.mall_exchange_log_btn).setOnClickListener(this);

        // Selecting a tab scrolls the pager to the same index with a smooth animation.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null != mViewPager) {
                    mViewPager.setCurrentItem(tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_exchange_log_btn) {
            startActivity(MallExchangeLogActivity.newIntent(StoreActivity.this));
        }
    }

    @Override
    protected void initData() {
        // The presenter and product load depend on point info, so they wait until GloableParams
        // holds it.
        if (null != GloableParams.getSignPointInfo()) {

            // The presenter is created only once, so re-entering initData after a fetch or retry
            // reuses it.
            if (null == mPresenter) {
                mPresenter = new MallPresenter(GloableParams.getCurrUserId(), GloableParams.getSignPointInfo(), this);
            }

            // Appending "" turns the point value into text for the label.
            getTextView(R.id.mall_user_point).setText(GloableParams.getSignPointInfo().getUserPoint() + "");
            mPresenter.loadProductData(new BaseHttpViewListener<MallItem>() {
                @Override
                public void setSuccess(@Nullable MallItem object, @Nullable List<MallItem> objectList, int page, Object... param) {
                    // Only the list form of the result is used; each entry is one category.
                    setData(objectList);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... param) {
                    showToast(errorItem.getMsg());
                }
            });
        } else {
            showLoading();
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo object, @Nullable List<SignPointInfo> objectList, int page, Object... param) {
                    // After the fetch succeeds, initData runs again and should now take the first
                    // branch; if the info is still absent, it fetches again.
                    initData();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... param) {
                    // The left button closes the screen, and the right button re-runs initData for
                    // another attempt.
                    ConfirmDialog.showDialog(StoreActivity.this, "获取我的积分失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    /**
     * Tab titles and fragments are built in the same loop, so title i always names page i. For
     * example, three categories give three tabs and three pages.
     */
    private void setData(List<MallItem> objectList) {
        List<String> tabList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < objectList.size(); i++) {
            tabList.add(objectList.get(i).getTypeName());
            fragments.add(StoreFragment.newFramgnt(objectList.get(i)));
        }
        StorePagerAdapter adapter = new StorePagerAdapter(getSupportFragmentManager(), StoreActivity.this, fragments, tabList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The list was just created, so only the empty check matters. With no categories the pager
        // stays empty. Otherwise the first page is flagged visible and selected.
        if (null != fragments && !fragments.isEmpty()) {
            fragments.get(0).setUserVisibleHint(true);
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * The shipping flag is ignored; the balance is reread from GloableParams point info.
     */
    @Override
    public void exchangeSuccess(boolean shipping) {
        getTextView(R.id.mall_user_point).setText(GloableParams.getSignPointInfo().getUserPoint() + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.point_store_activity;
    }
}
