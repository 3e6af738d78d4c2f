/*
 * Lists ranking rows, with one new_speech_ranking_item layout for each string in the list passed
 * to the constructor.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 排行榜
 */
public class NewSpeechRankingAdapter extends MRecyclerAdapter<String> {

    public NewSpeechRankingAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this one layout, whatever its view type.
        return R.layout.new_speech_ranking_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {

    }
}
