/*
 * Shows a tab pager of pages built from a list that ClazzManagerViewModel fetches, above a fixed
 * list of four member feature entries. initViewsAndEvents binds the views, sets how tabs look when
 * selected, creates the view model and subscribes to its loading, error and list LiveData.
 * onFirstUserVisible then starts the fetch and builds the feature list. When the list arrives, the
 * observer adds one StudyGoodFragment per item and links the tabs to the pager. The observer and
 * share() both use mFragment, and share() forwards to the page of the selected tab.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.clazz.adapter.StudyGoodMainAdapter;
import com.evrovo.yyb.clazz.student.clazz.model.ClazzManagerViewModel;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.me.user.StuUserAvatarActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * (好好学习主页面)
 */

public class StudyGoodMainFragment extends BaseFragment {

    private ViewPager mViewPager;
    private MRecyclerView mRecyclerView;
    private ClazzManagerViewModel clazzManagerViewModel;


    private BaseTabFragmentAdapter mAdapter;
    private TabLayout mTabLayout;

    /**
     * Pages behind the pager, kept in tab order. The list observer appends to it and share() reads
     * it by the selected tab's position, so index i must stay the page for tab i.
     */
    private List<Fragment> mFragment;

    /**
     * The argument Bundle is left empty, so the fragment takes its data from the view model rather
     * than from its arguments.
     */
    public static StudyGoodMainFragment newInstance() {
        Bundle args = new Bundle();
        StudyGoodMainFragment fragment = new StudyGoodMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {

        mTabLayout = (TabLayout) $(R.id.tab_layout);
        mViewPager = (ViewPager) $(R.id.viewPager);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The list does not take focus and does not pass its scrolling to a nested-scrolling
        // parent.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Swaps the background of each tab's tv_indicate view on selection. Custom views exist
        // only after the list observer runs, so the null checks skip tabs that have none yet.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_indicate);
                    textView.setBackgroundResource(R.drawable.tab_selector_bg2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_indicate);
                    textView.setBackgroundResource(R.drawable.tab_un_selector_bg2);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Scoped to this fragment, and it must exist before addDataObserve below and
        // onFirstUserVisible use it.
        clazzManagerViewModel = new ViewModelProvider(this).get(ClazzManagerViewModel.class);
        this.mFragment = new ArrayList<>();
        addDataObserve();
    }

    private void addDataObserve() {
        clazzManagerViewModel.getUC().getIsLoading().observe(this, aBoolean -> {
            if (aBoolean) {
                showLoading();
            } else {
                hideLoading();
            }
        });

        clazzManagerViewModel.getUC().getErrorInfo().observe(this, this::showToast);

        // Adds one page per fetched item and gives the adapter an array of data.size() titles
        // whose entries are all null. For an empty list no pages or tabs are made.
        clazzManagerViewModel.getStudyGoodlist().observe(this, data -> {
            for (int t = 0; t < data.size(); t++) {
                this.mFragment.add(StudyGoodFragment.newInstance(data.get(t)));
            }
            mAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), mActivity,new String[data.size()]);
            mAdapter.setsFragments(mFragment);

            // Linking first lets the TabLayout rebuild its tabs from the adapter set on the next
            // line.
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.setAdapter(mAdapter);
            // Replaces every tab with a custom view. The first tab was selected before it had a
            // custom view, so the listener above skipped it and its view is marked selected here
            // by hand.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                if (tabAt != null) {
                    View tabView = mAdapter.getTabView77(tabAt.isSelected());
                    if (i == 0) {
                        tabView.setSelected(true);
                    }
                    tabAt.setCustomView(tabView);
                }
            }
            // With exactly one page the tab strip is hidden, because there is nothing to switch
            // between.
            if (mFragment.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.study_good_main_fragment;
    }

    /**
     * The fetch waits until the page is first shown to the user. The feature list is static and is
     * built at the same moment.
     */
    @Override
    protected void onFirstUserVisible() {
        clazzManagerViewModel.getExample();
        showVipInfo();
    }

    private void showVipInfo() {
        // Index i serves as the item's id and chooses its title and subtitle in the switch. A
        // fifth icon would get no text here, and in the click handler below it would fall to the
        // default branch.
        int[] iconArray = new int[]{
                R.drawable.study_good_vip_icon1,
                R.drawable.study_good_vip_icon2,
                R.drawable.study_good_vip_icon3,
                R.drawable.study_good_vip_icon4,
        };

        List<MenuItem> iconList = new ArrayList<>();

        for (int i = 0; i < iconArray.length; i++) {
            MenuItem item = new MenuItem();
            item.setId(i + "");
            switch (i) {
                case 0:
                    item.setTitle("天天学习计划");
                    item.setSelect("领取定制每日学习任务打卡吧");
                    break;
                case 1:
                    item.setTitle("会员酷炫动漫头像");
                    item.setSelect("原创头像卡片 秀出多彩的你");
                    break;
                case 2:
                    item.setTitle("动画趣味配音");
                    item.setSelect("专业跟读课文展现超凡口语");
                    break;
                case 3:
                    item.setTitle("诗词大会");
                    item.setSelect("进京赶考赚盘缠领粮饷");
                    break;
            }
            item.setImage(iconArray[i]);
            iconList.add(item);
        }

        StudyGoodMainAdapter adapter = new StudyGoodMainAdapter(mActivity, iconList);
        // Routes a tap by the item's id string. "3", and any id without its own case, opens the
        // poetry page.
        adapter.setOnItemClickListener((view, position) -> {
            String id = adapter.getItem(position).getId();
            switch (id) {
                case "0":
                    startActivity(WebActivity.newIntent(mActivity, "","40", false,
                            true, true , false, ""));
                    break;
                case "1":
                    // Gold members get avatar type 1 and everyone else gets type 2.
                    int type = GloableParams.isIsGlodMember() ? 1 : 2;
                    startActivity(StuUserAvatarActivity.newIntent(mActivity, type));
                    break;
                case "2":
                    startActivity(DubbingMainActivity.newIntent(mActivity, "funDubbing", ""));
                    break;
                default:
                    startActivity(PoetryMainActivity.newIntent(mActivity));
                    break;
            }
        });
        mRecyclerView.setAdapter(adapter);
        ImageView iv = getImageView(R.id.iv_vip);
        // The VIP banner is hidden for members of either tier. For other users, tapping it opens
        // the member centre web page with the tracking parameters built below.
        if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener((v)->{
                SerializableMap map = new SerializableMap();
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("moduleConfigId", "37");
                stringStringHashMap.put("type", GloableParams.getRecommMemberType());
                stringStringHashMap.put("channel", GloableParams.getChannel());
                stringStringHashMap.put("promote_group", "37");
                stringStringHashMap.put("promote_plan", "5");

                // moduleType is "1" only when the "aivip" module is enabled, and "0" otherwise.
                stringStringHashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");

                map.setMap(stringStringHashMap);

                startActivity(WebActivity.newIntent(mActivity, "会员中心", "20",
                        false, true, true , false, false, map, "", ""));
            });
        }
    }

    public void share() {
        int id = mTabLayout.getSelectedTabPosition();
        // With no pages built yet there is nothing to share. The cast below holds because
        // mFragment only ever receives StudyGoodFragment instances.
        if(mFragment.size()==0){
            return;
        }
        StudyGoodFragment fragment = (StudyGoodFragment) mFragment.get(id);
        fragment.share();
    }

}
