/*
 * Lists a unit's periods inside an expanded unit row of ChooseBookAndUnitAdapter and marks one of
 * them as chosen. The index given at construction is compared with each holder's layout position.
 * The matching row gets a green dot and the primary text colour, and all other rows are grey. No
 * click handling lives here; the host attaches it through the base adapter's item listener.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ChooseBookPeriodAdapter extends MRecyclerAdapter<BookUnitBean.PeriodBean> {

    /**
     * The chosen row index is fixed for the adapter's life, so a new choice takes a new adapter;
     * the unit row builds one on each bind.
     */
    private int childPos;

    public ChooseBookPeriodAdapter(Context context, List<BookUnitBean.PeriodBean> data, int selectItem) {
        super(context, data);
        this.childPos = selectItem;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookUnitBean.PeriodBean entity) {
        holder.setText(R.id.tv_name, entity.getName());


        // A childPos outside the list, such as -1, leaves every row grey.
        if (childPos == holder.getLayoutPosition()) {
            holder.getView(R.id.point).setBackgroundResource(R.drawable.circle_green_shape);
            holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));

        } else {
            holder.getView(R.id.point).setBackgroundResource(R.drawable.circle_gray_shape);
            holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }

        // The subtitle is set on every bind, so recycled rows never keep an older period's text.
        holder.setText(R.id.tv_stub, entity.getSub());


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_book_unit_period;
    }
}
