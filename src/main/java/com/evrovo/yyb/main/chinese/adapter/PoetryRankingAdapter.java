/*
 * Fills one ranking row per PoetryRankingBean with the rank, user photo, user name, time spent and
 * a level label. Ranks above three get a different background from the top three.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryRankingBean;

import java.util.List;

public class PoetryRankingAdapter extends MRecyclerAdapter<PoetryRankingBean> {

    public PoetryRankingAdapter(Context context, List<PoetryRankingBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.poetry_ranking_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PoetryRankingBean item) {

        holder.getTextView(R.id.tv_ranking).setText(item.getRanking() + "");
        View linearLayout = holder.getLinearLayout(R.id.ll_container);

        // Ranks of 3 or less use poetry_ranking_bg, and 4 and up use poetry_ranking_bg2. Both
        // branches set a background, so a recycled row never keeps the other style.
        if(item.getRanking() > 3){
            linearLayout.setBackgroundResource(R.drawable.poetry_ranking_bg2);
        }else {
            linearLayout.setBackgroundResource(R.drawable.poetry_ranking_bg);
        }

        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), item.getUserPhoto());
        holder.getTextView(R.id.tv_user_name).setText(item.getUserName());

        // The cost in seconds is turned into display text by Utils.secToTime.
        holder.getTextView(R.id.tv_time).setText(Utils.secToTime(item.getCostSecond()));
        // Joins the level number and name with a hyphen, e.g. number 3 and name "X" give "3-X".
        holder.getTextView(R.id.tv_level_name).setText(item.getLevelNum() + "-" + item.getLevelName());
    }
}
