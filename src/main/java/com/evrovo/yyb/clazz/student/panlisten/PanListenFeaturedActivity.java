/*
 * Lists the history featured daily-listening records, loaded once through the presenter and
 * answered under the tag HISTORY_FEATURED. A player listener redraws every row on prepare, start
 * and pause, so each row's play state stays current. The same listener blocks manual switching to
 * paid audio for non-VIP users and shows a recharge dialog instead. The listener lives from
 * initView to onDestroy, and the floating widget is attached in onStart and detached in onStop.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenHistoryRecordAdapter;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFeaturedResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.List;

public class PanListenFeaturedActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    private MRecyclerView mHistoryRecyclerView;
    private PanListenHistoryRecordAdapter mHistoryAdapter;
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            changePlayStatus();
        }

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            changePlayStatus();
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            changePlayStatus();
        }

        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean isManual) {
            // Returning false stops the switch. Automatic switches, free audio and VIP users for
            // that subject go through to the default handling. The dialog is shown on the top
            // activity from ActivityCollector, which need not be this one.
            if (isManual && audioInfo != null && audioInfo.isPayType() &&
                    !PanListenMgr.isVipUser(audioInfo.getSubject())) {
                PanListenMgr.getInstance().showRechargeVipDialog(
                        ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return false;
            }
            return super.onCutoverAudio(audioInfo, isManual);
        }
    };

    public static Intent newIntent(Context context, String subject, List<PanListenFeaturedResp> respList) {
        Intent intent = new Intent(context, PanListenFeaturedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        // The cast requires respList to be an ArrayList of Parcelable items; any other List type
        // throws ClassCastException here.
        bundle.putParcelableArrayList("featured_list", (ArrayList<? extends Parcelable>) respList);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PanListenFeaturedActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle("历史日听精选");
        mHistoryRecyclerView = findViewById(R.id.history_recyclerview);
        mHistoryRecyclerView.setLayoutManager(
                new LinearLayoutManager(getApplicationContext())
        );
        // The loading state lasts until onRefreshView calls refreshComplete.
        mHistoryRecyclerView.showLoading();
        // Registered here and removed only in onDestroy, so rows are redrawn even while the
        // activity is stopped.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_history_featured;
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        mPresenter.loadHistoryFeaturedList();
    }

    @Override
    public void onSuccess(PanListenViewBean value, List<PanListenViewBean> valueList, Object... objects) {
        String reqUrl = null;
        if (objects != null && objects.length > 0) {
            reqUrl = TextTools.toString(objects[0]);
        }
        // Tags match case-insensitively, and results for any other tag are ignored.
        if ("HISTORY_FEATURED".equalsIgnoreCase(reqUrl)) {
            onRefreshView(value != null ? value.getFeaturedRespList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String reqUrl = null;
        if (objects != null && objects.length > 0) {
            reqUrl = TextTools.toString(objects[0]);
        }
        if ("HISTORY_FEATURED".equalsIgnoreCase(reqUrl)) {
            onRefreshView(null, item);
        }
    }

    /********************************************* 界面刷新 ********************************************/

    private void onRefreshView(List<PanListenFeaturedResp> featuredRespList, HttpErrorItem item) {
        if (mHistoryRecyclerView == null) {
            return;
        }
        mHistoryRecyclerView.refreshComplete();
        // An empty or null list shows the error view when a failure item is present, and the empty
        // view otherwise.
        if (TextTools.isEmpty(featuredRespList)) {
            if (item != null) {
                mHistoryRecyclerView.handleHttpError(item);
            } else {
                mHistoryRecyclerView.showEmpty();
            }
            return;
        }
        // The adapter is always created with the subject english, whatever subject started the
        // activity.
        mHistoryAdapter = new PanListenHistoryRecordAdapter(
                this, "english", featuredRespList);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        // The header is added only after the adapter is set. addHeaderView removes header 0 first,
        // so repeated refreshes keep a single header.
        addHeaderView();
    }

    /**
     * 标题，保留近一个月记录
     */
    private void addHeaderView() {
        if (mHistoryRecyclerView == null) {
            return;
        }
        try {
            mHistoryRecyclerView.removeHeaderView(0);
            TextView headerView = new TextView(getApplicationContext());
            // Top padding is four times the fitted size of 3.0. For example, if getRealSize
            // returns 9, the top padding is 36 px.
            int fitSize = FitUtils.getRealSize(3.0);
            headerView.setPadding(headerView.getPaddingLeft(), fitSize * 4,
                    headerView.getPaddingRight(), headerView.getPaddingBottom());
            headerView.setGravity(Gravity.CENTER);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            headerView.setText("保留近一个月记录");
            headerView.setTextColor(getResources().getColor(R.color.colorItemValue));
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mHistoryRecyclerView.addHeaderView(headerView);
        } catch (Throwable e) {
        }
    }

    /**
     * 改变状态，音乐播放&暂停状态更新
     */
    private void changePlayStatus() {
        if (mHistoryAdapter != null) {
            // Rebinds all rows rather than locating the playing one, so both the previously
            // playing item and the new one refresh.
            mHistoryAdapter.notifyItemRangeChanged(0, mHistoryAdapter.getItemCount());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached while visible and detached in onStop, so the floating widget follows this
        // activity only between onStart and onStop.
        FloatingMgr.getInstance().attach(PanListenFeaturedActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(PanListenFeaturedActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        } catch (Throwable e) {
        }
    }
}
