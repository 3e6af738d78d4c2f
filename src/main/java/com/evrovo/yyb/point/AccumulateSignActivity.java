/*
 * Shows a fixed list of cumulative sign-in milestones and their point rewards in a pull-to-refresh
 * list. initView sets the toolbar title, reports a Umeng click event and wires refresh back to
 * initData. initData builds the rows locally, with no network call, and installs a new layout
 * manager and AccumulateSignAdapter each time it runs.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计签到
 */

public class AccumulateSignActivity extends BaseActivity {

    MRecyclerView myRecyclerView;
    AccumulateSignAdapter mAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccumulateSignActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.accumulate_sign_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("累计签到");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "accumulateSign", "accumulateSign", "accumulateSign");
        myRecyclerView = getMRecyclerView(R.id.recyclerview);

        myRecyclerView.setPullRefreshEnabled(true);

        // Pull-to-refresh re-runs initData, which rebuilds the same 13 rows; load-more and tips
        // clicks do nothing.
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
            }
        });
    }

    @Override
    protected void initData() {
        // Each row is a two-element array, milestone text first and reward text second, read in
        // that order by AccumulateSignAdapter.
        List<String[]> list = new ArrayList<>();
        // Row i gets (i+1)*100 days and (i+1)*200 points, e.g. i = 0 gives 100 days and 200
        // points, and i = 12 gives 1300 days and 2600 points.
        for (int i = 0; i < 13; i++) {
            list.add(new String[]{"累计签到" + (i * 100 + 100) + "天", "奖励" + (i * 200 + 200) + "积分"});
        }
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter = new AccumulateSignAdapter(this, list);
        myRecyclerView.setAdapter(mAdapter);
    }
}
