/*
 * A ScrollView whose height can be capped by the first attribute of its MaxScrollView styleable.
 * When the cap is positive, the view never measures taller than it, and longer content scrolls
 * inside.
 */
package com.evrovo.yyb.clazz.teacher.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evrovo.yyb.R;

public class MaxScrollView extends ScrollView {

    /**
     * Stays 0 when the view is built from code alone, because only the attribute-taking
     * constructors read the cap.
     */
    private int mMaxHeight; // 最大高度 0表示未设置

    public MaxScrollView(Context context) {
        super(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxScrollView);
        // Reads index 0 of the styleable and falls back to the current value, 0. Special sizes
        // such as match_parent come back negative and so leave the view uncapped.
        mMaxHeight = typedArray.getLayoutDimension(0,mMaxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 300px cap, 500px of content measures at 300 and scrolls, while 100px of content
        // measures at 100. The parent's own height spec is discarded whenever a cap is set.
        heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight,MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
