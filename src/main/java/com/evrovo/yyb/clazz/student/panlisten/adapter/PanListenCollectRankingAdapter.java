/*
 * Binds the ranked compilation list: the first three positions show medal images instead of a
 * number, later positions show their one-based rank, and each row also shows a cover, name and
 * introduction. The rank comes only from the row position, so the order of the data list is the
 * ranking shown.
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
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.List;

/**
 * 说明:听精选合辑排行榜adapter
 */

public class PanListenCollectRankingAdapter extends MRecyclerAdapter<PanListenCompilationInfo> {

    public PanListenCollectRankingAdapter(Context context, List<PanListenCompilationInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenCompilationInfo item) {
        TextView rankingTextView = holder.getTextView(R.id.ranking_textview);
        // Each case sets both the text and the background, because a reused row view may still
        // carry the medal or number of its previous position.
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
                // Positions are zero-based, so position 3 is shown as "4".
                rankingTextView.setText(String.valueOf(pos + 1));
                rankingTextView.setBackground(null);
                break;
        }

        ImageView coverImageView = holder.getImageView(R.id.cover_imageview);
        // An empty cover url skips Glide and sets the default picture directly.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            Glide.with(mContext)
                    .load(Common.getOssUrl(item.getCoverUrl()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pic_default))
                    .into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default);
        }

        holder.setText(R.id.name_textview, item.getName());

        holder.setText(R.id.desc_textview, item.getIntroduction());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_collect_ranking;
    }
}
