/*
 * Lists units as text rows. A row whose bean is flagged selected is colored blue and the others
 * use the primary text color. The adapter also records the position of the selected row it bound
 * last.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class MathUnitAdapter extends MRecyclerAdapter<MathDictListBean> {

    /**
     * Written only during binding, so it reflects the rows bound so far. It stays 0 until a
     * selected row is bound and is not cleared when selection moves.
     */
    private int selectPos;

    public MathUnitAdapter(Context context, List<MathDictListBean> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.math_unit_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathDictListBean itemBean) {

        TextView tvUnitName = holder.getTextView(R.id.tv_unit_name);
        tvUnitName.setText(itemBean.getLabel());
        if (itemBean.isSelect()) {
            selectPos = position;
            tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.mathBlue2));
        } else {
            tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }
    }

    public int getSelectPos() {
        return selectPos;
    }
}
