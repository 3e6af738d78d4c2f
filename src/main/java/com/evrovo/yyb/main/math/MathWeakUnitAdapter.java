/*
 * Renders the horizontal unit tabs and keeps one selected index, starting at 0. Every bind first
 * resets the tab to unselected styling; the selected tab then gets blue text and an underline
 * whose width follows the label's measured width after layout.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * description:单元列表
 */
public class MathWeakUnitAdapter extends MRecyclerAdapter<MathDictListBean> {

    /**
     * Default 0 matches the activity's auto-selection of the first unit.
     */
    private int mSelectedPosition; // 选中索引

    /**
     * Clears the old flag and sets the new one, notifying only those two rows. Both the old index
     * and position must be valid indexes in mData.
     */
    public void setSelectedPosition(int position) {
        mData.get(mSelectedPosition).setSelect(false);
        notifyItemChanged(mSelectedPosition);

        mData.get(position).setSelect(true);
        notifyItemChanged(position);

        mSelectedPosition = position;
    }

    public MathWeakUnitAdapter(Context context, List<MathDictListBean> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathDictListBean listBean) {
        // Defaults are applied on every bind because holders are recycled.
        ImageView ivRemarks = holder.getImageView(R.id.iv_remarks);
        TextView tvUnitName = holder.getTextView(R.id.tv_unit_name);
        tvUnitName.setText(listBean.getLabel());
        tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        View view = holder.getView(R.id.view);
        view.setVisibility(View.GONE);
        ivRemarks.setVisibility(View.VISIBLE);
        tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvUnitName.setTextSize(16);

        if (position == mSelectedPosition) {
            view.setVisibility(View.VISIBLE);
            tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.mathBlue));
            // The label's width is known only after layout, so the listener waits for it and then
            // removes itself so it runs once.
            tvUnitName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    tvUnitName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int itemWidth = tvUnitName.getMeasuredWidth();
                    // The underline is the label width plus 10 px by 9 dp, at the bottom, so a 120
                    // px label gives 130 px. The parent must accept FrameLayout params.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth + 10, Utils.dp2px(9f));
                    layoutParams.gravity = Gravity.BOTTOM;
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundResource(R.drawable.btn_blue_bg7);
                }
            });
        } else {
            // Unselected tabs switch from the default bold to normal weight.
            tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.math_list_title_item;
    }


}
