/*
 * Shows one listening-time ranking, with the current user's own row at the top and a ranked list
 * below. A host pushes data in through onRefreshView. If that happens before initViewsAndEvents
 * has bound the views, the response and error are parked in two fields and replayed once the views
 * exist. The type argument from newInstance picks which list is read from the shared response: 1
 * for day, 2 for week, and any other value for year.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenTimeRankingAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;

/**
 * 泛收听 - 时长排行fragment
 */

public class PanListenTimeRankingFragment extends BaseFragment {

    private ConstraintLayout mMyRankingLayout;

    private ImageView mAvatarImageView;

    private TextView mNameTextView;

    private TextView mContentTextView;

    private MRecyclerView mRankingRecyclerView;

    private PanListenTimeRankingAdapter mRankingAdapter;

    /**
     * Read from the arguments in initViewsAndEvents, so it stays 0 before then. The default of 0
     * falls through to the year list.
     */
    private int mType;

    /**
     * These hold a result that arrived before the views were bound, and initViewsAndEvents replays
     * them. Nothing here clears them after the replay.
     */
    private HttpErrorItem mHttpError;
    private PanListenUserRankingResp mUserRankingResp;

    /**
     * Type goes into the arguments Bundle rather than a field, so Android restores it when it
     * recreates the fragment. initViewsAndEvents reads it back with 0 as the default.
     */
    public static PanListenTimeRankingFragment newInstance(int type) {
        PanListenTimeRankingFragment fragment = new PanListenTimeRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_time_ranking;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mType = getArguments().getInt("type", 0);
        mMyRankingLayout = view.findViewById(R.id.my_ranking_layout);
        mAvatarImageView = view.findViewById(R.id.avatar_imageview);
        mNameTextView = view.findViewById(R.id.name_textview);
        mContentTextView = view.findViewById(R.id.content_textview);
        mRankingRecyclerView = view.findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Replays data that onRefreshView cached while mRankingRecyclerView was still null. If
        // nothing was cached, the list waits for the host's first refresh.
        if (mUserRankingResp != null || mHttpError != null) {
            onRefreshView(mUserRankingResp, mHttpError);
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    public void onRefreshView(PanListenUserRankingResp userRankingResp, HttpErrorItem httpError) {
        // 视图尚未创建时先缓存数据
        if (mRankingRecyclerView == null) {
            mUserRankingResp = userRankingResp;
            mHttpError = httpError;
            return;
        }
        // Ends the pull-to-refresh state before any branch, so it stops on success, error and
        // empty alike.
        mRankingRecyclerView.refreshComplete();
        PanListenUserRankingInfo userRankingInfo = null;
        // Example: mType 2 reads getAudioWeekRankList, while 0, 3 or any other value reads
        // getAudioYearRankList. A null response leaves userRankingInfo null on every path.
        if (mType == 1) {
            userRankingInfo = userRankingResp != null ? userRankingResp.getAudioDayRankList() : null;
        } else if (mType == 2) {
            userRankingInfo = userRankingResp != null ? userRankingResp.getAudioWeekRankList() : null;
        } else {
            userRankingInfo = userRankingResp != null ? userRankingResp.getAudioYearRankList() : null;
        }
        // This branch only ever sets the user's row to VISIBLE. Nothing in this method sets it
        // back.
        if (userRankingInfo != null && mMyRankingLayout != null) {
            mMyRankingLayout.setVisibility(View.VISIBLE);
            // An empty image name skips the load and leaves the view as it is. Otherwise the name
            // is turned into a URL by Common.getUserImgUrl, and user_default shows while the image
            // loads.
            if (mAvatarImageView != null && !TextUtils.isEmpty(userRankingInfo.getUserImage())) {
                Glide.with(getContext()).load(Common.getUserImgUrl(userRankingInfo.getUserImage())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(mAvatarImageView);
            }
            if (mNameTextView != null) {
                mNameTextView.setText(userRankingInfo.getUserName());
            }
            if (mContentTextView != null) {
                // The duration is inserted through %s, so it prints as its string form. For
                // example, 2.5 gives 收听2.5小时.
                mContentTextView.setText(String.format("收听%s小时", userRankingInfo.getListenDuration()));
            }
        }

        // A non-empty list wins even when httpError is also set. The error is shown only when
        // there is no list, and the empty state only when there is neither. Each refresh builds a
        // new adapter.
        if (userRankingInfo != null && !TextTools.isEmpty(userRankingInfo.getAudioRankList())) {
            mRankingAdapter = new PanListenTimeRankingAdapter(getContext(), userRankingInfo.getAudioRankList());
            mRankingRecyclerView.setAdapter(mRankingAdapter);
        } else if (httpError != null) {
            mRankingRecyclerView.handleHttpError(httpError);
        } else {
            mRankingRecyclerView.showEmpty();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
