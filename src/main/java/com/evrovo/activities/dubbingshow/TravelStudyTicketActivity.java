/*
 * Lists the travel coupons earned by the current user in the dubbing show. initView reports a
 * click event, labels the page with the user's login name and name, and finds the list; initData
 * creates the presenter, asks it for the coupon list, and fills the count text, the info line and
 * the adapter in the success callback, or shows an empty-tip, or toasts the error message.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.TravelStudyAdapter;
import com.evrovo.activities.dubbingshow.model.CouponBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.List;

/**
 * 旅行券
 */

public class TravelStudyTicketActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    private MRecyclerView mRecyclerView;
    private TextView cerCount;


    public static Intent newIntent(Context context) {
        return new Intent(context, TravelStudyTicketActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.travel_study_ticket_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("旅行券");
        // Records one analytics event each time the page view is built, using the same string for
        // every event field.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "travelStudyTicket", "travelStudyTicket", "travelStudyTicket");
        cerCount = getTextView(R.id.tv_cer_count);
        getTextView(R.id.tv_people).setText("获券用户：" + GloableParams.getCurrUser().getLoginName() + " | " + GloableParams.getCurrUser().getName());
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initView, so it exists only once the query
        // is sent.
        mPresenter = new NationwideDubbingShowPresenter(this);
        mPresenter.queryCouponList(new BaseHttpViewListener<CouponBean>() {
            @Override
            public void setSuccess(@Nullable CouponBean result, @Nullable List<CouponBean> listResult, int total, Object... obj) {
                getTextView(R.id.tv_info).setText(result.getInfo());
                // An empty or null coupon list shows a count of 0 and an empty-state tip instead
                // of an adapter.
                if (result.getCouponListBeanList() != null && result.getCouponListBeanList().size() > 0) {
                    cerCount.setText("你共获得旅行劵 " + result.getCouponListBeanList().size() + " 张");
                    TravelStudyAdapter travelStudyAdapter = new TravelStudyAdapter(TravelStudyTicketActivity.this, result.getCouponListBeanList());
                    mRecyclerView.setAdapter(travelStudyAdapter);
                } else {
                    cerCount.setText("你共获得旅行劵 " + 0 + " 张");
                    mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("还木有旅行劵哦，加油参赛吧！"));
                }
            }

            @Override
            public void setError(HttpErrorItem mError, Object... obj) {
                // Failures show only the server message; the count text and list keep whatever the
                // layout gave them.
                showToast(mError.getMsg());
            }
        });
    }

}
