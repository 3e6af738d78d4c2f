/*
 * Shows the listening-time leaderboard: each row gets a rank marker, avatar, user name, E豆 count
 * and listen duration. The rank comes from the list position, so rows are ranked in the order the
 * data arrives. The first three rows show medal backgrounds and the rest show their number.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingInfo;

import java.util.List;

/**
 * <p>
 * 学习时长 排名列表适配器
 * </p>
 */

public class PanListenTimeRankingAdapter extends MRecyclerAdapter<PanListenUserRankingInfo> {
    public PanListenTimeRankingAdapter(Context context, List<PanListenUserRankingInfo> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_time_ranking;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenUserRankingInfo info) {
        TextView rankTextView = holder.getTextView(R.id.ranking_textview);
        // Positions 0 to 2 clear the text and show a medal. From position 3 on the text is
        // position + 1, e.g. position 3 shows 4, and the background is cleared so a recycled medal
        // does not stay.
        switch (position) {
            case 0:
                rankTextView.setText("");
                rankTextView.setBackgroundResource(R.drawable.together_dubbing_first);
                break;
            case 1:
                rankTextView.setText("");
                rankTextView.setBackgroundResource(R.drawable.together_dubbing_second);
                break;
            case 2:
                rankTextView.setText("");
                rankTextView.setBackgroundResource(R.drawable.together_dubbing_third);
                break;
            default:
                rankTextView.setText(String.valueOf(position + 1));
                rankTextView.setBackground(null);
                break;
        }

        // user_avatar_imageview 加载头像
        ImageView avatarImageView = holder.getImageView(R.id.user_avatar_imageview);
        // Avatars go through Common.getUserImgUrl, not the OSS helper used for covers; an empty
        // path shows user_default directly.
        if (!TextUtils.isEmpty(info.getUserImage())) {
            Glide.with(mContext).load(Common.getUserImgUrl(info.getUserImage())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }
        holder.setText(R.id.name_textview, info.getUserName());
        // 收取了10个E豆
        holder.setText(R.id.message_textview, String.format("收取了%d个E豆",info.getUserScore()));
        // The duration is shown exactly as the bean supplies it, with no formatting here.
        holder.setText(R.id.time_textivew, info.getListenDuration());
    }
}
