/*
 * Builds a detail screen for one student's dubbing as a mixed list in which each item names its
 * own view type. Type 0 is the author and stats, 1 a divider, 2 the comment count header, 3 a
 * single comment and 4 an empty placeholder. getItemViewType reads the type from the item and
 * getItemLayoutId maps it to a layout. bindData fills only types 0, 2 and 3, because dividers and
 * placeholders carry no data. Taps reach the callback given at construction as a position plus an
 * action code whose meaning depends on the row type, so the receiver must check the item type at
 * that position.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.LookStudentDubbingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 适配器
 */

public class LookStudentDubbingAdapter extends MRecyclerAdapter<LookStudentDubbingItem> {

    //是否显示点赞数
    private boolean isSHowLike;

    /**
     * Every click handler calls this without a null check, so it must not be null.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public LookStudentDubbingAdapter(Context context, List<LookStudentDubbingItem> mData, boolean isSHowLike, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, mData);
        this.isSHowLike = isSHowLike;
        this.onChildClick = onChildClick;
    }

    /**
     * Types come from the items themselves. An empty list falls back to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LookStudentDubbingItem bean) {

        // Action codes: in the count header, 0 means the comment button. In the info row, 0 means
        // the like area, 1 the avatar and 2 the share icon.
        switch (getItemViewType(position)) {

            //评论数
            case 2:
                // For example, 12 comments show as "评论（12）" with full-width parentheses.
                holder.getTextView(R.id.tv_comment_count).setText("评论（" + bean.getCommentCount() + "）");

                holder.getButton(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onChildClick.childClick(position, 0);
                    }
                });

                break;

            //评论列表
            case 3:

                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getReviewListBean().getUserPhoto());

                holder.getTextView(R.id.tv_user_name).setText(bean.getReviewListBean().getName());

                holder.getTextView(R.id.tv_comment_time).setText(bean.getReviewListBean().getCreateDate());

                holder.getTextView(R.id.tv_comment_content).setText(bean.getReviewListBean().getContent());


                // Only the last item in the list gets the rounded bottom border. This closes the
                // comment block only while the comments come last in the list.
                // Other rows get back the background their layout gave them.
                View rlBg = holder.getView(R.id.rl_bg);
                // The layout's original background is stored once per view. It is wrapped in an
                // array so that a null background can still be stored and told apart from a tag
                // that was never set.
                if (rlBg.getTag(R.id.rl_bg) == null) {
                    rlBg.setTag(R.id.rl_bg, new Object[]{rlBg.getBackground()});
                }
                // This compares against the size of getListData(). With 5 items, only position 4
                // gets the rounded border.
                if (position == (getListData().size() - 1)) {
                    rlBg.setBackgroundResource(R.drawable.ll_border_bottom_round);
                } else {
                    rlBg.setBackground((Drawable) ((Object[]) rlBg.getTag(R.id.rl_bg))[0]);
                }

                break;

            //使用者信息
            case 0:

                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getUserDubbingInfoItem().getUserPhoto());

                holder.getImageView(R.id.iv_user_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 1);
                    }
                });

                holder.getTextView(R.id.tv_user_name).setText(bean.getUserDubbingInfoItem().getUserName());

                holder.getTextView(R.id.tv_createtime).setText(bean.getUserDubbingInfoItem().getCreateDate());

                holder.getTextView(R.id.tv_play_count).setText(bean.getUserDubbingInfoItem().getListens() + "次播放");

                // Prefixing an empty string turns the vote count into text instead of a resource
                // id.
                holder.getTextView(R.id.tv_like_count).setText("" + bean.getUserDubbingInfoItem().getVoteNum());

                holder.getTextView(R.id.tv_score).setText(bean.getUserDubbingInfoItem().getScore());


                // While the activity is running, the like area takes clicks and the like icon
                // shows. Once it has ended, the icon is hidden and the count view is shown
                // instead.
                if(!bean.getUserDubbingInfoItem().isActivityEnd()){
                    holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onChildClick.childClick(position, 0);
                        }
                    });
                    holder.getView(R.id.iv_like).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_count).setVisibility(View.GONE);

                }else {
                    holder.getView(R.id.iv_like).setVisibility(View.GONE);
                    holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                }

                // Label visibility depends only on the constructor flag, so it is the same for
                // every info row.
                holder.getTextView(R.id.tv_like).setVisibility(isSHowLike ? View.VISIBLE : View.GONE);

                // Both branches set the count color, the label color and the icon. A recycled row
                // therefore never shows the like state of the item it held before.
                if (bean.getUserDubbingInfoItem().isLike()) {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                    holder.getTextView(R.id.tv_like).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_ok);
                } else {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    holder.getTextView(R.id.tv_like).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_unok);
                }

                holder.getImageView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position, 2);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Unknown types fall back to the comment list layout, the same one type 3 uses.
        int layout = R.layout.look_student_dubbing_comment_list_item;
        switch (viewType) {
            //使用者信息
            case 0:
                return R.layout.look_student_dubbing_info_item;
            //评论数
            case 2:
                return R.layout.look_student_dubbing_comment_item;
            //评论列表
            case 3:
                return R.layout.look_student_dubbing_comment_list_item;

            //无数据
            case 4:

                return R.layout.look_student_dubbing_info_no_data;

            //分隔线
            case 1:
                return R.layout.look_student_dubbing_line;
        }
        return layout;
    }


}
