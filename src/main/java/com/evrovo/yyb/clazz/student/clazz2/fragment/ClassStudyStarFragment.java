/*
 * Hosts the study star section. When the page is first visible it asks Clazz2Presenter for the
 * example list. A STUDY_STAR_LIST success turns each non-null entry into a
 * ClassStudyExampleFragment page in a ViewPager linked to a TabLayout with custom tab views. The
 * share button calls onShare on the page at the current ViewPager position, which relies on
 * mFragment holding only those pages in pager order. Tab selection swaps the indicator background,
 * and the introduction image logs a click before opening a web page. addVipHonorView fills a
 * vertical list of five fixed benefit entries, and each entry opens a details page.
 */
package com.evrovo.yyb.clazz.student.clazz2.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.adapter.StudyGoodMainAdapter;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzStudyExampleInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassStudyStarFragment extends BaseFragment<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    /**
     * The container for the tabs and pages; made visible only once a non-empty example list
     * arrives.
     */
    private ConstraintLayout mExampleRecommendLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mTabFragmentAdapter;
    /**
     * The pages in tab order. It is null until the first successful load and rebuilt on each load,
     * so the share handler checks it before use.
     */
    private List<Fragment> mFragment;
    private ImageView mVipIV;
    private MRecyclerView mVipHonorRV;

    public static ClassStudyStarFragment newFragment() {
        return new ClassStudyStarFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_class_study_star;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // onFirstUserVisible checks this presenter for null before it loads anything.
        mPresenter = new Clazz2Presenter(this);

        mExampleRecommendLayout = view.findViewById(R.id.example_recommend_layout);

        mViewPager = view.findViewById(R.id.view_pager);

        mTabLayout = view.findViewById(R.id.tab_layout);
        // Only tabs with a custom view get the background swap; every tab set up in onRefreshView
        // receives one.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_indicate)).setBackgroundResource(R.drawable.tab_selector_bg2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_indicate)).setBackgroundResource(R.drawable.tab_un_selector_bg2);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        view.findViewById(R.id.share_layout).setOnClickListener(view1 -> {
            // -1 stands for a missing ViewPager, so the bounds check below rejects it just like an
            // out-of-range position.
            int currentItem = mViewPager != null ? mViewPager.getCurrentItem() : -1;
            if (TextTools.isEmpty(mFragment) || currentItem < 0 || currentItem >= mFragment.size()) {
                return;
            }
            // The cast holds because onRefreshView adds only ClassStudyExampleFragment instances
            // to mFragment.
            ClassStudyExampleFragment fragment = (ClassStudyExampleFragment) mFragment.get(currentItem);
            fragment.onShare();
        });

        getImageView(R.id.iv_introduce).setOnClickListener(view22 -> {
            // Logs the click before opening the introduction page; the event codes are passed to
            // StatsMgr unchanged.
            StatsMgr.addClickEvent("english", "37", "我的班级", "37002", "学习之星", "3700201", String.format("家长必看认识%s", GloableParams.getShowName(false)));
            startActivity(WebActivity.newIntent(mActivity, "家长必看", "71", false, true, true, false, ""));
        });

        // The honor list sits inside a scrolling parent, so it neither takes focus nor scrolls on
        // its own.
        mVipHonorRV = view.findViewById(R.id.vip_honor_rv);
        mVipHonorRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mVipHonorRV.setFocusable(false);
        mVipHonorRV.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onFirstUserVisible() {

        // Loading waits until the page is first shown to the user rather than running at view
        // creation.
        if (mPresenter != null) {
            mPresenter.loadClazzStudyStarExampleInfo();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onSuccess(Clazz2ViewBean returnData, List<Clazz2ViewBean> datas, Object... args) {
        // Only replies tagged STUDY_STAR_LIST are handled; a failure passes null, which the empty
        // check in onRefreshView drops.
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("STUDY_STAR_LIST".equals(type)) {
            onRefreshView(returnData != null ? returnData.getStudyExampleInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("STUDY_STAR_LIST".equals(type)) {
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(List<ClazzStudyExampleInfo> exampleInfos, HttpErrorItem errorItem) {

        // An empty result or a failure leaves the section as it was, including any pages from an
        // earlier load.
        if (TextTools.isEmpty(exampleInfos)) {
            return;
        }
        if(mExampleRecommendLayout != null){
            mExampleRecommendLayout.setVisibility(View.VISIBLE);
        }

        // Null entries are skipped, so the page count can be lower than the list size; if every
        // entry is null, the pager gets no pages.
        mFragment = new ArrayList<>();

        for (ClazzStudyExampleInfo bean : exampleInfos) {
            if (bean == null) {
                continue;
            }
            mFragment.add(ClassStudyExampleFragment.newInstance(bean));
        }

        // The titles array has one null slot per page, because the tabs show custom views instead
        // of text.
        mTabFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), mActivity, new String[mFragment.size()]);
        mTabFragmentAdapter.setsFragments(mFragment);
        // The TabLayout is linked before the adapter is set, so it builds one tab per page once
        // setAdapter runs.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(mTabFragmentAdapter);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a fresh custom view built from its own selected state.
                final View customView = mTabFragmentAdapter.getTabView77(tab.isSelected());
                // The first view is forced into the selected state so its look matches the page
                // the pager opens on.
                if (i == 0) {
                    customView.setSelected(true);
                }
                tab.setCustomView(customView);
            }
        }

        // With a single example there is nothing to switch between, so the tab bar is hidden while
        // that page stays visible.
        if(mFragment.size() == 1){
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds five fixed entries for indexes 0 to 4, pairing each entry with the drawable at the
     * same index of IMAGE_ARRAY.
     */
    private void addVipHonorView() {
        if (mVipHonorRV == null) {
            return;
        }
        ViewUtils.setVisibility(mVipHonorRV, View.VISIBLE);

        int[] IMAGE_ARRAY = {R.drawable.study_vip_icon1, R.drawable.study_vip_icon2, R.drawable.study_vip_icon3, R.drawable.study_vip_icon4, R.drawable.study_vip_icon5};

        List<MenuItem> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            MenuItem item = new MenuItem();
            switch (i) {
                case 0:
                    item.setId(i + "");
                    item.setTitle("趣学英语");
                    item.setSelect("教你如何学英语");
                    break;
                case 1:
                    item.setId(i + "");
                    item.setTitle("精学语文");
                    item.setSelect("领略母语博大精深");
                    break;
                case 2:
                    item.setId(i + "");
                    item.setTitle("精讲数学");
                    item.setSelect("教材同步动画课程 ");
                    break;
                // The last two ids do not follow the index: index 3 gets id 4 and index 4 gets id
                // 5, and the id is later sent as fromType.
                case 3:
                    item.setId("4");
                    item.setTitle("精品课程");
                    item.setSelect("紧扣教材三科同步课程");
                    break;
                default:
                    item.setId("5");
                    item.setTitle("书城商城");
                    item.setSelect("优选图书玩具，会员享超低价");
                    break;
            }
            item.setImage(IMAGE_ARRAY[i]);
            list.add(item);
        }

        StudyGoodMainAdapter adapter = new StudyGoodMainAdapter(mActivity, list);

        // Each tap opens details.html with fromType set to the entry id and moduleConfigId set to
        // 18; for example, the 精品课程 entry sends fromType 4.
        adapter.setOnItemClickListener((view, position) -> {
            MenuItem menuItem = adapter.getItem(position);
            SerializableMap mMap = new SerializableMap();
            HashMap<String, String> map = new HashMap<>();
            map.put("fromType", menuItem.getId());
            map.put("moduleConfigId", "18");
            mMap.setMap(map);
            String url = "details.html";
            Intent intent = WebActivity.newIntent(mActivity, "家长必看", "71", false, true, true, false, false, mMap, "", url);
            startActivity(intent);
        });

        mVipHonorRV.setAdapter(adapter);

    }
}
