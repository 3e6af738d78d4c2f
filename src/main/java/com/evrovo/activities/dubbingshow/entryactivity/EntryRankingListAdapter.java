/*
 * Binds the rows of a dubbing contest ranking list, where each item's own view type picks one of
 * four layouts in getItemLayoutId. bindData fills two kinds of entry rows: type 0 rows get a share
 * button, and type 1 rows get a like checkbox plus medal icons for the top three ranks. Two
 * constructor settings shape every row: the accumulate flag swaps the like controls for a count
 * view, and a question type of "new" replaces the rank number with an update date. Taps go to the
 * supplied callback as the row index plus an action code.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * Uses the base adapter's mData list and mContext; per-row views come from RecyclerViewHolder
 * lookups.
 */
public class EntryRankingListAdapter extends MRecyclerAdapter<DubbingUserListItem> {

    /**
     * Receives every tap and is called without a null check, so the constructor needs a non-null
     * callback.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Fixed at construction; true hides the like checkbox and share button and shows the tv_count
     * view instead.
     */
    private final boolean mIsAccumulateRank;
    /**
     * Reassigned on each type 1 bind, so it points at the tv_ticket view of the most recently
     * bound row.
     */
    private TextView mTextView;
    private TextView likeTv;
    /**
     * Only compared against "new"; any other value, null included, takes the non-"new" text
     * layout.
     */
    private String Type;

    /**
     * Stores the callback, accumulate flag and question type; context and data go to the base
     * adapter.
     */
    public EntryRankingListAdapter(Context context, List<DubbingUserListItem> data, boolean isAccumulateRank, String questionType, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        mIsAccumulateRank = isAccumulateRank;
        this.Type = questionType;
    }

    /**
     * Returns the type stored on the item at this position; values -1, -2, 0 and 1 are mapped to
     * layouts below. An empty list defers to the base class.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Reads its text from the item's inner getItem() record. The shared block null-checks views
     * that only some layouts have, while the per-type branches assume their views exist.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, final int dataposition, final DubbingUserListItem mDubbingUserList) {

        ImageView imageView = holder.getImageView(R.id.head_iv);
        TextView mNumTv = (TextView) holder.getView(R.id.tv_num);
        CheckBox checkBox = holder.getCheckBox(R.id.like_cb);
        TextView tvCount = holder.getTextView(R.id.tv_count);

        // Shared by both entry types: with the accumulate flag the like checkbox is hidden and
        // tv_count shown, otherwise the reverse.
        if (mIsAccumulateRank) {
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
            if (tvCount != null) {
                tvCount.setVisibility(View.VISIBLE);
            }
        } else {
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
            }
            if (tvCount != null) {
                tvCount.setVisibility(View.GONE);
            }
        }

        String headImageUrl = mDubbingUserList.getItem().getUserPhoto();

        // Taken from the item, not the holder, so segment and line rows (types -1 and -2) match no
        // case and are left as inflated.
        int typeCount = getItemViewType(dataposition);

        switch (typeCount) {

            case 0:

                ImageView iv_image = holder.getImageView(R.id.iv_image);
                iv_image.setVisibility(View.GONE);

                // Concatenating with "" turns the numeric ranking into text.
                mNumTv.setText("" + mDubbingUserList.getItem().getRanking());

                holder.getTextView(R.id.username_tv).setText(mDubbingUserList.getItem().getName());

                // For "new", the first line shows entry number and score, the second the update
                // date, and the rank number is hidden. Other types show entry number with share
                // count, then score with address.
                if ("new".equals(Type)) {
                    holder.getTextView(R.id.no_tv).setText("参赛号 " + mDubbingUserList.getItem().getCompetitionNum() + " | 得分" + mDubbingUserList.getItem().getMachineScore());
                    holder.getTextView(R.id.no_tv2).setText(mDubbingUserList.getItem().getUpdateDate());
                    mNumTv.setVisibility(View.GONE);
                } else {
                    mNumTv.setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.no_tv2).setText("参赛号 " + mDubbingUserList.getItem().getCompetitionNum() + " | 分享 " + mDubbingUserList.getItem().getShareNum());
                    holder.getTextView(R.id.no_tv).setText("得分 " + mDubbingUserList.getItem().getMachineScore() + " | " + mDubbingUserList.getItem().getAddress());
                }


                holder.getTextView(R.id.like_tv).setText("" + mDubbingUserList.getItem().getVoteNum());

                // Holders are reused across positions, so the default avatar is set before the
                // loader gets this user's URL.
                imageView.setImageResource(R.drawable.user_default);
                ImageLoaderUtil.getUserBitmap(mContext, imageView, headImageUrl);
                LogUtils.e(dataposition + headImageUrl);

                // The share button sends action code 0 and the whole row sends 2; dataposition is
                // the index captured at bind time.
                holder.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 0);
                    }
                });

                holder.getView(R.id.ll_my_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 2);
                    }
                });

                // Repeats the accumulate switch for this layout's share button, vote count and
                // tv_count.
                if (mIsAccumulateRank) {
                    holder.getView(R.id.btn_share).setVisibility(View.GONE);
                    holder.getTextView(R.id.like_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.btn_share).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.like_tv).setVisibility(View.GONE);
                    holder.getView(R.id.tv_count).setVisibility(View.GONE);
                }

                break;

            case 1:

                mNumTv.setText("" + mDubbingUserList.getItem().getRanking());
                holder.getTextView(R.id.username_tv).setText(mDubbingUserList.getItem().getName());

                if ("new".equals(Type)) {
                    holder.getTextView(R.id.no_tv).setText("参赛号 " + mDubbingUserList.getItem().getCompetitionNum() + " | 得分" + mDubbingUserList.getItem().getMachineScore());
                    holder.getTextView(R.id.no_tv2).setText(mDubbingUserList.getItem().getUpdateDate());
                    mNumTv.setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.no_tv2).setText("参赛号 " + mDubbingUserList.getItem().getCompetitionNum() + " | 分享 " + mDubbingUserList.getItem().getShareNum());
                    holder.getTextView(R.id.no_tv).setText("得分 " + mDubbingUserList.getItem().getMachineScore() + " | " + mDubbingUserList.getItem().getAddress());
                }

                holder.getTextView(R.id.like_tv).setText("" + mDubbingUserList.getItem().getVoteNum());

                int rank = mDubbingUserList.getItem().getRanking();

                mTextView = holder.getTextView(R.id.tv_ticket);
                likeTv = holder.getTextView(R.id.like_tv);

                // A liked entry gets a checked, non-clickable box with orange ticket and vote
                // text; otherwise the box is unchecked and both texts turn black.
                if (mDubbingUserList.getItem().isLike()) {
                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));

                    likeTv.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                } else {
                    checkBox.setChecked(false);
                    mTextView.setTextColor(Color.BLACK);
                    likeTv.setTextColor(Color.BLACK);
                }

                if ("new".equals(Type)) {
                    holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
                } else {

                    // Outside "new", ranks above 3 show the number, e.g. rank 7 shows "7"; ranks 1
                    // to 3 hide the number and show a medal, e.g. rank 2 shows icon_second.
                    if (rank > 3) {
                        holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
                        mNumTv.setVisibility(View.VISIBLE);
                        mNumTv.setText("" + mDubbingUserList.getItem().getRanking());
                    } else {
                        holder.getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
                        mNumTv.setVisibility(View.GONE);

                        switch (rank) {
                            case 1:
                                holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_first);
                                break;
                            case 2:
                                holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_second);
                                break;
                            case 3:
                                holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_third);
                                break;
                        }

                    }
                }

                imageView.setImageResource(R.drawable.user_default);
                ImageLoaderUtil.getUserBitmap(mContext, imageView, headImageUrl);
                LogUtils.e(dataposition + headImageUrl);

                // In this layout code 0 comes from the like box instead of a share button; the row
                // still sends code 2.
                holder.getView(R.id.like_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 0);
                    }
                });

                holder.getView(R.id.ll_my_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBaseRecyclerViewChildClick.childClick(dataposition, 2);
                    }
                });

                // In accumulate mode the ticket text is hidden, leaving the vote count visible.
                if (mIsAccumulateRank) {
                    holder.getView(R.id.tv_ticket).setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Maps view type to layout: -1 segment header, -2 horizontal line, 0 and 1 the two entry rows;
     * any other value falls back to the line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 0:
                return R.layout.dubbing_userlist_item2;
            case 1:
                return R.layout.dubbing_userlist_item;
        }
        return R.layout.list_horizontal_line_item;
    }
}
