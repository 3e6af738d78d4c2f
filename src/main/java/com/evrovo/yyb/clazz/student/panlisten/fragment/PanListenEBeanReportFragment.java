/*
 * Ranking tab showing the top entries of either the weekly or the daily audio ranking. The type
 * argument picks the list: 1 reads the week ranking, any other value the day ranking. The list
 * starts in a loading state and is filled only when the host calls onRefreshView with a response
 * or an error. The "more" link opens the full ranking screen for the same type and is made visible
 * once data is shown.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenTimeRankingActivity;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenEBeanReportAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;

import java.util.List;

public class PanListenEBeanReportFragment extends BaseFragment {
    
    private MRecyclerView mReportRecyclerView;
    private PanListenEBeanReportAdapter mReportAdapter;

    private TextView mMoreTextView;
    
    /**
     * 1 selects the week ranking; anything else, including the default 0, selects the day ranking.
     */
    private int mType;
    
    public static PanListenEBeanReportFragment newInstance(int type) {
        
        PanListenEBeanReportFragment fragment = new PanListenEBeanReportFragment();
        
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        
        fragment.setArguments(bundle);
        
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_ebean_report;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        
        mType = getArguments().getInt("type", 0);
        mReportRecyclerView = rootView.findViewById(R.id.report_recyclerview);
        mReportRecyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is disabled and nested scrolling is off, so the short list is meant
        // to scroll with its parent.
        mReportRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mReportRecyclerView.showLoading();
        
        mMoreTextView = rootView.findViewById(R.id.more_textview);
        // Passes the same type so the full ranking screen shows the same period.
        mMoreTextView.setOnClickListener(v -> startActivity(PanListenTimeRankingActivity.newIntent(getActivity(), mType)));
        
    }

    @Override
    protected void detoryViewAndThing() {
        
    }
    
    
    public void onRefreshView(PanListenUserRankingResp resp, HttpErrorItem errorItem) {
        
        // Returns early if called before initViewsAndEvents has created the views.
        if(null == mReportRecyclerView) {
            return;
        }

        mReportRecyclerView.refreshComplete();

        // Stays null when the response, the selected ranking or its list is missing, which is then
        // handled like an empty result.
        List<PanListenUserRankingInfo> rankingInfoList = null;
        if(null != resp) {
            if(mType == 1) {
                if(null != resp.getAudioWeekRankList()) {
                    rankingInfoList = resp.getAudioWeekRankList().getAudioRankList();
                }
            } else {
                if(null != resp.getAudioDayRankList()) {
                    rankingInfoList = resp.getAudioDayRankList().getAudioRankList();
                }
            }
        }

        // With no entries, an error item takes precedence over the plain empty state.
        if(TextTools.isEmpty(rankingInfoList)) {
            if(null != errorItem) {
                mReportRecyclerView.handleHttpError(errorItem);
            } else {
                mReportRecyclerView.showEmpty();
            }
            return;
        }

        // Shows at most 10 entries: 25 entries give subList(0, 10), 7 give subList(0, 7). subList
        // is a view backed by the response's list, not a copy.
        mReportAdapter = new PanListenEBeanReportAdapter(this.getContext(),
                rankingInfoList.subList(0, rankingInfoList.size() <= 10 ? rankingInfoList.size() : 10));

        mReportRecyclerView.setAdapter(mReportAdapter);

        // The "more" link appears only after real data is shown, not on error or empty.
        if(null != mMoreTextView && mMoreTextView.getVisibility() != View.VISIBLE) {
            mMoreTextView.setVisibility(View.VISIBLE);
        }
    }
}
