/*
 * Binds each wrong contest word, held as a plain String, into the tv_error_word text of an
 * error_words_item row. MatchResultActivity supplies the list and chooses how many columns the
 * grid uses.
 */
package com.evrovo.activities.words;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class MatchResultAdapter extends MRecyclerAdapter<String> {

    public MatchResultAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    /**
     * Only the item string is used; position does not affect the row.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        TextView errorWord = holder.getTextView(R.id.tv_error_word);
        errorWord.setText(item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.error_words_item;
    }

}
