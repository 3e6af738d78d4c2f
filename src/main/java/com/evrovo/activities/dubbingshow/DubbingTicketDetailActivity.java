/*
 * Shows the user's dubbing tickets: initData requests the ticket records, computes the remaining
 * count, stores it globally and lists the records, or shows an empty tip. The buy button opens the
 * payment screen, and a local "DUBING_SHOW_BUY_SUCCESS" broadcast reloads the records and sets
 * result code 2.
 */
package com.evrovo.activities.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.DubbingTicketDetailAdapter;
import com.evrovo.activities.dubbingshow.model.DubbingTicketBean;
import com.evrovo.activities.dubbingshow.model.DubbingTicketDetailBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;

import java.util.List;

/**
 * 配音券详情界面
 */

public class DubbingTicketDetailActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Header text with the remaining ticket total; it is updated only when the record list is
     * non-empty.
     */
    private TextView dubbingTicketCount;
    private DubbingTicketDetailAdapter mAdapter;
    private BroadcastReceiver mBroadcastReceiver;

    public static Intent newIntent(Context context) {
        return new Intent(context, DubbingTicketDetailActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_ticket_detail;
    }

    @Override
    protected void initView() {
        setToolBarTitle("配音券详情");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "dubbingTicketDetail", "dubbingTicketDetail", "dubbingTicketDetail");
        getButton(R.id.btn_to_buy).setOnClickListener(this);
        dubbingTicketCount = getTextView(R.id.tv_dubbing_ticket_count);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0, 1, getResources().getColor(R.color.gray1)));

        // On the purchase broadcast, reloads the list and records result code 2, which the opening
        // screen receives when this one finishes.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
                DubbingTicketDetailActivity.this.setResult(2);
            }
        };
        IntentFilter intentFilter = new IntentFilter("DUBING_SHOW_BUY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_to_buy) {
            // Opens the payment flow with type 2 and an empty PaySubmitBean.
            BroadcastUtils.openPayActivity(DubbingTicketDetailActivity.this, 2, new PaySubmitBean());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initView to stop delivery once the screen is destroyed.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void initData() {
        // A new presenter is created on every call, including reloads triggered by the broadcast.
        mPresenter = new NationwideDubbingShowPresenter(this);

        mPresenter.queryTicketList(GloableParams.getCurrUserId(), new BaseHttpViewListener<DubbingTicketBean>() {
            @Override
            public void setSuccess(@Nullable DubbingTicketBean bean, @Nullable List<DubbingTicketBean> dubbingTicketBean, int methodTag, Object... args) {
                getTextView(R.id.tv_info).setText(bean.getInfo());
                if (bean.getDubbingTicketDetailBeanList() != null && bean.getDubbingTicketDetailBeanList().size() > 0) {
                    //统计剩余配音券
                    int ticketCount = 0;
                    for (int i = 0; i < bean.getDubbingTicketDetailBeanList().size(); i++) {
                        if (bean.getDubbingTicketDetailBeanList().get(i).getStatus() == 0) {
                            ticketCount += bean.getDubbingTicketDetailBeanList().get(i).getNum();
                        } else {
                            ticketCount -= bean.getDubbingTicketDetailBeanList().get(i).getNum();
                        }
                    }
                    // Overwrites the global dubbing count held by GloableParams with this total.
                    GloableParams.setDubbingNum(ticketCount);
                    dubbingTicketCount.setText("你共剩余配音券" + ticketCount + "张");
                    mAdapter = new DubbingTicketDetailAdapter(DubbingTicketDetailActivity.this, bean.getDubbingTicketDetailBeanList());
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // With no records, the tip replaces the list, and the count text and global
                    // total keep their previous values.
                    mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无记录"));
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // On failure only a toast is shown; any list already set stays on screen.
                showToast(httpErrorItem.getMsg());
            }
        });
    }
}
