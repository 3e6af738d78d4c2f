/*
 * Adds load-more to a swipe refresh layout. On layout it finds the first RecyclerView child and
 * hooks a scroll listener onto it once; a downward scroll that reaches the list's end, with no
 * load or refresh under way, sets the loading flag and calls onLoad. The flag stays set until the
 * caller clears it.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a list, that also asks for the next page when its list is scrolled to
 * the end. setLoading(false) once the page is in allows the next request.
 */
public class PullDownListView extends SwipeRefreshLayout {

    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private RecyclerView mListView;

    public PullDownListView(Context context) {
        super(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs until a RecyclerView child is found and is skipped after that, so only
        // one scroll listener is added.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    mListView = (RecyclerView) child;
                    mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // dy > 0 keeps upward scrolls and passes without movement from
                            // starting a load; canScrollVertically(1) is false once the list is at
                            // its bottom.
                            if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoading
                                    && !isRefreshing() && mOnLoadListener != null) {
                                // Set before onLoad so further scroll events at the end don't ask
                                // for the same page again.
                                setLoading(true);
                                mOnLoadListener.onLoad();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
