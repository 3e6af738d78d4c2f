/*
 * Binds a mixed list of dubbing competition rows: a tips row, the current user's own entry, other
 * users' entries and a search bar, plus some types that are only inflated. Each item reports its
 * own view type. getItemLayoutId turns that type into a layout, and bindData fills the views for
 * that type. Taps are not handled here; they go to the OnBaseRecyclerViewChildClick given to the
 * constructor, as a row position and an action code.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.DubbingListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.FitHeightTextView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class DubbingShowUserListAdapter extends MRecyclerAdapter<DubbingListItem> {

    /**
     * Receives (position, action). Action 0 is the like box or the search area, 1 is the share box
     * or the total text, and 2 is the whole entry row.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public DubbingShowUserListAdapter(Context context, List<DubbingListItem> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class picks the type, so mData is never indexed when it
        // holds no items.
        if (mData.size()>0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingListItem data) {
        // Both views are looked up once before the switch, and only the two entry types, 0 and 1,
        // use them.
        ImageView headImageView = holder.getImageView(R.id.head_iv);
        FitHeightTextView tvNum = (FitHeightTextView)holder.getView(R.id.tv_num);
        // Types -1, -2, 3, 4 and any type not listed have no case here, so their rows are inflated
        // but nothing is bound to them.
        switch (getItemViewType(position)) {
            // tips item
            case 5:
                // When the tips text is empty, the TextView is cleared so a recycled holder does
                // not keep its previous text.
                if(!TextUtils.isEmpty(data.getTipsText())){
                    holder.getTextView(R.id.tips_tv).setText(data.getTipsText());
                } else {
                    holder.getTextView(R.id.tips_tv).setText("");
                }
                break;
            // the current user's own entry
            case 0:
                // Types 0 and 1 inflate the same layout, so the share box is set visible here and
                // gone for type 1 on every bind.
                holder.getView(R.id.share_box).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.username_tv).setText(data.getMyItem().getName());
                // School and grade are joined with no separator between them.
                holder.getTextView(R.id.school_tv).setText(data.getMyItem().getSchool()+data.getMyItem().getDubbingDivision().getGrade());
                holder.getTextView(R.id.no_tv).setText("参赛号："+data.getMyItem().getCompetitionNum());
                ImageLoaderUtil.getUserBitmap(mContext,headImageView,data.getMyItem().getUserPhoto());
                // The own entry never shows a medal; its rank appears only as a number.
                holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
                // Prefixing "" turns the vote count into a String; an int passed to setText would
                // be read as a string resource id.
                holder.getTextView(R.id.tv_like_count).setText(""+data.getMyItem().getVoteNum());
                // Rank 0 hides the number with INVISIBLE, so the view keeps its space. Rank 2
                // shows "2" here, while other users' entries show a medal for ranks 1 to 3.
                if (data.getRank()==0){
                    tvNum.setVisibility(View.INVISIBLE);
                }else {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("" + data.getRank());
                }
                // The liked flag chooses both the icon and the label, and each branch sets both,
                // so a reused holder shows the current state.
                if(data.getMyItem().isLike()){
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.dianzan_ok);
                    holder.getTextView(R.id.like_tv).setText("已投");
                } else {
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.dianzan_un);
                    holder.getTextView(R.id.like_tv).setText("投票");
                }
                // Listeners are replaced on every bind, so a holder reports the position it was
                // last bound to.
                holder.getView(R.id.like_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,0);
                    }
                });
                holder.getView(R.id.share_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,1);
                    }
                });
                holder.getView(R.id.ll_my_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,2);
                    }
                });
                break;
            // another user's entry
            case 1:
                holder.getView(R.id.share_box).setVisibility(View.GONE);
                holder.getTextView(R.id.username_tv).setText(data.getItem().getName());
                holder.getTextView(R.id.school_tv).setText(data.getItem().getSchool()+data.getItem().getGrade());
                holder.getTextView(R.id.no_tv).setText("参赛号："+data.getItem().getCompetitionNum());
                String headimg = data.getItem().getUserPhoto();
                // Resets the photo to the default before the loader is called, so a reused holder
                // starts from the default picture rather than the previous user's photo.
                headImageView.setImageResource(R.drawable.user_default);
                ImageLoaderUtil.getUserBitmap(mContext,headImageView,headimg);
                // Logs the position and the photo address joined into one string, at error level.
                LogUtils.e(position+headimg);
                holder.getTextView(R.id.tv_like_count).setText(""+data.getItem().getVoteNum());
                if(data.getItem().isLike()){
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.dianzan_ok);
                    holder.getTextView(R.id.like_tv).setText("已投");
                } else {
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.dianzan_un);
                    holder.getTextView(R.id.like_tv).setText("投票");
                }

                // Ranks above 3 show as numbers. Ranks 1–3 show a medal. Any other rank, such as
                // 0, takes the icon branch with the drawable cleared.
                if(data.getItem().getMyRank()>3){
                    holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(""+data.getItem().getMyRank());
                } else {
                    holder.getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
                    tvNum.setVisibility(View.GONE);
                    switch (data.getItem().getMyRank()) {
                        case 1:
                            holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_first);
                            break;
                        case 2:
                            holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_second);
                            break;
                        case 3:
                            holder.getImageView(R.id.iv_image).setImageResource(R.drawable.icon_third);
                            break;
                        default:
                            holder.getImageView(R.id.iv_image).setImageDrawable(null);
                            break;
                    }
                }

                // Other users' entries have no share action, so only action codes 0 (like) and 2
                // (row) come from this type.
                holder.getView(R.id.like_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,0);
                    }
                });
                holder.getView(R.id.ll_my_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,2);
                    }
                });
                break;
            // search bar item
            case 2:
                // In this case the callback is checked for null before each tap is forwarded.
                holder.getView(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildClick != null) {
                            onChildClick.childClick(position,0);
                        }
                    }
                });
                // For the search row, the tips text field holds the text shown as the total.
                holder.getTextView(R.id.tv_total).setText(data.getTipsText());
                holder.getView(R.id.tv_total).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildClick != null) {
                            onChildClick.childClick(position,1);
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types 0 and 1 share one layout and differ only in what bindData sets. Any type not
        // listed falls back to a horizontal line layout.
        switch (viewType) {
            case -1:
                return R.layout.dubbing_activity_line_item;
            case -2:
                return R.layout.simple_blank_item;
            case 5:
                return R.layout.dubbing_activity_tips_item;
            case 3:
                return R.layout.dubbing_activity_top_item;
            case 4:
                return R.layout.dubbing_activity_bottom_item;
            case 0:
                return R.layout.dubbing_activity_userlist_item;
            case 1:
                return R.layout.dubbing_activity_userlist_item;
            case 2:
                return R.layout.dubbing_activity_search_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }
}
