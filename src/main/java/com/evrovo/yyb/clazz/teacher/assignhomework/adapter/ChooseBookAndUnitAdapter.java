/*
 * Lays out a mixed list for choosing a book unit and, optionally, one of its periods. Each
 * ChooseBookAndUnitBean supplies its own view type, which picks the layout. Type 3 rows are units
 * with a name, a subtitle, a highlight and an expandable nested MRecyclerView of periods; type 7
 * rows show only a name. Expansion and the chosen period are read from the bean through isExPand
 * and getPeriodPos. Clicks are only reported to the OnItemClickListener as onUnitChoose(row) or
 * onUnitPeriodChoose(row, period); no bean state is changed here.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.ChooseBookAndUnitBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.List;

public class ChooseBookAndUnitAdapter extends MRecyclerAdapter<ChooseBookAndUnitBean> {

    private TextView mTvBookName;
    private ChooseBookAndUnitAdapter.OnItemClickListener mOnItemClickListener;

    public ChooseBookAndUnitAdapter(Context context, List<ChooseBookAndUnitBean> data) {
        super(context, data);

    }


    @Override
    public int getItemViewType(int position) {
        // Null data, an out-of-range position or a null entry all fall back to the base class type
        // instead of throwing.
        if (null != mData && !mData.isEmpty() && position < mData.size()
                && null != mData.get(position)) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ChooseBookAndUnitBean item) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // Unit row: text, highlight, expand arrow and the optional nested period list.
            case 3:
                final TextView textView = holder.getTextView(R.id.list_content);
                // An empty subtitle is written as "" so that a recycled row does not keep the
                // previous unit's text.
                if (!TextUtils.isEmpty(item.getSub())) {
                    holder.getTextView(R.id.list_sub).setText(item.getSub());
                } else {
                    holder.getTextView(R.id.list_sub).setText("");
                }
                // A checked unit gets the primary colour; every other unit is reset to the normal
                // text colour.
                if (item.isCheck()){
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                }else{
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));

                }

                textView.setText(item.getName());
                MRecyclerView periodRecycler = (MRecyclerView) holder.getView(R.id.period_recycler);
                // The arrow is shown only when the unit has at least one period.
                holder.getImageView(R.id.group_iv).setVisibility((item.getPeriodList() != null && item.getPeriodList().size() > 0) ? View.VISIBLE : View.GONE);
                // An expanded row builds a new layout manager and ChooseBookPeriodAdapter on every
                // bind, seeded with the bean's period position as the highlighted row.
                if (item.isExPand()) {
                    periodRecycler.setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.group_iv).setRotation(180);
                    periodRecycler.setLayoutManager(new LinearLayoutManager(mContext));
                    // The period list and the selected index come straight from the bean, so a
                    // changed choice shows only after this row is rebound.
                    MRecyclerAdapter<BookUnitBean.PeriodBean> mPeriodAdapter = new ChooseBookPeriodAdapter(mContext, item.getPeriodList(), item.getPeriodPos());
                    periodRecycler.setAdapter(mPeriodAdapter);
                    mPeriodAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position1) {
                            if (mOnItemClickListener != null) {
                                // position is the outer unit row captured from bindData, and
                                // position1 is the inner period row. Tapping the second period of
                                // row 3 reports (3, 1).
                                mOnItemClickListener.onUnitPeriodChoose(position, position1);
                            }
                        }
                    });
                } else {
                    periodRecycler.setVisibility(View.GONE);
                    holder.getImageView(R.id.group_iv).setRotation(0);
                }
                // A click anywhere on the row reports onUnitChoose. Whether that selects or
                // expands is left to the listener.
                holder.getView(R.id.simple_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onUnitChoose(position);
                        }
                    }
                });
                break;
            case 7:
                holder.getTextView(R.id.tv_name).setText(item.getName());
                break;

        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        int layout;
        // Types 2 and 3 share the book row layout, although bindData fills only type 3. Types 5
        // and 6 are dividers, and any other type gets a horizontal line.
        switch (viewType) {
            case 2:
            case 3:
                layout = R.layout.check_book_list_item;
                break;
            case 7:
                layout = R.layout.item_simple_text;
                break;
            case 6:
                layout = R.layout.item_division_7dp;
                break;
            case 5:
                layout = R.layout.item_division;
                break;

            default:
                layout = R.layout.list_horizontal_line_item;

        }
        return layout;
    }
    /**
     * A null listener is allowed, because both call sites check for null before calling it.
     */
    public void setOnItemClickListener(ChooseBookAndUnitAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callback for unit rows and for the nested period rows, both given as list positions.
     */
    public interface OnItemClickListener {
        void onUnitChoose(int position);

        void onUnitPeriodChoose(int groupPos, int childPos);
    }
}
