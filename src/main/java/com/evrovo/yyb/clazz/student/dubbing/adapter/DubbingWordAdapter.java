/*
 * Lists the content of each SpeechDetails entry with a practice button and reports button taps to
 * the listener as (position, 1). An optional background resource given to the constructor is
 * applied to every row.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class DubbingWordAdapter extends MRecyclerAdapter<SpeechDetails> {

    /**
     * A value of 0 means no background is set, which is what the three-argument constructor
     * passes.
     */
    private int mBgResId;
    private OnBaseRecyclerViewChildClick mChildClickListener;

    public DubbingWordAdapter(Context mContext, List<SpeechDetails> dataList, OnBaseRecyclerViewChildClick mChildClickListener) {
        this(mContext, dataList, 0, mChildClickListener);
    }

    public DubbingWordAdapter(Context mContext, List<SpeechDetails> dataList, int bgResId, OnBaseRecyclerViewChildClick mChildClickListener) {
        super(mContext, dataList);
        this.mBgResId = bgResId;
        this.mChildClickListener = mChildClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_word;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechDetails d) {
        // When no resource is given, the row keeps the background from its layout.
        if (mBgResId != 0) {
            holder.itemView.setBackgroundResource(mBgResId);
        }
        holder.setText(R.id.word_textview, d.getContent());
        // The listener may be null, in which case taps are ignored.
        holder.setClickListener(R.id.practice_btn, v -> {
            if (mChildClickListener != null) {
                mChildClickListener.childClick(position, 1);
            }
        });
    }
}
