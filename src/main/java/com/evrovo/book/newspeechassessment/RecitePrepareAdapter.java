/*
 * Binds each rehearsal sentence into a row showing its position out of the total, its text and its
 * translation. The row at selectPosition gets a white background and all others use bg3.
 * selectPosition starts at 0, which matches the activity auto-tapping the first row.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class RecitePrepareAdapter extends MRecyclerAdapter<SpeechEvaluationDetailItem> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    private int selectPosition;
    public RecitePrepareAdapter(Context activity, List<SpeechEvaluationDetailItem> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(activity, data);
        this.onBaseRecyclerViewChildClick = onChildClick;

        this.selectPosition = 0;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechEvaluationDetailItem item) {
        if(selectPosition == position){
            holder.getLinearLayout(R.id.ll_container).setBackgroundResource(R.color.white);
        }else{
            holder.getLinearLayout(R.id.ll_container).setBackgroundResource(R.color.bg3);
        }
        // The counter is one-based. Example: position 2 in a list of 5 shows "3/5".
        holder.getTextView(R.id.tv_sort).setText((position + 1) + "/" + mData.size());
        holder.getTextView(R.id.tv_content).setText(item.getText());
        holder.getTextView(R.id.tv_translate).setText(item.getTranslate());
    }

    /**
     * Only stores the index. Rows are not redrawn until the caller notifies the adapter, as the
     * activity does with notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.recite_prepare_list_item;
    }

    public interface OnBaseRecyclerViewChildClick {
        void childClick(int position, int viewID, ImageView imageView);
    }
}
