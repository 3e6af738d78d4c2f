/*
 * Binds a ranking list whose row kind comes from each entry's getItemType: type 1 is a row with a
 * rank and a rise or fall change, type 2 is a tips row that is inflated but not filled, and any
 * other type is a ranked row with medal images for the top three and a like button. Type 1 and
 * ranked rows also fill the avatar, name, mastery and star counts, follow-reading rate and
 * follow-reading time. Like taps go to the child-click callback with code 1 and the row position.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingInfo;

import java.util.List;

public class EWRankingAdapter extends MRecyclerAdapter<EasyWordRankingInfo> {


    private OnBaseRecyclerViewChildClick mViewChildClick;

    /**
     * Parsed once from the constructor string with TextTools.toInteger; its sign picks the decline
     * or rise icon and its size is shown as the change.
     */
    private int mRankDrop;


    public EWRankingAdapter(Context context, String rankDrop, List<EasyWordRankingInfo> data, OnBaseRecyclerViewChildClick viewChildClick) {
        super(context, data);
        mRankDrop = TextTools.toInteger(rankDrop);
        mViewChildClick = viewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder mHolder, final int position, final EasyWordRankingInfo entity) {
        // Type-2 rows have no fields to fill.
        if (getItemViewType(position) == 2) return;
        //1 名次
        TextView rankingTextview = mHolder.getTextView(R.id.ranking_textview);
        if (getItemViewType(position) == 1) {
            // Ranks above 9999 show a fixed capped label, so 12000 shows the label while 9999
            // shows "9999".
            rankingTextview.setText(entity.getRanking() > 9999 ? "1万+" : String.valueOf(entity.getRanking()));
            //上升下降
            mHolder.getImageView(R.id.rising_drop_imageview).setImageResource(mRankDrop < 0 ? R.drawable.ew_decline_icon : R.drawable.ew_rise_icon);
            // Math.max(x, -x) is the absolute value: -5 shows 5 beside the decline icon, and 0
            // shows 0 beside the rise icon.
            mHolder.setText(R.id.rising_drop_number_textview, String.valueOf(Math.max(mRankDrop, -mRankDrop)));
        } else {
            ImageView rankingImg = mHolder.getImageView(R.id.ranking_imageview);
            // Ranks 1 to 3 clear the text and show a medal image; other ranks show the number and
            // hide the image.
            if (entity.getRanking() == 1 || entity.getRanking() == 2 || entity.getRanking() == 3) {
                rankingTextview.setText("");
                if (rankingImg != null) {
                    if (rankingImg.getVisibility() != View.VISIBLE) {
                        rankingImg.setVisibility(View.VISIBLE);
                    }
                    if (entity.getRanking() == 1) {
                        rankingImg.setImageResource(R.drawable.together_dubbing_first);
                    } else if (entity.getRanking() == 2) {
                        rankingImg.setImageResource(R.drawable.together_dubbing_second);
                    } else if (entity.getRanking() == 3) {
                        rankingImg.setImageResource(R.drawable.together_dubbing_third);
                    }
                }
            } else {
                rankingTextview.setText(String.valueOf(entity.getRanking()));
                if (rankingImg != null && rankingImg.getVisibility() != View.GONE) {
                    // Clearing the bitmap and hiding the view stops a recycled row from showing an
                    // earlier row's medal.
                    rankingImg.setImageBitmap(null);
                    rankingImg.setVisibility(View.GONE);
                }
            }
            mHolder.setText(R.id.like_num_textview, String.valueOf(entity.getPraise()));
            ImageView likeImageView = mHolder.getImageView(R.id.like_imageview);
            likeImageView.setOnClickListener((v) -> {
                if (mViewChildClick != null) {
                    mViewChildClick.childClick(position, 1);
                }
            });
            // An isPraise of "1" shows the liked icon; any other value, null included, shows the
            // not-liked icon.
            likeImageView.setImageResource("1".equalsIgnoreCase(entity.getIsPraise()) ? R.drawable.like_ok : R.drawable.like_unok);
        }
        //2 用户头像
        ImageView rankingAvatarImg = mHolder.getImageView(R.id.user_avatar_imageview);
        ImageLoaderUtil.getUserBitmap(mContext, rankingAvatarImg, Common.getOssUrl(entity.getPhoto()));
        //3 用户昵称
        mHolder.setText(R.id.user_name_textview, entity.getUserName());
        //4 我的评级数量
        mHolder.setText(R.id.master_count_textview, String.valueOf(entity.getTotalMaster()));
        //5 我的星星数量
        mHolder.setText(R.id.stars_count_textview, String.valueOf(entity.getTotalStars()));
        //6 跟读率
        mHolder.setText(R.id.svg_rate_count_textview, (int)(entity.getSvgRate() * 100f) + "%");
        //7 跟读时长
        mHolder.setText(R.id.svg_seconds_count_textview, TimeUtils.parseDuration(entity.getSvgSeconds() * 1000, false));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1 uses the rank-change layout, type 2 the tips layout and every other type the
        // ranked-row layout.
        if (viewType == 1) {
            return R.layout.item_ew_my_ranking;
        } else if (viewType == 2) {
            return R.layout.item_ew_nomore_tips;
        }
        return R.layout.item_ew_ranking;
    }
}
