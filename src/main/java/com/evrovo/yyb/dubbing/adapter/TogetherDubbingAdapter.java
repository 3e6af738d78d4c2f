/*
 * Binds hot-ranking dubbing entries to one card: video cover, duration, title, two user avatars, a
 * formatted like count and a ranking badge. Each view is set on both branches of its condition, so
 * recycled cards do not keep a previous entry's cover, duration or rank text.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingHotRankingBean;

import java.text.DecimalFormat;
import java.util.List;

public class TogetherDubbingAdapter extends MRecyclerAdapter<DubbingHotRankingBean> {

    public TogetherDubbingAdapter(Context context, List<DubbingHotRankingBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingHotRankingBean item) {
        ImageView imageView = holder.getImageView(R.id.iv_image);
        // An empty cover URL shows the error drawable directly instead of going to the image
        // loader.
        if (!TextUtils.isEmpty(item.getVideoCove())) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, imageView, item.getVideoCove());
        } else {
            imageView.setImageResource(R.drawable.default_error);
        }
        TextView tv_play_time = holder.getTextView(R.id.tv_play_time);
        // A duration of 0 hides the play-time label. Any other value is formatted by
        // Utils.secToTime.
        if (item.getVideoDuration() == 0) {
            tv_play_time.setVisibility(View.GONE);
        } else {
            tv_play_time.setVisibility(View.VISIBLE);
            tv_play_time.setText(Utils.secToTime(item.getVideoDuration()));
        }
        holder.getTextView(R.id.tv_title).setText(item.getVideoName());
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_cooperate_image), item.getCooperateUserPhoto());
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), item.getUserPhoto());
        // Counts under 10000 are shown as plain digits. Larger counts are divided by 10000,
        // formatted with one decimal and suffixed with "万". For example, 12345 gives 1.2345, then
        // "1.2万", then "1.2万人点赞". If formatting throws, the plain digits set here are kept.
        String temp = String.valueOf(item.getVoteNum());
        try {
            if (item.getVoteNum() < 10000) {
                temp = String.valueOf(item.getVoteNum());
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String result = df.format((float) item.getVoteNum() / 10000);
                temp = result + "万";
            }
        } catch (Throwable e) {
        }
        holder.getTextView(R.id.tv_like).setText(temp + "人点赞");

        TextView tv_ranking = holder.getTextView(R.id.tv_ranking);
        // The text is cleared first, so a recycled badge that last showed a number goes blank for
        // the medal ranks.
        tv_ranking.setText("");
        // Ranks 1 to 3 get their own medal backgrounds with no text. Every other rank gets a
        // generic background with the rank number written on it.
        switch (item.getRanking()) {
            case 1:
                tv_ranking.setBackgroundResource(R.drawable.together_dubbing_first);
                break;
            case 2:
                tv_ranking.setBackgroundResource(R.drawable.together_dubbing_second);
                break;
            case 3:
                tv_ranking.setBackgroundResource(R.drawable.together_dubbing_third);
                break;
            default:
                tv_ranking.setBackgroundResource(R.drawable.together_dubbing_other);
                tv_ranking.setText(item.getRanking() + "");
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.together_dubbing_fragment_item;
    }
}
