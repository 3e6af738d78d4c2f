/*
 * Recycler adapter that shows each AlphabetInfo in one card layout, setting the card image from
 * the item's drawable resource id; callers add click handling through the base adapter's listener.
 */
package com.evrovo.yyb.pinyinstreet;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pinyinstreet.bean.AlphabetInfo;

import java.util.List;

public class AlphabetAdapter extends MRecyclerAdapter<AlphabetInfo> {

    public AlphabetAdapter(Context mContext, List<AlphabetInfo> mList) {
        super(mContext, mList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_alphabet_word;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, AlphabetInfo item) {
        viewHolder.getImageView(R.id.iv_card).setImageResource(item.getImage());
    }
}
