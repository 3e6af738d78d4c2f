/*
 * Binds leaderboard rows. Each row shows the rank number, a medal icon for ranks 1 to 3, the
 * avatar, the user name, the practice count, the accuracy and the average seconds per question.
 * The avatar is loaded with Glide from the path resolved by Common.getOssUrl, or a default image
 * is used when no photo path is given.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingInfo;

import java.util.List;

/**
 * @description: 排行榜adapter
 */
public class MAReportRankingAdapter extends MRecyclerAdapter<MARankingInfo> {

    public MAReportRankingAdapter(Context context, List<MARankingInfo> list){
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MARankingInfo item) {
        holder.setText(R.id.ranking_textview, String.valueOf(item.getRanking()));
        ImageView rankingImageView = holder.getImageView(R.id.ranking_imageview);
        // Ranks outside 1 to 3, including 0 and negatives, hide the icon. Visibility is set in
        // both branches because holders are reused.
        if (item.getRanking() > 0 && item.getRanking() <= 3){
            rankingImageView.setVisibility(View.VISIBLE);
            if (item.getRanking() == 1){
                rankingImageView.setImageResource(R.drawable.ranking_first_icon2);
            } else if (item.getRanking() == 2){
                rankingImageView.setImageResource(R.drawable.ranking_second_icon2);
            } else {
                rankingImageView.setImageResource(R.drawable.ranking_third_icon2);
            }
        } else {
            rankingImageView.setVisibility(View.GONE);
        }
        ImageView avatarImageView = holder.getImageView(R.id.user_avatar_imageview);
        // An empty photo path shows the bundled default avatar instead of starting a load.
        if (!TextUtils.isEmpty(item.getUserPhoto())){
            Glide.with(mContext).load(Common.getOssUrl(item.getUserPhoto())).into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }
        holder.setText(R.id.user_name_textview, item.getUserName());
        holder.setText(R.id.practice_num_textview, String.format("累计练习%d次", item.getChapterNum()));
        // The percent sign is joined to the rate's string form, so a rate of 95.5 shows
        // "正确率95.5%".
        holder.setText(R.id.accuracy_textview, String.format("正确率%s", item.getTrueRate() + "%"));
        // The average is cast to int, so the fraction is dropped: 4.8 shows "4秒/题".
        holder.setText(R.id.average_time_textview, String.format("%d秒/题", (int)item.getQuestionAverage()));

    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_ma_report_ranking;
    }
}
