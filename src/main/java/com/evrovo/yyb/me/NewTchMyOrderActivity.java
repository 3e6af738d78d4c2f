/*
 * Teacher order screen that shows a fixed list of ten rows in a recycler view. initView sets the
 * title and background, turns off pull-to-refresh and load-more, and registers a listener whose
 * callbacks do nothing. initData then builds ten strings and hands them to NewTchMyOrderAdapter.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class NewTchMyOrderActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewTchMyOrderActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        setToolBarTitle("我的订单");
        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg3));
        // With both gestures disabled, the empty callbacks below leave the list unchanged in any
        // case.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {

            }
        });
    }

    private MRecyclerView mRecyclerView;
    NewTchMyOrderAdapter mAdapter;
    @Override
    protected void initData() {

        List<String> mDatas = new ArrayList<>();
        // Items are the strings "0" to "9"; the adapter binds nothing from them, so only their
        // count matters.
        for (int i = 0; i < 10; i++) {
            mDatas.add(i + "");
        }
        mAdapter = new NewTchMyOrderAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }
}
