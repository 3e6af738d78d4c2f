/*
 * Measures a RecyclerView laid out by FlowLayoutManager so it can sit inside a scrolling parent.
 * Any size the parent gives exactly is kept; otherwise the width is the screen's and the height is
 * the flow layout's total height plus padding. The normal measure runs first, then its result is
 * replaced.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A FlowLayoutManager or no layout manager must be set; any other kind fails this cast.
        FlowLayoutManager layoutManager = (FlowLayoutManager) getLayoutManager();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth,measuredHeight;
        // AT_MOST and UNSPECIFIED both take the screen width, e.g. AT_MOST 500 on a
        // 1080-pixel-wide screen measures 1080.
        measuredWidth = widthMode == View.MeasureSpec.EXACTLY ? widthSize : getContext().getResources().getDisplayMetrics().widthPixels;
        // Total height 300 with top and bottom padding of 10 each gives 320; with no layout
        // manager only the padding counts.
        measuredHeight = heightMode == View.MeasureSpec.EXACTLY ? heightSize :
                (layoutManager != null ? layoutManager.getTotalHeight() : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth,measuredHeight);
    }
}
