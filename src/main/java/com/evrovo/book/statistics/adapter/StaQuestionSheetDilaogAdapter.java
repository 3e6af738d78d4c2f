/*
 * Renders a question sheet list whose rows are either titles or sheets. Each row's type comes from
 * its own bean, and every sheet row gets a nested six-column grid of its items. A tap on a grid
 * cell goes to the callback as the outer row position plus an inner index, and the isFromReport
 * flag set at construction chooses how that inner index is worked out.
 */
package com.evrovo.book.statistics.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.adapter.QuestionSheetItemAdapter;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class StaQuestionSheetDilaogAdapter extends MRecyclerAdapter<QuestionSheetBean> {

    private OnBaseRecyclerViewChildClick onChildClick;

    /**
     * When true, grid taps report the tapped item's id minus one instead of the tapped cell's
     * position.
     */
    private boolean isFromReport;

    public StaQuestionSheetDilaogAdapter(Context context, List<QuestionSheetBean> datas, boolean isFromReport, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, datas);
        this.onChildClick = onChildClick;
        this.isFromReport = isFromReport;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the data falls back to the base class type instead of throwing on
        // mData.get.
        if (position >= 0 && mData.size() > position) {

            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, QuestionSheetBean data) {
        int viewtype = data.getItemViewType();
        // Any view type other than 0 or 1 leaves the row unbound.
        switch (viewtype) {
            case 0:
                holder.getTextView(R.id.tv_titlename).setText(data.getTitleName());
                break;
            case 1:
                holder.getTextView(R.id.tv_sheetname).setText(data.getQuestionSheet().getName());

                RecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // A fresh layout manager and item adapter are set on every bind, so a recycled row
                // never keeps the previous sheet's grid.
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false));
                /**
                 * 题号跳转
                 */
                final QuestionSheetItemAdapter itemAdapter = new QuestionSheetItemAdapter(mContext, data.getQuestionSheet().getQuestionSheetItemList());
                itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position1) {
                        if (isFromReport) {
                            // Example: tapping an item whose id is 5 reports inner index 4,
                            // whichever cell it sits in, while position is the outer row captured
                            // at bind time.
                            onChildClick.childClick(position, itemAdapter.getItem(position1).getId() - 1);
                            return;
                        }

                        onChildClick.childClick(position, position1);
                    }
                });
                mRecyclerView.setAdapter(itemAdapter);
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.sta_question_sheet_title;
            case 1:
                return R.layout.sta_question_sheet_item;
        }
        // An unknown view type falls back to the sheet row layout.
        return R.layout.sta_question_sheet_item;
    }
}
