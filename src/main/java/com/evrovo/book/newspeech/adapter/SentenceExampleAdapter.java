/*
 * Shows example sentences for a word; each row has the example text, the getCnContent text and a
 * play button. The play button appears only when the item has audio, and tapping it reports the
 * row position with code 0 to the listener given at construction.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class SentenceExampleAdapter extends MRecyclerAdapter<WordDetailBean> {

    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public SentenceExampleAdapter(Context context, List<WordDetailBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sentence_example_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordDetailBean item) {
        ImageView ivPlay = holder.getImageView(R.id.iv_play);
        // Rows whose getAudio is null or empty hide the button; INVISIBLE keeps its space, so the
        // text lines up with rows that have a button.
        if(!TextUtils.isEmpty(item.getAudio())) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setOnClickListener(v -> {
                // The listener is called without a null check, so the constructor needs a non-null
                // one.
                onBaseRecyclerViewChildClick.childClick(position, 0);
            });
        }else {
            ivPlay.setVisibility(View.INVISIBLE);
        }
        holder.getTextView(R.id.tv_content).setText(item.getExample());
        holder.getTextView(R.id.tv_translate).setText(item.getCnContent());
    }
}
