/*
 * Shows a paged list of daily sentences for one year and month, with a drop-down menu for picking
 * the year and then the month. getData and the load-more listener both ask the presenter for a
 * page, and their success callbacks feed showListData. showListData rebuilds the adapter on page 1
 * and appends on later pages. The fields mYear and mMonth carry the chosen period between the
 * menu, refresh, load-more and retry paths, and mYear of 0 means no year has been picked yet.
 * Error callbacks use a toast once a list is on screen, and otherwise put a tip view in the list
 * whose click retries the load.
 */
package com.evrovo.yyb.main.sentence;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.choosebook.SwitchMenuAdapter;
import com.evrovo.choosebook.SwitchMenuItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.sentence.model.SentenceItem;
import com.evrovo.yyb.main.sentence.model.SentencePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen bound to SentencePresenter, which does the fetching and keeps the page index and total
 * page count that showListData reads.
 */
public class SentenceListActivity extends BaseActivity<SentencePresenter> {

    private MRecyclerView mMenuRecyclerView;
    private ImageView mIvYear, mIvMonth;
    private MRecyclerView mRecyclerView;
    private SwitchMenuAdapter mMenuAdapter;
    private SentenceAdapter mAdapter;
    private List<SwitchMenuItem> yearList;
    /**
     * Last selected row in the year menu and in the month menu. A value of -1 means nothing is
     * selected, so showMenu highlights no row.
     */
    private int versionPosition = -1, gradePosition = -1;
    private TextView mTvYear, mTvMonth;

    /**
     * mYear stays 0 until a year is tapped in the menu. mMonth is 1-based and starts as the
     * current month in initView.
     */
    private int mYear, mMonth;
    /**
     * Read from the intent extra and passed on to SentenceActivity. It is null when the
     * one-argument newIntent was used.
     */
    private String mEntrance;

    public static Intent newIntent(Context context) {
        return new Intent(context, SentenceListActivity.class);
    }

    public static Intent newIntent(Context context, String entrance) {
        Intent intent = new Intent(context, SentenceListActivity.class);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    /**
     * Loads the list for a 1-based month and shows the list's loading state first. The presenter
     * resolves which page it requests, and success goes through showListData.
     */
    private void getData(int year, int month) {
        mRecyclerView.showLoading();
        mPresenter.getSentenceList(year, month, new BaseHttpViewListener<SentenceItem>() {
            @Override
            public void setSuccess(@Nullable SentenceItem itemLevelTwo, @Nullable List<SentenceItem> list, int totalNumber, Object... params) {
                showListData(list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                mRecyclerView.refreshComplete();
                // A non-null adapter means rows are already shown, so the error goes into a toast
                // and leaves the list intact. Without one, the list itself shows a tip that
                // tipsClick can retry.
                if (mAdapter != null) {
                    // The message is matched by substring against two fixed texts, and each gets
                    // its own wording. Any other message is shown as received.
                    if (errorItem.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(errorItem.getMsg());
                    }
                } else {
                    if (errorItem.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(SentenceListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(SentenceListActivity.this, 98))
                                .setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(SentenceListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(SentenceListActivity.this, 98))
                                .setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        // Catch-all: reuses the list's own error tip with the server message as
                        // its text.
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Shared success path for getData and load-more. It relies on the presenter's page index
     * already reflecting the page just received.
     */
    private void showListData(List<SentenceItem> list) {
        mRecyclerView.refreshComplete();
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            // Page 1 means a fresh load, such as a first load, refresh, new month or retry. A new
            // adapter replaces the old rows, and the click listener is bound to it.
            mAdapter = new SentenceAdapter(this, list);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the tapped sentence, carrying the entrance value this screen was
                    // started with.
                    startActivity(SentenceActivity.newIntent(SentenceListActivity.this, mAdapter.getItem(position), mEntrance));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
        } else {
            // The list's no-more footer is hidden after a first page and enabled after any later
            // page.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                // The null check guards against a later page arriving when page 1 never built an
                // adapter.
                if (mAdapter != null)
                    mAdapter.add(list.get(i));
            }
        }
        // When the page index reaches the total page count, load-more turns off. For example, page
        // 3 of 3 gives false, while page 2 of 3 gives true.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() >= mPresenter.getBasePagerItem().getTotalPage() ? false : true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sentence_fragment;
    }

    @Override
    protected void initView() {
        setToolBarTitle("每日一句");
        // Reports an analytics click event each time the screen is set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "sentenceList", "sentenceList", "sentenceList");
        mEntrance = getIntent().getStringExtra("entrance");
        // The presenter is created here, before the list listener and initData can call it.
        mPresenter = new SentencePresenter(this);
        mMenuRecyclerView = getMRecyclerView(R.id.recyclerview_menu);
        mMenuRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        mIvYear = getImageView(R.id.iv_year);
        mIvMonth = getImageView(R.id.iv_month);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Before any year is picked, a refresh uses today's year and month. After that it
                // reloads the chosen period.
                if (mYear == 0) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month the
                    // requests use. For example, May is 4 and becomes 5.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    getData(year, month);
                } else {
                    getData(mYear, mMonth);
                }
            }

            @Override
            public void onLoadMore() {
                // With no year picked yet, falls back to the current year, as the first load does.
                mPresenter.getNextSentenceList(mYear == 0 ? Calendar.getInstance().get(Calendar.YEAR) : mYear, mMonth, new BaseHttpViewListener<SentenceItem>() {
                    @Override
                    public void setSuccess(@Nullable SentenceItem itemLevelTwo, @Nullable List<SentenceItem> list, int totalNumber, Object... params) {
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        mRecyclerView.refreshComplete();
                        if (mAdapter != null) {
                            if (errorItem.getMsg().contains("连接超时")) {
                                showNetErrorToast("网络不给力,请稍后再试");
                            } else if (errorItem.getMsg().contains("请连接网络")) {
                                showNetErrorToast("没有连接到网络");
                            } else {
                                showToast(errorItem.getMsg());
                            }
                        } else {
                            if (errorItem.getMsg().contains("连接超时")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2)
                                        .setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(SentenceListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(SentenceListActivity.this, 98))
                                        .setTipsText("网络不给力点击重试"));
                                mRecyclerView.showNoNetwork();
                            } else if (errorItem.getMsg().contains("请连接网络")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2)
                                        .setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(SentenceListActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(SentenceListActivity.this, 98))
                                        .setTipsText("没有连接到网络"));
                                mRecyclerView.showNoNetwork();
                            } else {
                                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
                            }
                        }
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Runs when the error or no-network tip is tapped. It retries with the same year
                // fallback as load-more.
                getData(mYear == 0 ? Calendar.getInstance().get(Calendar.YEAR) : mYear, mMonth);
            }
        });
        // Both boxes route to onClick. versions_box opens the year menu and grade_box opens the
        // month menu.
        $(R.id.versions_box).setOnClickListener(this);
        $(R.id.grade_box).setOnClickListener(this);
        mTvYear = getTextView(R.id.versions_tv);
        mTvMonth = getTextView(R.id.grade_tv);
        // Sets the starting month so load-more and retry have a valid 1-based month before the
        // user picks one.
        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        yearList = new ArrayList<>();
        // Builds years from 2010 through the current year inclusive, which is currentYear − 2010 +
        // 1 entries. Key and value both hold the year text, and the key is what gets parsed back.
        for (int i = 2010; i <= currentYear; i++) {
            yearList.add(new SwitchMenuItem().setKey(i + "").setValue(i + ""));
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        // The first load is always the current month. mYear stays 0 here, so the menu labels stay
        // unset.
        getData(currentYear, month);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.versions_box) {
            // Toggles the drop-down before calling showMenu, so showMenu sees the new visibility
            // when it picks the arrow icons.
            $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            showMenu(0);
        } else if (v.getId() == R.id.grade_box) {
            // The month menu depends on the chosen year, so it stays closed until mYear is set.
            if (mYear == 0) {
                showToast("请选择年份！");
                return;
            }
            $(R.id.menu_box).setVisibility($(R.id.menu_box).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            showMenu(1);
        }
    }

    /**
     * Fills the shared menu list. A type of 0 gives years and any other value gives months. The
     * arrow of the open menu points up only while menu_box is visible, and the other arrow always
     * points down.
     */
    private void showMenu(int type) {
        int position = -1;
        if (type == 0) {
            position = versionPosition;
            // Each opening builds a new adapter from yearList, so the selection shown comes only
            // from versionPosition.
            mMenuAdapter = new SwitchMenuAdapter(this, yearList);
            mIvYear.setBackgroundResource($(R.id.menu_box).getVisibility() == View.VISIBLE ? R.drawable.arrow_blue_up : R.drawable.arrow_gray_down);
            mIvMonth.setBackgroundResource(R.drawable.arrow_gray_down);
        } else {
            mIvYear.setBackgroundResource(R.drawable.arrow_gray_down);
            mIvMonth.setBackgroundResource($(R.id.menu_box).getVisibility() == View.VISIBLE ? R.drawable.arrow_blue_up : R.drawable.arrow_gray_down);
            // The month menu is built only if some menu adapter already exists, that is, after the
            // year menu has been shown at least once.
            if (mMenuAdapter != null) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                List<SwitchMenuItem> uList = new ArrayList<>();
                int i;
                // For the current year, only months that have begun are offered. For example, in
                // May currentMonth is 4, so the loop adds 1 to 5. Any other year gets all 12
                // months.
                if (mYear == currentYear) {
                    for (i = 1; i <= (currentMonth + 1); i++) {
                        uList.add(new SwitchMenuItem().setKey(i + "月").setValue(i + ""));
                    }
                } else {
                    for (i = 1; i < 13; i++) {
                        uList.add(new SwitchMenuItem().setKey(i + "月").setValue(i + ""));
                    }
                }
                mMenuAdapter = new SwitchMenuAdapter(this, uList);
                position = gradePosition;
            }

        }
        mMenuRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // The listener is bound to the adapter just built. Inside it, position refers to the
        // tapped row, not the local highlight position.
        mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type == 0) {
                    versionPosition = position;
                    // The year is parsed from the item key. Choosing a year opens the month menu
                    // right away, without closing the drop-down.
                    mYear = Integer.parseInt(mMenuAdapter.getItem(position).getKey());
                    mTvYear.setText(mMenuAdapter.getItem(position).getKey() + "年");
                    mTvYear.setTextColor(ContextCompat.getColor(SentenceListActivity.this, R.color.yybColorPrimary));
                    showMenu(1);
                } else {
                    gradePosition = position;
                    // The month is parsed from the value, because the key carries the 月 suffix.
                    // For example, key "3月" has value "3".
                    mMonth = Integer.parseInt(mMenuAdapter.getItem(position).getValue());
                    mTvMonth.setText(mMonth + "月");
                    mTvMonth.setTextColor(ContextCompat.getColor(SentenceListActivity.this, R.color.yybColorPrimary));
                    // Choosing a month triggers a fresh load for the chosen year and month, then
                    // closes the drop-down and resets the month arrow.
                    getData(mYear, mMonth);
                    $(R.id.menu_box).setVisibility(View.GONE);
                    mIvMonth.setBackgroundResource(R.drawable.arrow_gray_down);
                }
            }
        });
        mMenuRecyclerView.setAdapter(mMenuAdapter);
        Utils.runLayoutAnimation(mMenuRecyclerView, R.anim.layout_animation_fall_down);
        // Restores the saved highlight only when a row was selected earlier, because -1 marks no
        // selection.
        if (position >= 0)
            mMenuAdapter.setCurrentPosition(position);
    }
}
