/*
 * Displays WordListBean words in one layout, filling each row with the word, its meaning and a
 * bracketed phonetic; no click handling is wired here.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.bean.WordListBean;
import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class WordStudyAdapter extends MRecyclerAdapter<WordListBean> {
    public WordStudyAdapter(Context context, List<WordListBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordListBean item) {
        holder.getTextView(R.id.tv_word).setText(Utils.fromHtml(item.getName()));
        holder.getTextView(R.id.tv_translate).setText(Utils.fromHtml(item.getParaphrase()));
        // A missing phonetic clears the text so a recycled row does not keep the previous word's
        // brackets; otherwise, e.g., həˈləʊ shows as [həˈləʊ].
        if(!TextUtils.isEmpty(item.getAudio()))
            holder.getTextView(R.id.tv_audio).setText(Utils.fromHtml("["+item.getAudio()+"]"));
        else
            holder.getTextView(R.id.tv_audio).setText("");
    }

    @Override
    public int getItemLayoutId(int viewlayout) {
        // Every position uses the same layout, so the view type passed in is ignored.
        return R.layout.item_easy_word_study;
    }
}
