/*
 * Lays out collected videos as cards in pairs. Each card's width and height come from the screen
 * width, and its margins depend on whether the position is even or odd. Each card then shows an
 * image loaded from the video URL and the video name.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class MyCollectAdapter extends MRecyclerAdapter<CollectionListBean> {

    private int mPadding = 0;
    private int mItemWidth;
    private int mItemHeight;

    public MyCollectAdapter(Context context, List<CollectionListBean> list) {
        super(context, list);
        this.mPadding = FitUtils.getRealSize(10.0);
        // Five paddings are taken from the screen width: 1.5 outer and 1 inner on each card. For
        // example, a 1080 px screen with mPadding 30 gives (1080 − 150) / 2 = 465 px per card.
        mItemWidth = (Utils.getScreenWidth(mContext) - mPadding*5)/2;
        // The height follows a 1.77 width-to-height ratio; for example, 465 / 1.77 ≈ 262.7 before
        // conversion to int.
        mItemHeight = TextTools.toIntValue(mItemWidth / 1.77f);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_collect_fragment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CollectionListBean model) {
        // The cast requires the card's parent in my_collect_fragment_item to be a LinearLayout.
        LinearLayout.LayoutParams mCardLayoutParams = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();
        mCardLayoutParams.width = mItemWidth;
        mCardLayoutParams.height = mItemHeight;

        // Even positions get the wider 1.5× margin on the left and odd positions get it on the
        // right, so a pair of cards has matching outer edges.
        if(position % 2 == 0){
            mCardLayoutParams.setMargins((int) (mPadding*1.5),mPadding,mPadding,0);
        }else{
            mCardLayoutParams.setMargins(mPadding,mPadding,(int) (mPadding*1.5),0);
        }

        holder.getCardView(R.id.cardview).setLayoutParams(mCardLayoutParams);
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_icon),model.getVideoUrl());
        holder.getTextView(R.id.tv_title).setText(model.getVideoName());
    }
}
