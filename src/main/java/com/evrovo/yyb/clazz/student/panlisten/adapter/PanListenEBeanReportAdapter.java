/*
 * Binds the E-bean leaderboard: a rank medal or number from the row position, user avatar, name,
 * total beans collected and listening duration. The ranking shown follows the order of the data
 * list.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 说明:听力E豆战报adapter
 */

public class PanListenEBeanReportAdapter extends MRecyclerAdapter<PanListenUserRankingInfo> {

    public PanListenEBeanReportAdapter(Context context, List<PanListenUserRankingInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenUserRankingInfo item) {

        TextView rankingTextView = holder.getTextView(R.id.ranking_textview);

        // Text and background are set in every case so a reused view keeps no badge or number of
        // an earlier position; positions 0 to 2 show medals, position 5 shows "6".
        switch (pos) {
            case 0:// 第一
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_first);
                break;
            case 1:// 第二
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_second);
                break;
            case 2:// 第三
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_third);
                break;
            default:// 当前排名
                rankingTextView.setText(String.valueOf(pos + 1));
                rankingTextView.setBackground(null);
                break;
        }


        // Avatars load through Common.getUserImgUrl with the default avatar as placeholder; an
        // empty image name sets that default directly.
        if (!TextUtils.isEmpty(item.getUserImage())) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(item.getUserImage()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.user_default))
                    .into(holder.getImageView(R.id.user_avatar_imageview));
        } else {
            holder.getImageView(R.id.user_avatar_imageview)
                    .setImageResource(R.drawable.user_default);
        }

        holder.setText(R.id.name_textview, item.getUserName());

        // The score is formatted with %d, so getUserScore must yield an integral value; any other
        // type makes String.format throw.
        holder.setText(R.id.message_textview, String.format("共收取了 %d个 E豆", item.getUserScore()));

        // The listen duration is displayed exactly as the bean provides it, with no formatting
        // here.
        holder.setText(R.id.time_textivew, item.getListenDuration());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_ebean_report;
    }
}
