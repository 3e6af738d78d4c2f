/*
 * Lists the current user's dubbing vouchers and keeps the global voucher count in GloableParams in
 * step with them. initData creates a DubbingShowPresenter and queries by user id. On success the
 * callback sums the entries, stores the total and binds a new adapter, or shows an empty tip; on
 * error it shows the server message as a toast. Tapping an entry opens the voucher detail for a
 * result, and a result code of 2 from it reruns the whole load.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbing.adapter.MyCardTicketAdapter;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.activities.dubbingshow.DubbingTicketDetailActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 我的配音券页面
 *
 */
public class MyCardTicketActivity extends BaseActivity<DubbingShowPresenter> {
    private MRecyclerView mRecyclerView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyCardTicketActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,"myCardTicket","myCardTicket","myCardTicket");
        setToolBarTitle("我的配音券");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // A new presenter is created on every load, including reloads from onActivityResult,
        // replacing the earlier one.
        mPresenter = new DubbingShowPresenter(this);
        mPresenter.queryCardVoucher(GloableParams.getCurrUserId(), new BaseHttpViewListener<CardVoucherBean>() {

            @Override
            public void setSuccess(@Nullable CardVoucherBean data, @Nullable List<CardVoucherBean> dataList, int total, Object... page) {
                if (dataList != null && dataList.size() > 0) {
                    // Total vouchers across all entries; nums 2 and 3 give 5. An empty list
                    // resets the global count to zero.
                    int dubbingNum = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        int num = dataList.get(i).getNum();
                        dubbingNum += num;
                    }
                    GloableParams.setDubbingNum(dubbingNum);

                    // A fresh adapter is built on each successful load instead of updating the old
                    // one.
                    mAdapter = new MyCardTicketAdapter(MyCardTicketActivity.this, dataList);
                    // The clicked position is not passed on, so every entry opens the same detail
                    // screen with request code 0.
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //查看配音券详情
                            startActivityForResult(DubbingTicketDetailActivity.newIntent(MyCardTicketActivity.this), 0);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    GloableParams.setDubbingNum(0);
                    mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据"));
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... page) {
                // Only a toast is shown; the list keeps whatever it showed before.
                showToast(error.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 triggers a reload; the request code is not checked.
        if(resultCode == 2){
            initData();
        }
    }

    /**
     * Replaced on every successful load.
     */
    MyCardTicketAdapter mAdapter;
}
