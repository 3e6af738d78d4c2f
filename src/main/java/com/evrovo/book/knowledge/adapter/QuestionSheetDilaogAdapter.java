/*
 * Builds a sectioned answer sheet from two kinds of rows, chosen by each bean's own itemViewType.
 * Type 0 is a title row and type 1 is a sheet row with its own nested grid of question numbers. A
 * tap inside a grid goes to the outer listener as the sheet's row position plus a zero-based
 * question index. The view type drives both getItemLayoutId and bindData, so the two switches must
 * stay in step.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class QuestionSheetDilaogAdapter extends MRecyclerAdapter<QuestionSheetBean> {

    public QuestionSheetDilaogAdapter(Context activity, List<QuestionSheetBean> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(activity, data);
        this.onChildClick = onChildClick;
    }

    private OnBaseRecyclerViewChildClick onChildClick;

    /**
     * The type is read from the bean when the position lies inside mData; otherwise the base class
     * decides.
     */
    @Override
    public int getItemViewType( int position) {
        if(position>=0&&mData.size()>position){
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, QuestionSheetBean t) {
        // 0: title row, 1: sheet row with its question grid
        switch (t.getItemViewType()){
            case 0:
                viewHolder.getTextView(R.id.tv_titlename).setText(t.getTitleName());
                break;
            case 1:
                viewHolder.getTextView(R.id.tv_sheetname).setText(t.getQuestionSheet().getName());
                RecyclerView recyclerView = viewHolder.getMRecyclerView(R.id.recyclerview);
                // The grid is six columns wide. A new child adapter is built on every bind, so a
                // recycled row never shows another sheet's items.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext,6,GridLayoutManager.VERTICAL,false));
                QuestionSheetItemAdapter questionSheetItemAdapter = new QuestionSheetItemAdapter(mContext,t.getQuestionSheet().getQuestionSheetItemList());
                questionSheetItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int childPosition) {
                        // The item's 1-based id becomes a zero-based index: an item with id 3 in
                        // the row at position 2 reports childClick(2, 2).
                        onChildClick.childClick(position,questionSheetItemAdapter.getItem(childPosition).getId()-1);
                    }
                });
                recyclerView.setAdapter(questionSheetItemAdapter);

                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type other than 0 or 1 falls back to the sheet row layout.
        switch (viewType){
            case 0:
                return R.layout.question_sheet_title;
            case 1:
                return R.layout.question_sheet_item;
            default:
                return R.layout.question_sheet_item;
        }
    }
}
