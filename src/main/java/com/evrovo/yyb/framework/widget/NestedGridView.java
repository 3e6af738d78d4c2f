package com.evrovo.yyb.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

import com.evrovo.framework.utils.Utils;

public class NestedGridView extends GridView implements View.OnTouchListener, AbsListView.OnScrollListener {
  /** Listview 加载的最大条目数 */
  private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;

  /** 上下文 */
  private Context mContext;

  /** List view touch action */
  private int listViewTouchAction;

  /** 构造函数 */
  public NestedGridView(Context context, AttributeSet attrs) {
    super(context, attrs);

    mContext = context;
    listViewTouchAction = -1;

    setOnScrollListener(this);
    setOnTouchListener(this);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    if (getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE) {

      if (this.listViewTouchAction == MotionEvent.ACTION_MOVE) {

        // scroll listview by 1px on scroll
        scrollBy(0, -1);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int mode = MeasureSpec.getMode(heightMeasureSpec);
    int size = MeasureSpec.getSize(heightMeasureSpec);

    int height = 0;

    if (mode != MeasureSpec.EXACTLY) {

      // Height of the last measured item
      int weightSum = 0;
      // Get total height (variable)
      int totalHeight = 0;
      // Loop through all items
      Adapter adapter = getAdapter();

      int i = 0;
      View listItem = null;

      // Passing null as convertView inflates a fresh view per item on every measure pass.
      for (i = 0; adapter != null && i < adapter.getCount(); i++) {

        // Maximum listview items viewable
        if (i >= MAXIMUM_LIST_ITEMS_VIEWABLE) {
          break;
        }

        // Get the view
        listItem = adapter.getView(i, null, this);

        // Check if view is instance of ViewGroup
        if (listItem instanceof ViewGroup) {

          // Set layout params to wrap_content
          listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // listItem.measure
        listItem.measure(widthMeasureSpec, heightMeasureSpec);

        weightSum = listItem.getMeasuredHeight();

        totalHeight += (weightSum);
      }

      // Calculate total height
      totalHeight += i;

      // For an odd count in two columns, the last item's height is added again. This makes the
      // half-filled last row count fully before dividing by columns.
      if(adapter != null && adapter.getCount() % 2 != 0 && this.getNumColumns() == 2){
        totalHeight += weightSum;
      }

      height = totalHeight;

      // Update list view height
      height /= getNumColumns();
      height += getPaddingTop() + getPaddingBottom();

      // Adds 10dp per row. Example: 5 items, 2 columns, 100px each gives 505 + 100 = 605, then
      // 302, then (5 + 1) / 2 = 3 rows of 10dp.
      if(adapter != null && !adapter.isEmpty())
        height += (adapter.getCount()+(this.getNumColumns() == 2 ? 1 : 0))/getNumColumns()*Utils.dip2px(mContext,10);

      // The AT_MOST bound is applied to the final height, after division and padding.
      if (mode == MeasureSpec.AT_MOST && height > size) {

        height = size;
      }

    } else {

      // EXACTLY mode keeps the height the superclass measured.
      height = getMeasuredHeight();
    }

    setMeasuredDimension(getMeasuredWidth(), height);
  }

  public boolean onTouch(View v, MotionEvent event) {

    this.listViewTouchAction = event.getAction();

    // check if adapter is null
    if (getAdapter() != null && getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE) {

      if (this.listViewTouchAction == MotionEvent.ACTION_MOVE) {

        // scroll the listview by 1px
        scrollBy(0, 1);
      }
    }

    return false;
  }

}
