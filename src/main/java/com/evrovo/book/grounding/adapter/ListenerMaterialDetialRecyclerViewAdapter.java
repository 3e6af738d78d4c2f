/*
 * Shows one numbered checkbox per RectinfoBean and keeps at most one checked, tracking that row in
 * mPosition, where -1 means none.
 */
package com.evrovo.book.grounding.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.book.grounding.bean.RectinfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ListenerMaterialDetialRecyclerViewAdapter extends MRecyclerAdapter<RectinfoBean> {

    private int mPosition = -1;

    /**
     * mPosition is cleared before the old row is refreshed so that row binds unchecked, then the
     * new row is stored and refreshed. For example, going from 2 to 5 rebinds row 2 with mPosition
     * -1 (unchecked), then row 5 as checked. Passing the current position does nothing.
     */
    public void setPosition(int position) {
        int oldPosition = mPosition;
        if (oldPosition != position) {
            mPosition = -1;
            notifyItemChanged(oldPosition);
            mPosition = position;
            notifyItemChanged(mPosition);
        }
    }

    /**
     * 构造函数
     *
     * @param context
     * @param dataList
     */
    public ListenerMaterialDetialRecyclerViewAdapter(Context context, List<RectinfoBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, RectinfoBean data) {
        int cb_numberId = R.id.cb_number;
        FitUtils.setWidthAndHeight(holder.getCheckBox(cb_numberId), 40.0, 40.0);
        // Labels are 1-based: position 0 shows "1".
        holder.getCheckBox(cb_numberId).setText((position + 1) + "");
        holder.getCheckBox(cb_numberId).setChecked(position == mPosition);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.grounding_trumpet_item;
    }

    public int getPosition() {
        return mPosition;
    }
}
