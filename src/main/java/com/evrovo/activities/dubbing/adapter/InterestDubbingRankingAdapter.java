/*
 * Binds a ranking list. Type 0 is the current user's own ranking, read from a MyRankingsBean, and
 * type 1 is another user's ranking, read from the item's user bean. Both types use one layout, so
 * each case sets every view it toggles. Binding a type 0 row stores its bean in a field, and type
 * 1 rows read that field to choose their background, so their look depends on whether an own row
 * has been bound yet. Taps on the like area go to the callback as (position, 0).
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.bean.InterestDubbingRankItem;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class InterestDubbingRankingAdapter extends MRecyclerAdapter<InterestDubbingRankItem> {

    /**
     * Null until a type 0 row is bound. Only case 0 assigns it and nothing here clears it, so once
     * set it stays set for the adapter's life.
     */
    private MyRankingsBean myRankingsBean;

    private OnBaseRecyclerViewChildClick onChildClick;


    public InterestDubbingRankingAdapter(Context context, List<InterestDubbingRankItem> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick=onChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class picks the type, so mData is never indexed when it
        // holds no items.
        if(mData.size()>0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, InterestDubbingRankItem data) {


        switch (getItemViewType(position)) {
            // the current user's own ranking
            case 0:
                this.myRankingsBean = data.getMyRankingsBean();

                // Ranks above 3 show as a number; for example, rank 7 shows "7". Ranks 1 to 3 show
                // a medal, and any other rank takes the icon branch with no drawable.
                if(data.getMyRankingsBean()!=null && data.getMyRankingsBean().getRanking() > 3){

                    holder.getImageView(R.id.iv_ranking).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_ranking).setText(""+data.getMyRankingsBean().getRanking());

                }else{
                    holder.getImageView(R.id.iv_ranking).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.GONE);
                    switch (data.getMyRankingsBean().getRanking()) {
                        case 1:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.first_icon);
                            break;
                        case 2:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.second_icon);
                            break;
                        case 3:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.third_icon);
                            break;
                        default:
                            holder.getImageView(R.id.iv_ranking).setImageDrawable(null);
                            break;
                    }
                }

                // The own row gets its own background color and orange rank text, which set it
                // apart from the rows below it.
                holder.getView(R.id.rl_bg).setBackgroundColor(mContext.getResources().getColor(R.color.F8FFF6));
                // Rewrites the rank text from the stored bean; rank 0 gives empty text instead of
                // "0".
                holder.getTextView(R.id.tv_ranking).setText(myRankingsBean.getRanking()==0?"":""+myRankingsBean.getRanking());
                holder.getTextView(R.id.tv_ranking).setTextColor(ContextCompat.getColor(mContext,R.color.subOrange));
                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), myRankingsBean.getUserPhoto());
                String filterName = myRankingsBean.getUserName();

                // only show the part of the name before '&'
                if (!TextUtils.isEmpty(filterName) && filterName.contains("&")) {
                    // The limit -1 keeps empty parts, and names[0] always exists. So "Amy&7"
                    // becomes "Amy", and "&7" becomes an empty name.
                    String[] names = filterName.split("&", -1);
                    filterName = names[0];
                }
                holder.getTextView(R.id.tv_name).setText(filterName);

                // Marks the own row; type 1 hides the same view because both types share the
                // layout.
                holder.getView(R.id.iv_my_image).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_score).setText(myRankingsBean.getScore()+"分");
                holder.getTextView(R.id.tv_time).setText(myRankingsBean.getCreateDate());

                holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,0);
                    }
                });

                holder.getTextView(R.id.tv_like_count).setText(""+myRankingsBean.getVoteNum());

                // The liked flag sets both the count color and the icon in each branch, so a
                // reused holder never keeps the other state.
                if (myRankingsBean.isLikes()) {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext,R.color.subOrange));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_ok);
                } else {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_unok);
                }

                // The bought marker shows only when the flag is true and is hidden otherwise.
                holder.getImageView(R.id.iv_already_buy).setVisibility(myRankingsBean.isBuyAudioCheck()?View.VISIBLE:View.GONE);
                break;
            // other users' rankings
            case 1:

                holder.getView(R.id.iv_my_image).setVisibility(View.GONE);
                // If no own row has been bound, the row at position 0 is the top of the list and
                // gets a rounded-top border. The check below is the exact opposite, so every other
                // row gets a flat color. Example: bean null and position 0 gives the border; a
                // stored bean, or position 4, gives the color.
                if(myRankingsBean == null && position == 0) {
                    holder.getView(R.id.rl_bg).setBackgroundResource(R.drawable.ll_border_top_round);
                }

                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), data.getUserBean().getUserPhoto());

                if (myRankingsBean != null || position != 0) holder.getView(R.id.rl_bg).setBackgroundColor(mContext.getResources().getColor(R.color.E7FBE2));
                String name = data.getUserBean().getUserName();

                // only show the part of the name before '&'
                if (!TextUtils.isEmpty(name) && name.contains("&")) {
                    String[] names = name.split("&", -1);
                    name = names[0];
                }
                holder.getTextView(R.id.tv_name).setText(name);
                // Other users show machine score and update date, where the own row shows score
                // and create date.
                holder.getTextView(R.id.tv_score).setText(data.getUserBean().getMachineScore()+"分");
                holder.getTextView(R.id.tv_time).setText(data.getUserBean().getUpdateDate());

                // Same rank rule as the own row: above 3 shows a number, 1 to 3 shows a medal, and
                // anything else shows an empty icon.
                if (data.getUserBean().getRanking() > 3) {
                    holder.getImageView(R.id.iv_ranking).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);

                    holder.getTextView(R.id.tv_ranking).setText(""+data.getUserBean().getRanking());
                } else {
                    holder.getImageView(R.id.iv_ranking).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.GONE);
                    switch (data.getUserBean().getRanking()) {
                        case 1:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.first_icon);
                            break;
                        case 2:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.second_icon);
                            break;
                        case 3:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.third_icon);
                            break;
                        default:
                            holder.getImageView(R.id.iv_ranking).setImageDrawable(null);
                            break;
                    }
                }

                // Other users' rows also send action 0, so the callback tells the rows apart only
                // by position.
                holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick.childClick(position,0);
                    }
                });

                // Prefixing "" makes the vote count a String, so setText does not read it as a
                // resource id.
                holder.getTextView(R.id.tv_like_count).setText(""+data.getUserBean().getVoteNum());

                if (data.getUserBean().isLikes()) {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext,R.color.subOrange));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_ok);
                } else {
                    holder.getTextView(R.id.tv_like_count).setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
                    holder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_unok);
                }

                holder.getImageView(R.id.iv_already_buy).setVisibility(data.getUserBean().isBuyAudioCheck()?View.VISIBLE:View.GONE);
                break;
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // All three branches return the same layout, so every view type inflates one layout.
        switch (viewType) {
            case 0:
                return R.layout.interest_dubbing_ranking_item;
            case 1:
                return R.layout.interest_dubbing_ranking_item;
            default:
                return R.layout.interest_dubbing_ranking_item;
        }
    }
}
