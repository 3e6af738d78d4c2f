/*
 * Shows a ranking of users' entries for one unit, built entirely from the arguments with no
 * loading of its own. initViewsAndEvents reads the arguments and shows the empty state when there
 * are no entries; otherwise it binds them through HonorListAdapter. Tapping an entry opens that
 * user's work details through the presenter, using the entry's data together with the text name
 * and read flag from the arguments.
 */
package com.evrovo.yyb.chinese.pointread.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadRankingInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

import java.util.ArrayList;
import java.util.List;

public class PointReadHonorListFragment extends BaseFragment {

    private String mTextName;

    private MRecyclerView mHonorListRV;
    private HonorListAdapter mAdapter;

    /**
     * The list is cast to an ArrayList for the Bundle, so callers must pass an ArrayList of
     * Parcelable items or the cast fails.
     */
    public static PointReadHonorListFragment newFragment(String unitConfigId, String textName, boolean isRead, List<PointReadRankingInfo> list) {
        PointReadHonorListFragment fragment = new PointReadHonorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unitConfigId", unitConfigId);
        bundle.putString("textName", textName);
        bundle.putBoolean("isRead", isRead);
        bundle.putParcelableArrayList("rankingInfoList", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        // The unit id and read flag are captured as final locals for the click handler; only the
        // text name is kept in a field.
        final String UNIT_CONFIG_ID = getArguments().getString("unitConfigId");
        mTextName = getArguments().getString("textName");
        final boolean IS_READ = getArguments().getBoolean("isRead");
        ArrayList<PointReadRankingInfo> list = getArguments().getParcelableArrayList("rankingInfoList");
        mHonorListRV = contentView.findViewById(R.id.honor_list_rv);
        mHonorListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no entries the view shows its empty state, and no adapter or click handler is set.
        if (TextTools.isEmpty(list)) {
            mHonorListRV.showEmpty();
            return;
        }
        mAdapter = new HonorListAdapter(getContext(), list);
        mAdapter.setOnItemClickListener((view, position) -> {
            PointReadRankingInfo info = mAdapter != null ? mAdapter.getItem(position) : null;
            if (info == null) {
                return;
            }
            // Every value the details page needs comes from the clicked entry or the arguments, so
            // no extra lookup happens here.
            PointReadPresenter.openWorkDetailsPage(getActivity(), UNIT_CONFIG_ID,
                    UNIT_CONFIG_ID, mTextName, info.getUserId(), info.getUserName(), info.getUserPhoto(), info.getMp3Url(),
                    info.getScore(), info.getResultJson(), IS_READ);
        });
        mHonorListRV.setAdapter(mAdapter);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_pr_honor_list;
    }

    /**
     * Binds one row per ranking entry, styling it mostly by the entry's sort value rather than its
     * position.
     */
    private class HonorListAdapter extends MRecyclerAdapter<PointReadRankingInfo> {

        public HonorListAdapter(Context context, List<PointReadRankingInfo> items) {
            super(context, items);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, PointReadRankingInfo item) {
            // The highlighted background is used only for the first row, and only when that row
            // belongs to the current user; every other row, including the user's own row at a
            // lower rank, gets the plain one.
            holder.getView(R.id.root_layout).setBackgroundResource(position == 0 && !TextUtils.isEmpty(item.getUserId())
                    && item.getUserId().equals(GloableParams.getCurrUserId()) ? R.drawable.chinese_item_bg3 : R.drawable.chinese_item_bg4);
            holder.setText(R.id.ranking_tv, String.valueOf(item.getSort()));
            ImageView ivRanking = holder.getImageView(R.id.ranking_iv);
            // Sort values of 3 or less make the rank image visible, and 1, 2 and 3 each get a
            // distinct picture.
            if (item.getSort() <= 3) {
                ivRanking.setVisibility(View.VISIBLE);
            } else {
                ivRanking.setVisibility(View.GONE);
            }
            if (item.getSort() == 1) {
                ivRanking.setImageResource(R.drawable.together_dubbing_first);
            } else if (item.getSort() == 2) {
                ivRanking.setImageResource(R.drawable.together_dubbing_second);
            } else if (item.getSort() == 3) {
                ivRanking.setImageResource(R.drawable.together_dubbing_third);
            }
            // The avatar path is turned into a full URL by Common.getOssUrl, and the default user
            // image is shown while it loads.
            Glide.with(PointReadHonorListFragment.this.getContext()).load(Common.getOssUrl(item.getUserPhoto()))
                    .apply(new RequestOptions().placeholder(R.drawable.user_default))
                    .into(holder.getImageView(R.id.avatar_iv));
            holder.setText(R.id.name_tv, item.getUserName());
            // The creation time is shown in the form yyyy-MM-dd HH:mm, and the score gets a 分
            // suffix, so 95 shows as "95分".
            holder.setText(R.id.duration_tv, TimeUtils.formatTime(item.getCreateDate(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.score_tv, String.format("%s分", item.getScore()));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_chinese_pr_honor_list;
        }

    }

}
