/*
 * Lists the homework packs of one holiday assignment by name, each with a detail button. Taps are
 * forwarded to an optional OnBtnClickListener registered through setOnBtnClickListener, which
 * receives the row position and the row's HomeworksBean.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.framework.bean.HolidayHomeworkListItem;

import java.util.List;

public class CheckHolidayHomeworkStatusAdapter extends MRecyclerAdapter<HolidayHomeworkListItem.HomeworksBean>{

    private OnBtnClickListener mOnBtnClickListener;

    public CheckHolidayHomeworkStatusAdapter(Context context, List<HolidayHomeworkListItem.HomeworksBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, final HolidayHomeworkListItem.HomeworksBean item) {

        viewHolder.getTextView(R.id.tv_title).setText(item.getName());
        viewHolder.getButton(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps; while none is set, taps do nothing.
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onBtnClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_check_holiday_homework_status;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Callback for the detail button, where position is the adapter position captured when the row
     * was bound.
     */
    public interface OnBtnClickListener{
        void onBtnClick(int position, HolidayHomeworkListItem.HomeworksBean item);
    }
}
