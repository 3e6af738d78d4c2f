/*
 * Renders classes as toggle labels for choosing which classes receive homework. Three inputs set
 * the look: whether the class already has holiday homework published, the adapter-wide isEnable
 * flag, and the item's checked flag. A published class is always grey, disabled and marked with
 * tv_is_publish. Unless the adapter was built with isFromFinal1, a click flips the item's checked
 * flag and restyles the label in place. When mPosition is not -1, the click also posts a
 * CheckClazzItemEvent with the new state, mPosition, the row position and the item.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CheckClazzItemEvent;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckItemAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    /**
     * An index supplied by the creator and forwarded in every CheckClazzItemEvent; the value -1
     * suppresses the event.
     */
    private final int mPosition;
    private boolean isEnable = true;//班级状态 true代表可点击 false代表不可点击
    /**
     * When true, rows get no click listener and are marked not clickable.
     */
    private final boolean mIsFromFinal1;

    public CheckItemAdapter(Context context, List<ClazzListNewBean> data, int position, boolean isFromFinal1) {
        super(context, data);

        this.mIsFromFinal1 = isFromFinal1;
        this.mPosition = position;

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {
        final TextView textView = (TextView) holder.getView(R.id.ckeckitem);
        textView.setText(item.getClazzName());
        // Published classes skip the checked styling and always show the solid grey box.
        if (!item.isPublishHolidayHomework()) {
            // isEnable only changes unchecked rows: box_gray when enabled, box_solid_gray when
            // not. Checked rows are green either way.
            if (isEnable) {
                if (item.isChecked()) {
                    textView.setBackgroundResource(R.drawable.btn_green);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                    textView.setBackgroundResource(R.drawable.box_gray);
                }

            } else {
                if (item.isChecked()) {
                    textView.setBackgroundResource(R.drawable.btn_green);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                    textView.setBackgroundResource(R.drawable.box_solid_gray);
                }
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
            textView.setBackgroundResource(R.drawable.box_solid_gray);
        }


        if (mIsFromFinal1) {
            textView.setClickable(false);
        } else {
            // Restyles the view directly rather than waiting for a rebind, using the same green
            // and gray pair that the bind path uses.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!item.isChecked()) {
                        textView.setBackgroundResource(R.drawable.btn_green);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        item.setChecked(true);
                    } else {
                        textView.setBackgroundResource(R.drawable.box_gray);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                        item.setChecked(false);
                    }
                    // The event carries the state after the flip. For example, clicking an
                    // unchecked row 2 with mPosition 0 posts (true, 0, 2, item).
                    if (mPosition != -1) {
                        EventBus.getDefault().post(new CheckClazzItemEvent(item.isChecked(), mPosition,
                                position, item));
                    }

                }
            });
        }

        // This runs after the listener is set. A published class keeps its listener, but
        // setEnabled(false) stops the view from delivering clicks.
        if (item.isPublishHolidayHomework()) {
            textView.setEnabled(false);
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.VISIBLE);
        } else {
            textView.setEnabled(true);
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_check_clazz;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Only bindData reads this flag, so the list must be rebound before the change shows.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
