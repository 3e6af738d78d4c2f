/*
 * Shows the current user's avatar above two tabs of dubbing works, each tab a DubbingWorksFragment
 * built with a different type (1 and 2) and the same entrance string from the launching intent.
 * initView finds the views and links ViewPager and TabLayout. initData then reads the entrance and
 * calls addFragments, which uses the pager and tab fields set in initView, so initView must have
 * run first. Tapping the avatar opens MyDubbingListActivity for the current user, forwarding that
 * entrance.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.fragment.DubbingWorksFragment;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音秀作品列表
 */
public class DubbingWorksActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_works;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context such as the
     * application context. The entrance is stored under "entrance", the key initData reads back.
     */
    public static Intent newIntent(Context context, String entrance) {
        Intent intent = new Intent(context, DubbingWorksActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("entrance", entrance);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar text, so it stays readable on the white bar colour returned by
        // getBarColor.
        setStatusFontColorDark(true);
    }

    /**
     * Filled in initData from the intent and null if the extra is missing. It is passed to both
     * fragments and, at click time, to MyDubbingListActivity.
     */
    private String mEntrance;

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        ImageView avatarImageView = findViewById(R.id.avatar_imageview);
        avatarImageView.setOnClickListener(v -> {
            // The user is read again on each tap, so a missing user makes the tap do nothing
            // rather than fail.
            User user = GloableParams.getCurrUser();
            if (user != null) {
                startActivity(MyDubbingListActivity.newIntent(getApplicationContext(), user.getUid(), user.getNickName(), user.getPhoto(), mEntrance));
            }
        });

        // The image is only loaded for a non-empty photo path, resolved through Common.getOssUrl.
        // Otherwise the layout's own image stays.
        String photo = GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getPhoto() : null;
        if (!TextUtils.isEmpty(photo))
            ImageLoaderUtil.getUserBitmap(getApplicationContext(), avatarImageView, Common.getOssUrl(photo));

        mWorksTabLayout = findViewById(R.id.works_tab_layout);
        mWorksViewPager = findViewById(R.id.works_view_pager);

        // These two listeners keep the pager and the tabs in step both ways: swiping moves the tab
        // indicator and tapping a tab moves the pager.
        mWorksViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mWorksTabLayout));
        mWorksTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mWorksViewPager));
    }

    @Override
    protected void initData() {
        mEntrance = getIntent().getStringExtra("entrance");

        addFragments();
    }

    private ViewPager mWorksViewPager;
    private TabLayout mWorksTabLayout;

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mWorksFragmentAdapter;

    private void addFragments() {
        List<String> tabNameList = new ArrayList<>();

        mFragmentList = new ArrayList<>();

        // Tab order follows list order, so each fragment must be added at the same index as its
        // title in tabNameList: type 1 is index 0 and type 2 is index 1.
        mFragmentList.add(DubbingWorksFragment.newInstance(1, mEntrance));
        tabNameList.add("高手作品");

        mFragmentList.add(DubbingWorksFragment.newInstance(2, mEntrance));
        tabNameList.add("新手作品");

        mWorksFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(tabNameList));
        mWorksFragmentAdapter.setsFragments(mFragmentList);

        mWorksViewPager.setAdapter(mWorksFragmentAdapter);

        mWorksViewPager.setCurrentItem(0);

        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom views can only
        // be set after this call. autoRefresh is false, so tabs are not rebuilt later if the
        // adapter's data changes.
        mWorksTabLayout.setupWithViewPager(mWorksViewPager, false);

        // Each tab gets a custom view from the adapter. It is marked selected only when its index
        // equals the current item, which is 0 here, so the first tab starts highlighted.
        for (int i = 0; i < mWorksTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mWorksTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(mWorksFragmentAdapter.getTabViewForGreenArcMark(null, i, i == mWorksViewPager.getCurrentItem(), false));
        }

        // The existing custom view is passed back to the adapter to be restyled in place as
        // selected or unselected. Tabs without a custom view are skipped.
        mWorksTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mWorksFragmentAdapter == null) {
                    return;
                }

                mWorksFragmentAdapter.getTabViewForGreenArcMark(tab.getCustomView(), tab.getPosition(), true, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mWorksFragmentAdapter == null) {
                    return;
                }

                mWorksFragmentAdapter.getTabViewForGreenArcMark(tab.getCustomView(), tab.getPosition(), false, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
