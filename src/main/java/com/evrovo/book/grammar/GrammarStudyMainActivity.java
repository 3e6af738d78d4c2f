/*
 * Shows the grammar study screen: a header with the column's image, name and progress, plus two
 * tab pages, an introduction and a catalog. `initView` wires the back and share buttons, logs an
 * entry click and sets up tab title colouring. `initData` reads the requested expand type, asks
 * `GrammarViewModel` to load the introduction data and subscribes to its LiveData. Each non-null
 * `GrammarMainBean` that arrives fills the header, builds both fragments and the pager adapter,
 * and then shows the catalog page.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.book.grammar.model.GrammarViewModel;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 语法学习界面
 */
public class GrammarStudyMainActivity extends BaseActivity implements CancelAdapt {

    private BaseTabFragmentAdapter mFragmentAdapter;

    private TabLayout mTablayout;
    private ViewPager mViewPager;

    /**
     * Read from the "defExpandType" extra in `initData` and passed unchanged to
     * `GrammarListFragment`; it stays null until `initData` runs.
     */
    private String mDefExpandType;

    /**
     * Sends an empty expand type, so the catalog opens with no requested section.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, "");
    }

    public static Intent newIntent(Context context, String defExpandType) {
        Intent intent = new Intent(context, GrammarStudyMainActivity.class);
        intent.putExtra("defExpandType", defExpandType);
        return intent;
    }

    private GrammarViewModel grammarViewModel;

    @Override
    protected void initView() {

        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        getImageView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        getImageView(R.id.iv_share).setOnClickListener(v -> {

            // The share link needs the current book's grade, fascicule and version, so sharing
            // stops with a toast when no book is set.
            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();

            if (bookInfoItem == null) {
                showToast("书本信息为空！请重试");
                return;
            }

            // The format arguments must stay in the order that `Constants.GRAMMAR_STUDY_URL`
            // expects: grade, fascicule, user id, version.
            ShareDialog.showDialog(this,
                    "小升初英语语法一点通，推荐给你学一学！",
                    "小升初语法汇总，考点精讲、专项专练，助力初中",
                    String.format(Constants.GRAMMAR_STUDY_URL,
                            bookInfoItem.getGrade(),
                            bookInfoItem.getFascicule(),
                            GloableParams.getCurrUserId(),
                            bookInfoItem.getVersion()),
                    GloableParams.getBaseConstants().getQQShareImageUrl(),
                    1);
        });

        setImageToStatus();

        // Records one click event each time the screen is created, because `initView` runs once
        // per activity instance.
        saveUserClick("小升初", "101002", "语法一本通点击次数", "102002");

        // Colours only custom tab views: the selected title gets the primary colour and the
        // unselected one gets gray. Tabs without a custom view are left as they are.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView name = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    name.setTextColor(ContextCompat.getColor(GrammarStudyMainActivity.this, R.color.yybColorPrimary));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView name = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    name.setTextColor(ContextCompat.getColor(GrammarStudyMainActivity.this, R.color.textGray));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initData() {
        // Read before the observers are added, because the data callback passes this value to
        // `GrammarListFragment`.
        mDefExpandType = getIntent().getStringExtra("defExpandType");

        grammarViewModel = new ViewModelProvider(this).get(GrammarViewModel.class);
        // Starts the load. Results arrive only through the LiveData observed in `addDataObserve`,
        // which is registered right after this call.
        grammarViewModel.selectintroductionbygrades();

        addDataObserve();
    }

    /**
     * Stays null until the first data emission; `onBackPressed` uses it to choose between leaving
     * full screen and closing.
     */
    private GrammarIntroduceFragment grammarIntroduceFragment;

    private void addDataObserve() {

        // The ViewModel's loading flag drives the activity's loading indicator.
        grammarViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);

        grammarViewModel.getGrammarMainBeanLiveData().observe(this, grammarMainBean -> {

            // A null result shows a toast and builds nothing, so the pager stays empty.
            if (grammarMainBean == null) {
                showToast("数据不存在！");
                return;
            }

            GrammarMainBean.GrammarColumnInfoBean grammarColumnInfo = grammarMainBean.getGrammarColumnInfo();

            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_head_image), grammarColumnInfo.getImageUrl());
            getTextView(R.id.tv_name).setText(grammarColumnInfo.getColumnName());
            // Builds the summary line. For example, 1200 people, 3 finished and 10 in total gives
            // "1200人参与学习     学习进度 3/10".
            getTextView(R.id.tv_count).setText(grammarColumnInfo.getTotalPeopleNum() + "人参与学习     学习进度 " + grammarColumnInfo.getAlreadyFirstNum() + "/" + grammarColumnInfo.getTotalFirstNum());

            List fragmentList = new ArrayList<>();

            // The introduction's callback switches the pager to index 1, the catalog page.
            grammarIntroduceFragment = GrammarIntroduceFragment.newInstance(grammarMainBean.getGrammarColumnInfo(), () -> {
                //跳转目录
                mViewPager.setCurrentItem(1);
            });
            fragmentList.add(grammarIntroduceFragment);
            // Page order is introduction first, catalog second. Index 1 is used as "catalog" in
            // the callback above and in the final `setCurrentItem`.
            fragmentList.add(GrammarListFragment.newInstance(grammarColumnInfo.getColumnName(), grammarColumnInfo.getId(), mDefExpandType));

            // The titles array must match the order of `fragmentList`. Every emission creates a
            // new adapter and new fragments.
            mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                    getApplicationContext(), new String[]{"简介", "目录"});
            mFragmentAdapter.setsFragments(fragmentList);

            mViewPager.setAdapter(mFragmentAdapter);
            mTablayout.setupWithViewPager(mViewPager);

            // Replaces each tab's view with the adapter's custom view, so the title colour can be
            // changed through `tab_title_btn` in the selection listener.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTablayout.getTabAt(i);
                if (tab != null) {
                    View tabItemView = mFragmentAdapter.getTabView(i, 19);
                    if (i == 0) {
                        tabItemView.setSelected(true);
                    }
                    tab.setCustomView(tabItemView);
                }
            }

            // After setup the pager moves from the introduction to the catalog, so the catalog is
            // what the user sees first.
            mViewPager.setCurrentItem(1);

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grammar_study_activity;
    }

    @Override
    public void onBackPressed() {
        // Once the data has loaded, back is passed to the introduction fragment to leave full
        // screen; before that, it closes the activity.
        if (grammarIntroduceFragment != null) {
            grammarIntroduceFragment.exitFullScreen();
        } else {
            finish();
        }
    }

    /**
     * 保存用户点击数据
     */
    private void saveUserClick(String catalogName, String catalogId, String content, String contentId) {
        // Column name and id are fixed for this entry point; only the catalog and content fields
        // come from the arguments.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("初中英语首页入口");
        kvBean.setColumnId("10037");

        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);

        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        // Event time is the current epoch time in milliseconds, stored as a string.
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        // The bean is serialised to JSON with fastjson and handed to `Utils.saveActionData`.
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

}
