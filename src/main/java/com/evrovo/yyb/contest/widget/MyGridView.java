/*
 * GridView that measures the full height of all its rows instead of scrolling, and reports two
 * columns to callers of getNumColumns.
 */
package com.evrovo.yyb.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits; AT_MOST with this huge bound lets every row count toward the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public int getNumColumns() {
		return 2;
	}
	
	
}
