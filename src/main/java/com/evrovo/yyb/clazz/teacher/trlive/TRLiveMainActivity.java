/*
 * Shows the list of live sessions. initData creates the presenter and requests the list, and
 * results come back through onSuccess and onFailure tagged "TR_LIVE_LIST". onRefreshView then sets
 * a fresh adapter, shows the error, or shows the empty state. Pull-to-refresh and tip taps request
 * the list again, and load-more is disabled, so the list is a single page. Row clicks and child
 * clicks both pass through mChildClickListener, which opens the details page for the tapped item's
 * id.
 */
package com.evrovo.yyb.clazz.teacher.trlive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.adapter.TRLiveListAdapter;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;

import java.util.List;

/**
 * 直播列表
 */
public class TRLiveMainActivity extends BaseActivity<TRLivePresenter> implements TRLiveView<TRLiveViewBean> {

    private MRecyclerView mTrliveRecyclerView;
    private TRLiveListAdapter mTRLiveListAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TRLiveMainActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });

        ((TextView) findViewById(R.id.title_textview)).setText(GloableParams.isIsTeacherApp() ? "教研直播" : "互动直播");
        mTrliveRecyclerView = findViewById(R.id.trlive_recyclerview);
        mTrliveRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Rows are separated by a 10-unit gap scaled through FitUtils, drawn in the bg3 color.
        mTrliveRecyclerView.addItemDecoration(new MyDecoration(
                getApplicationContext(),
                0,
                FitUtils.getRealSize(10.0),
                ContextCompat.getColor(getApplicationContext(), R.color.bg3)));
        mTrliveRecyclerView.setPullRefreshEnabled(true);
        // The onLoadMore callback below stays empty because paging is turned off here.
        mTrliveRecyclerView.setLoadingMoreEnabled(false);
        mTrliveRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null)
                    mPresenter.loadTRLiveInfoList();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping the tip retries unless it is the empty-data tip, so an empty list is
                // reloaded only by pulling.
                if (mPresenter != null && !"暂无数据".equalsIgnoreCase(item.getTipsText()))
                    mPresenter.loadTRLiveInfoList();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new TRLivePresenter(this);
        mPresenter.loadTRLiveInfoList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trlive_main;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public void onSuccess(TRLiveViewBean data, List<TRLiveViewBean> list, Object... objects) {
        String action = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        // 直播列表获取成功
        if ("TR_LIVE_LIST".equals(action)) {
            List<TRLiveInfo> liveInfoList = data != null ? data.getTRLiveInfoList() : null;
            // A null or empty list with no error reaches showEmpty.
            onRefreshView(liveInfoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String action = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        // 直播列表获取失败
        if ("TR_LIVE_LIST".equals(action))
            onRefreshView(null, item);
    }

    /**
     * 刷新页面
     *
     * @param data  直播信息列表
     * @param error 请求错误信息
     */
    private void onRefreshView(List<TRLiveInfo> data, HttpErrorItem error) {
        // The pull-refresh state is ended before any branch, so it stops on success, error and
        // empty results alike.
        if (mTrliveRecyclerView != null)
            mTrliveRecyclerView.refreshComplete();
        // 判断直播信息列表是否存在, 如果存在, 显示直播列表
        if (!TextTools.isEmpty(data)) {
            // Each refresh builds a new adapter. mChildClickListener reads the mTRLiveListAdapter
            // field, so it always resolves positions against the latest list.
            mTRLiveListAdapter = new TRLiveListAdapter(getApplicationContext(), data, mChildClickListener);
            // Whole-row clicks are forwarded with what 1, the same path the adapter uses for child
            // clicks.
            mTRLiveListAdapter.setOnItemClickListener((view, position) -> {
                if (mChildClickListener != null)
                    mChildClickListener.childClick(position, 1);
            });
            mTrliveRecyclerView.setAdapter(mTRLiveListAdapter);
        } else if (error != null) {
            // 列表获取失败
            mTrliveRecyclerView.handleHttpError(error);
        } else
            // 直播暂无数据
            mTrliveRecyclerView.showEmpty();
    }

    // 列表点击事件监听
    private OnBaseRecyclerViewChildClick mChildClickListener = (position, what) -> {
        // Only action 1 opens details. Any other child action is ignored.
        if (what == 1) {
            TRLiveInfo item = mTRLiveListAdapter.getItem(position);
            // A missing item or an empty id shows a toast instead of opening details.
            if (item != null && !TextUtils.isEmpty(item.getId()))
                startActivity(TRLiveDetailsActivity.newIntent(TRLiveMainActivity.this, item.getId()));
            else
                showToast("直播参数错误, 请退出重试");
        }
    };
}
