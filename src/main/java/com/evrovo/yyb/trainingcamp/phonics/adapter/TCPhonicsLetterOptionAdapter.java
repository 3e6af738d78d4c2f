/*
 * Binds a list of strings to letter option rows, with each string shown as the text of that row's
 * letter view.
 */
package com.evrovo.yyb.trainingcamp.phonics.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.trainingcamp.R;

import java.util.List;

public class TCPhonicsLetterOptionAdapter extends MRecyclerAdapter<String> {

    public TCPhonicsLetterOptionAdapter(Context context, List<String> data) {
        super(context, data);
    }
    /**
     * Only the item drives the row, so rows differ in nothing but their text.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
       TextViewUtils.setText( holder.getTextView(R.id.letter_tv), TextTools.toString(item));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tc_phonics_letter_option;
    }
}
