/*
 * Shows category names, each on a rounded background taken in turn from three drawables, so the
 * colours repeat by position.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class PictureBookClassifyAdapter extends MRecyclerAdapter<String> {

    private static final int[] BG_RES_ID_ARRAY = new int[]{R.drawable.cffb364_round_15_bg,
            R.drawable.cffd164_round_15_bg, R.drawable.c64cfff_round_15_bg};

    public PictureBookClassifyAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        TextView nameTextView = holder.getTextView(R.id.name_textview);
        nameTextView.setText(item);
        try {
            // Positions 0, 1 and 2 take the three backgrounds in order, and position 3 wraps back
            // to the first. Any failure while setting the background is swallowed, so the name is
            // still shown.
            nameTextView.setBackgroundResource(BG_RES_ID_ARRAY[position % BG_RES_ID_ARRAY.length]);
        } catch (Throwable e) {
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_picturebook_classify;
    }
}
