/*
 * Shows a word-game ranking screen as a ViewPager of ranking fragments: an overall board always,
 * and a second board when the current user has a class id. The opening intent can ask for that
 * second board to be selected first. Clicks go to back, a break-through button or sharing, and
 * sharing takes its id from the visible fragment before falling back to the book id. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and forwards like and unlike
 * events to every ranking fragment it built.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.dialog.EasyWordRankingShareDialog;
import com.evrovo.yyb.easyword.fragment.EWRankingFragment;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EWRankingActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {
    /**
     * Built in addFragments and later read by the share click and by onMessage, so it holds
     * nothing until initData has run.
     */
    private List<Fragment> mFragmentList;
    private TextView mShareTextView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;

    public static Intent newIntent(Context context) {
        return newIntent(context, false);
    }

    /**
     * The flag only takes effect when a second tab exists. Without a class id it is ignored and
     * the overall board shows.
     */
    public static Intent newIntent(Context context, boolean isClassRanking) {
        Intent intent = new Intent(context, EWRankingActivity.class);
        intent.putExtra("is_class_ranking", isClassRanking);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_ranking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        // Any Throwable from register is swallowed so the screen still opens. If registration
        // fails, like events simply never arrive.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mShareTextView = findViewById(R.id.share_btn);
        mShareTextView.setOnClickListener(this);
        findViewById(R.id.break_through_btn).setOnClickListener(this);

        getTextView(R.id.update_time_textview).setText("");

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than earlier, which is why the click handler checks
        // it for null.
        mPresenter = new EasyWordPresenter(this);
        EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookName())) {
            getTextView(R.id.version_textview).setText(bookInfo.getBookName());
        }
        // addFragments uses the tab layout and pager found in initView, so initView must already
        // have run.
        addFragments();
    }

    private void addFragments() {
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        mFragmentList.add(EWRankingFragment.newInstance(1));
        titleList.add("总榜");
        // The second board is built with type 2. Its title depends on whether this is the teacher
        // app.
        if (!TextUtils.isEmpty(GloableParams.getCurrUserClazzId())) {
            mFragmentList.add(EWRankingFragment.newInstance(2));
            titleList.add(GloableParams.isIsTeacherApp() ? "我的学生" : "班级榜");
        }
        // With only the overall board, the tab strip is hidden and the pager shows a single page.
        if (mFragmentList.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        }
        // Titles are added in the same order as the fragments, so title i labels page i.
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);

        int currentIndex = 0;
        // 只有两个标签页时并且传了参数, 设置指定榜的tab位置
        if (mFragmentList.size() > 1 && getIntent().getBooleanExtra("is_class_ranking", false)) {
            // For example, a user with a class id opened through newIntent(ctx, true) lands on
            // page 1. The same request with no class id stays on page 0.
            currentIndex = 1;
        }
        // The page is selected before the tabs are built, so the loop below can compare each index
        // with getCurrentItem and style the chosen tab.
        mViewPager.setCurrentItem(currentIndex);
        mTabLayout.setupWithViewPager(mViewPager, false);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabForItem = mTabLayout.getTabAt(i);
            if (tabForItem != null) {
                tabForItem.setCustomView(mFragmentAdapter.getTabViewForOrangeMarker(null, i, (i == mViewPager.getCurrentItem())));
            }
        }
        // The listener restyles each tab's existing custom view in place by passing it back to the
        // adapter with the new selected state. Reselecting a tab changes nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    mFragmentAdapter.getTabViewForOrangeMarker(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null) {
                    mFragmentAdapter.getTabViewForOrangeMarker(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onSuccess(EasyWordViewBean result, List<EasyWordViewBean> lists, Object... object) {

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.break_through_btn:
                // 有单元记录时进入该单元, 否则打开通关地图
                String[] record = mPresenter != null ? mPresenter.getUnitRecord() : null;
                if (record != null && record.length >= 3) {
                    startActivity(EWWordLadderActivity.newIntent(this, record[0], record[1], record[2], ""));
                } else {
                    startActivity(EWBreakthroughMapActivity.newIntent(this));
                }
                break;

            case R.id.share_btn:
                String qiaoxueId = null;
                int currentIndex = mViewPager != null ? mViewPager.getCurrentItem() : -1;
                // For example, with two tabs and page 1 showing, the id comes from the second
                // fragment. If that id is empty the book id is used, and if both are empty a toast
                // is shown and no dialog opens.
                Fragment fragment = currentIndex >= 0 && currentIndex < mFragmentList.size() ? mFragmentAdapter.getItem(currentIndex) : null;
                if (fragment != null && fragment instanceof EWRankingFragment) {
                    qiaoxueId = ((EWRankingFragment) fragment).getQiaoxueId();
                }
                if (TextUtils.isEmpty(qiaoxueId)) {
                    EasyWordBookInfo bookInfo = mPresenter != null ? mPresenter.getEasyWordBookInfo() : null;
                    qiaoxueId = bookInfo != null ? bookInfo.getBookId() : null;
                }
                if (TextUtils.isEmpty(qiaoxueId)) {
                    showToast("参数错误, 暂不能进行分享");
                    return;
                }
                EasyWordRankingShareDialog.showDialog(EWRankingActivity.this, qiaoxueId);
                break;
        }
    }

    /**
     * Only raises visibility and never hides the button. It does nothing when the button is
     * already visible.
     */
    public void showShareBtn() {
        if (mShareTextView != null && mShareTextView.getVisibility() != View.VISIBLE) {
            mShareTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread, so the fragments can update their views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Types are matched ignoring case and any other type is ignored. The added flag is true
        // for AddLike and false for CancelLike.
        if ("AddLike".equalsIgnoreCase(event.getType()) || "CancelLike".equalsIgnoreCase(event.getType())) {
            if (TextTools.isEmpty(mFragmentList)) {
                return;
            }
            // Every ranking fragment gets the change, not just the visible one, so both boards
            // reflect the new like count.
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof EWRankingFragment) {
                    ((EWRankingFragment) fragment).onChangeLikeStatus(event.getId(), event.getNum(), "AddLike".equalsIgnoreCase(event.getType()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister errors are swallowed, just as registration errors are in onCreate.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }


}
