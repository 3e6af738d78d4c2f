/*
 * Binds a list that mixes heading rows and unit rows. Rows with a book id are headings, drawn bold
 * at 16 with the remarks icon; other rows are units at 15. The unit row at mSelectedPosition is
 * drawn bold in blue with the position marker and an underline bar sized to its text.
 * setSelectedPosition moves the selection by flipping the select flags on the old and new beans
 * and refreshing both rows.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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

public class MathUnitListAdapter extends MRecyclerAdapter<MathDictListBean.DictList> {

    /**
     * Starts at 0, so the first row counts as selected until setSelectedPosition is called.
     */
    private int mSelectedPosition;

    public MathUnitListAdapter(Context context, List<MathDictListBean.DictList> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.math_list_title_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MathDictListBean.DictList itemBean) {
        ImageView ivIcon = holder.getImageView(R.id.iv_remarks);
        ImageView ivPosition = holder.getImageView(R.id.iv_position);
        TextView tvUnitName = holder.getTextView(R.id.tv_unit_name);
        tvUnitName.setText(itemBean.getLabel());
        // Color, bar and marker are reset on every bind because rows are recycled; each branch
        // below then sets what it needs.
        tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        View view = holder.getView(R.id.view);
        view.setVisibility(View.GONE);
        ivPosition.setVisibility(View.GONE);
        // Heading rows skip the selection check entirely. setTextSize with one argument is in sp.
        if (!TextUtils.isEmpty(itemBean.getBookId())) {
            ivIcon.setVisibility(View.VISIBLE);
            tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvUnitName.setTextSize(16);
        } else {
            tvUnitName.setTextSize(15);
            if (position == mSelectedPosition) {
                ivIcon.setVisibility(View.GONE);
                ivPosition.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.mathBlue));
                // The bar's width needs the text's measured width, which is known only after
                // layout, so a one-shot global layout listener sets it and removes itself. For
                // example, text 120 px wide gives a bar 130 px wide and 9 dp high at the bottom.
                tvUnitName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tvUnitName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = tvUnitName.getMeasuredWidth();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width + 10, Utils.dp2px(9));
                        layoutParams.gravity = Gravity.BOTTOM;
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundResource(R.drawable.btn_blue_bg7);
                    }
                });
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
                ivIcon.setVisibility(View.INVISIBLE);
                ivPosition.setVisibility(View.GONE);
                tvUnitName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    public void setSelectedPosition(int mSelectedPosition) {
        // The old flag is cleared before the new one is set. Passing the current position
        // therefore leaves that row selected.
        mData.get(this.mSelectedPosition).setSelect(false);
        notifyItemChanged(this.mSelectedPosition);
        mData.get(mSelectedPosition).setSelect(true);
        notifyItemChanged(mSelectedPosition);
        // The field is updated last, so the old index is read from it before it changes.
        this.mSelectedPosition = mSelectedPosition;
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }
}
