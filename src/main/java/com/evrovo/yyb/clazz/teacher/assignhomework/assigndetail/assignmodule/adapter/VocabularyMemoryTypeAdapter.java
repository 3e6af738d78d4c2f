/*
 * Binds each VocabularyMemoryShowBean to a row with a name, a check toggle, a question-count label
 * and a marker that shows when arranged equals 1. Tapping the check icon flips the view's selected
 * state and copies it into the bean. It then redraws the label and reports the row position and
 * new state to the optional listener. Because bindData reads the state back from the bean, the
 * bean holds the choice across rebinds.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryShowBean;

import java.text.MessageFormat;
import java.util.List;

/**
 * 测记忆单词题型列表
 */
public class VocabularyMemoryTypeAdapter extends MRecyclerAdapter<VocabularyMemoryShowBean> {

    /**
     * May be null; the click handler checks it before calling.
     */
    private OnTypeChildClickListener onTypeChildClickListener;

    public VocabularyMemoryTypeAdapter(Context mContext, List<VocabularyMemoryShowBean> mList, OnTypeChildClickListener onTypeChildClickListener) {
        super(mContext, mList);
        this.onTypeChildClickListener = onTypeChildClickListener;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final VocabularyMemoryShowBean item) {

        holder.setText(R.id.tv_name, item.getName());
        final TextView tvSelect = holder.getTextView(R.id.tv_select);
        holder.getView(R.id.iv_check).setSelected(item.isChecked());
        // Checked rows show the chosen count, falling back to the full quantity when the chosen
        // count is 0: selectQuantity 0 with quantity 12 shows 12, while selectQuantity 5 shows 5.
        if (item.isChecked()) {
            tvSelect.setText(Html.fromHtml("已选<font color=\"#FE6D50\">" + (item.getSelectQuantity() != 0 ? item.getSelectQuantity() : item.getQuantity()) + "</font>题"));
        } else {
            tvSelect.setText(MessageFormat.format("共{0}题", item.getQuantity()));
        }

        holder.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read from the view, not the bean; bindData made the two equal,
                // so they stay in step.
                boolean isSelect = !holder.getView(R.id.iv_check).isSelected();
                holder.getView(R.id.iv_check).setSelected(isSelect);
                item.setChecked(isSelect);
                if (isSelect) {
                    tvSelect.setText(Html.fromHtml("已选<font color=\"#FE6D50\">" + (item.getSelectQuantity() != 0 ? item.getSelectQuantity() : item.getQuantity()) + "</font>题"));
                } else {
                    tvSelect.setText(MessageFormat.format("共{0}题", item.getQuantity()));
                }
                if (onTypeChildClickListener != null) {
                    // position is the value captured when this row was bound.
                    onTypeChildClickListener.onChildClick(position, isSelect);
                }
            }
        });
        holder.getView(R.id.iv_decorated).setVisibility(item.getArranged() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vocabulary_memory_show_list;
    }

    public interface OnTypeChildClickListener {

        void onChildClick(int position, boolean isChooseAll);

    }
}
