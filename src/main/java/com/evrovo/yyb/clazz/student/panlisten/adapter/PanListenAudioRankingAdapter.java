/*
 * Binds a ranked list of audio resources in which list position is the rank. The top three rows
 * show a medal background with no number and a hot label. Later rows show the rank number instead.
 * Every row also shows the title and a play count.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;

import java.util.List;

public class PanListenAudioRankingAdapter extends MRecyclerAdapter<PanListenAudioResInfo> {

    public PanListenAudioRankingAdapter(Context context, List<PanListenAudioResInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_pan_listen_audio_ranking;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenAudioResInfo item) {

        TextView rankingTextView = holder.getTextView(R.id.ranking_textview);
        View hotTextView = holder.getTextView(R.id.hot_textview);

        // Every branch sets text, background and hot-label visibility, because a recycled holder
        // may carry a medal or label from another position.
        switch (position){
            case 0:
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_first);
                hotTextView.setVisibility(View.VISIBLE);
                break;

            case 1:
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_second);
                hotTextView.setVisibility(View.VISIBLE);
                break;

            case 2:
                rankingTextView.setText("");
                rankingTextView.setBackgroundResource(R.drawable.together_dubbing_third);
                hotTextView.setVisibility(View.VISIBLE);
                break;

            default:
                // Rank is one-based, so position 3 shows "4", and the background is cleared of any
                // medal.
                rankingTextView.setText(String.valueOf(position + 1));
                rankingTextView.setBackground(null);
                hotTextView.setVisibility(View.GONE);
                break;
        }

        holder.setText(R.id.title_textview, item.getTitle());
        // The play count is formatted with %d, so getPlayCount must return an integer type.
        holder.setText(R.id.play_count_textview, String.format("已播放%d次", item.getPlayCount()));
    }
}
