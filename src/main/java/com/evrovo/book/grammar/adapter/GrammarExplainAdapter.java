/*
 * Renders selectable grammar question tiles. The selection state is read from each bean's
 * `isSelect()`, so whoever flips that flag must also refresh the adapter for the tile to change.
 */
package com.evrovo.book.grammar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarSecQuestionBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class GrammarExplainAdapter extends MRecyclerAdapter<GrammarSecQuestionBean> {

    public GrammarExplainAdapter(Context mContext, List<GrammarSecQuestionBean> mData) {
        super(mContext, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GrammarSecQuestionBean bean) {

        View view = holder.getView(R.id.fl_container);
        TextView textView = holder.getTextView(R.id.tv_title);

        // Both branches set the background and the text colour. A recycled view that was selected
        // before therefore loses its green look when bound to an unselected bean.
        if (bean.isSelect()) {
            view.setBackgroundResource(R.drawable.box_dp5_green);

            textView.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
        } else {
            view.setBackgroundResource(R.drawable.box_dp5_gray);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        }

        textView.setText(bean.getName());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.grammar_explain_item;
    }
}
