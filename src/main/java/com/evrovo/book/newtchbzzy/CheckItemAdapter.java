/*
 * Binds each class bean to a toggle-style label in a nested list. Tapping a label flips the bean's
 * checked flag, restyles the label in place and, when an outer position is set, posts a
 * CheckClazzItemEvent on the default EventBus. Styling depends on three inputs: whether the class
 * already has a published holiday homework, the adapter-wide enable flag, and the bean's checked
 * state. The enable flag is read only during binding, so setEnable shows on screen only after rows
 * are bound again.
 */
package com.evrovo.book.newtchbzzy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckItemAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    /**
     * Position of this adapter's list inside the outer list, copied into each event; -1 means no
     * event is posted.
     */
    private final int mPosition;
    /**
     * When true, no click listener is attached here, so taps never change the checked state.
     */
    private final boolean mIsFromFinal1;
    /**
     * Only changes the unchecked background, from transparent to a grey box; checked rows look the
     * same either way.
     */
    private boolean isEnable = true;

    public CheckItemAdapter(Context context,
                            List<ClazzListNewBean> datas,
                            int position, boolean isFromFinal1) {
        super(context, datas);
        mIsFromFinal1 = isFromFinal1;
        mPosition = position;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newtch_item_check_clazz;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ClazzListNewBean item) {
        final TextView view = (TextView) holder.getView(R.id.ckeckitem);
        view.setText(item.getClazzName());
        // 如果班级已发布过寒暑假综合作业，则强制设成灰色且不可点击
        final boolean isPublish = item.isPublishHolidayHomework();
        // 设置按钮背景样式
        if (!isPublish) {
            if (isEnable) {
                if (item.isChecked()) {
                    view.setBackgroundResource(R.drawable.btn_green);
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                    view.setBackgroundResource(R.color.transparent);
                }
            } else {
                if (item.isChecked()) {
                    view.setBackgroundResource(R.drawable.btn_green);
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                    view.setBackgroundResource(R.drawable.box_solid_gray);
                }
            }
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
            view.setBackgroundResource(R.drawable.box_solid_gray);
        }
        if (mIsFromFinal1) {
            view.setClickable(false);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyling happens directly on the view rather than through a rebind, and the
                    // unchecked style here is always the transparent one, whatever isEnable is.
                    if (!item.isChecked()) {
                        view.setBackgroundResource(R.drawable.btn_green);
                        view.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        item.setChecked(true);
                    } else {
                        view.setBackgroundResource(R.color.transparent);
                        view.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
                        item.setChecked(false);
                    }
                    // The event carries the state after the flip: an unchecked item that is tapped
                    // posts isChecked true.
                    if (mPosition != -1)
                        EventBus.getDefault().post(new CheckClazzItemEvent(
                                item.isChecked(), mPosition, position, item));
                }
            });
        }
        // 如果班级已发布过寒暑假综合作业
        if (item.isPublishHolidayHomework()) {
            // A disabled view does not deliver clicks, so published classes cannot be toggled even
            // though a listener was attached above.
            view.setEnabled(false);
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without the tag
            // keep the same layout.
            holder.getTextView(R.id.tv_is_publish).setVisibility(View.INVISIBLE);
            view.setEnabled(true);
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
