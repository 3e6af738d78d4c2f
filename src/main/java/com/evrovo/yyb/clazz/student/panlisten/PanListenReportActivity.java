/*
 * Shows a listening report: today's and total listening values come from the PanListenMgr
 * singleton, and a list of report sections comes from its leaderboard data, with up to three tab
 * labels above the list. A tab is shown only when its leaderboard field is non-empty, and clicking
 * a tab smooth-scrolls the list to a fixed position. Scrolling the list changes which tab is
 * highlighted through the scroll listener. The activity is registered with EventBus so a play-time
 * refresh event re-reads both duration values, and it is unregistered in onDestroy. If the manager
 * has no leaderboard response, the screen finishes before any view is set up.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenReportAdapter;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenLeaderboardResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanListenReportActivity extends BaseActivity implements View.OnClickListener{


    private TextView mDayDurationTextview;

    private TextView mTotalDurationTextView;

    private TextView mRankingTextView;
    private TextView mRecordTextView;
    private TextView mFavoritesTextView;



    private MRecyclerView mRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;

    private LinearSmoothScroller mLinearSmoothScroller;

    /**
     * First-visible position that the scroll listener last handled. It starts at the int default
     * 0, so nothing is re-highlighted until another item becomes the first visible one.
     */
    private int mLastPos;
    /**
     * Highlights the tab for the first visible item, and only when that item changes. Returning to
     * position 0 is applied 300 ms later if still current; other positions are applied at once.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This runs on each scroll state change (start, settle, idle), not on each scrolled
            // pixel, so the highlight follows the list only at those moments.
            int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            if(mLastPos != firstItemPosition) {
                if(firstItemPosition == 0) {
                    recyclerView.postDelayed(()-> {
                        if(mLastPos == firstItemPosition) {
                            selectTab(firstItemPosition);
                        }
                    }, 300L);
                } else {
                    selectTab(firstItemPosition);
                }
                mLastPos = firstItemPosition;
            }
        }
    };

    /**
     * The subject code is stored under "subject", and initView reads it back to hand it to the
     * report adapter.
     */
    public static Intent newIntent(Context context, String subjectCode) {
        Intent intent = new Intent(context, PanListenReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subject", subjectCode);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_report;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolBarTitle("收听报告");
        // Finishing here returns before any view is looked up, so the view fields stay null.
        // onMessage and onDestroy check for that null state.
        PanListenLeaderboardResp leaderboardResp = PanListenMgr.getInstance().getLeaderboardResp();
        if(leaderboardResp == null) {
            finish();
            return;
        }
        mDayDurationTextview = findViewById(R.id.today_value_textview);
        mDayDurationTextview.setText(String.valueOf(PanListenMgr.getInstance().getTodayListen()));
        mTotalDurationTextView = findViewById(R.id.grand_total_value_textview);
        mTotalDurationTextView.setText(String.valueOf(PanListenMgr.getInstance().getSumListen()));


        // Each of rank, listen and favorites controls one tab. A hidden tab leaves its field null,
        // and selectTab and the initial highlighting below test for that null.
        if(TextTools.isEmpty(leaderboardResp.getRank())) {
            findViewById(R.id.ranking_textview).setVisibility(View.GONE);
        } else {
            mRankingTextView = findViewById(R.id.ranking_textview);
            mRankingTextView.setOnClickListener(this);
        }
        if(TextTools.isEmpty(leaderboardResp.getListen())) {
            findViewById(R.id.record_textview).setVisibility(View.GONE);
        } else {
            mRecordTextView = findViewById(R.id.record_textview);
            mRecordTextView.setOnClickListener(this);
            // With the ranking tab hidden, the record tab is the first visible tab, so it starts
            // highlighted.
            if(mRankingTextView == null) {
                mRecordTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                mRecordTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        if(TextTools.isEmpty(leaderboardResp.getFavorites())) {
            findViewById(R.id.favorites_textview).setVisibility(View.GONE);
        } else {
            mFavoritesTextView = findViewById(R.id.favorites_textview);
            mFavoritesTextView.setOnClickListener(this);
            // Favorites starts highlighted only when it is the sole visible tab.
            if(mRankingTextView == null && mRecordTextView == null) {
                mFavoritesTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                mFavoritesTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

        mRecyclerView = findViewById(R.id.recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        List<PanListenReportAdapter.ReportInfo> reportInfoList = PanListenMgr.getInstance().getLeaderboardReportList();
        // The adapter receives the subject code from the intent, the report list from the manager
        // and the recycler view itself.
        PanListenReportAdapter reportAdapter = new PanListenReportAdapter(getApplicationContext(), getIntent().getStringExtra("subject"), reportInfoList, mRecyclerView);
        mRecyclerView.setAdapter(reportAdapter);

        // With more than two sections, the list jumps to item 1 and returns to item 0 after 50 ms.
        // Any Throwable thrown here is swallowed.
        if (reportInfoList != null && reportInfoList.size() > 2) {
            try {
                mRecyclerView.scrollToPosition(1);
                mRecyclerView.postDelayed(() -> mRecyclerView.scrollToPosition(0), 50L);
            } catch (Throwable e){}
        }

        // SNAP_TO_START aligns the target item with the top of the list. That item then becomes
        // the first visible one, so the scroll listener highlights the same tab that was clicked,
        // as long as the list can scroll that far.
        mLinearSmoothScroller = new LinearSmoothScroller(getApplicationContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // The listener is attached after 500 ms, which is after the 50 ms jump back to item 0
        // above.
        mRecyclerView.postDelayed(() -> mRecyclerView.addOnScrollListener(mScrollListener), 500L);

        try {
            // If registration throws, the exception is ignored and refresh events are simply not
            // received.
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tab maps to a fixed position (0, 1 or 2) whether or not the other tabs are hidden.
        // For example, with ranking hidden, the record tab still scrolls to item 1.
        int id = view.getId();
        if(id == R.id.ranking_textview) {
            moveToPosition(0);
        } else if(id == R.id.record_textview) {
            moveToPosition(1);
        } else if(id == R.id.favorites_textview) {
            moveToPosition(2);
        }
    }

    /**
     * Only the label whose index equals position gets colorPrimary and bold; the others get
     * colorItemValue and normal. For example, with first visible item 3, all three labels are
     * drawn normal.
     */
    private void selectTab(int position) {
        if(mRankingTextView != null) {
            mRankingTextView.setTextColor(getResources().getColor(position == 0 ? R.color.colorPrimary : R.color.colorItemValue));
            mRankingTextView.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.BOLD : Typeface.NORMAL));
        }
        if(mRecordTextView != null) {
            mRecordTextView.setTextColor(getResources().getColor(position == 1 ? R.color.colorPrimary : R.color.colorItemValue));
            mRecordTextView.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.BOLD : Typeface.NORMAL));
        }
        if(mFavoritesTextView != null) {
            mFavoritesTextView.setTextColor(getResources().getColor(position == 2 ? R.color.colorPrimary : R.color.colorItemValue));
            mFavoritesTextView.setTypeface(Typeface.defaultFromStyle(position == 2 ? Typeface.BOLD : Typeface.NORMAL));
        }
    }


    /**
     * Runs on the main thread. The values are re-read from the manager, not from the event, and
     * the null checks cover a screen that finished early in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshPanListenPlayTimeEvent event) {

        if(mDayDurationTextview != null) {
            mDayDurationTextview.setText(String.valueOf(PanListenMgr.getInstance().getTodayListen()));
        }
        if(mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(String.valueOf(PanListenMgr.getInstance().getSumListen()));
        }
    }




    /**
     * One LinearSmoothScroller is reused for every scroll, and its target must be set before
     * startSmoothScroll. This needs initView to have created the scroller.
     */
    public void moveToPosition(int n) {
        mLinearSmoothScroller.setTargetPosition(n);

        mLinearLayoutManager.startSmoothScroll(mLinearSmoothScroller);
    }

    /**
     * Returns the height in pixels from the current display metrics.
     */
    private int getScreenHeight() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        return metric.heightPixels;
    }


    /**
     * Looks up the platform dimension "status_bar_height" by name. If the identifier is not found
     * (id 0), the method returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        @SuppressLint({"DiscouragedApi", "InternalInsetResource"}) int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * The floating widget is attached while the activity is started and detached again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FloatingMgr.getInstance().attach(PanListenReportActivity.this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(PanListenReportActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener and unregisters from EventBus. Any Throwable is ignored, for
        // example when initView finished before registering.
        try {
            if(mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }
}
