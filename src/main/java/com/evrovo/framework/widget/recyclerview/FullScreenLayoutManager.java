/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager by attaching a PagerSnapHelper to
 * the list. Scroll calls record the direction in mDrift. Child attach and detach events and the
 * idle scroll state are reported to the OnRecyclerViewListener, with detach events using mDrift to
 * say which way a page left. The helper and child listener are set up in onAttachedToWindow; the
 * listener is taken off in onDetachedFromWindow.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of full-screen pages, one page at a time like a pager (short videos). The listener
 * hears when the first page is ready, when a page leaves and when a page settles.
 */
public class FullScreenLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnRecyclerViewListener mListener;
    /**
     * Sign of the last scroll: positive when moving to the next page.
     */
    private int mDrift;
    private RecyclerView.OnChildAttachStateChangeListener mChildListener;

    public FullScreenLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnRecyclerViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        mChildListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Fires whenever a child attaches and the list then holds exactly one child, as it
                // does when the first page appears.
                if (mListener != null && getChildCount() == 1) {
                    mListener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (mListener != null) {
                    // True when the last scroll went forward, or when nothing has scrolled yet
                    // (mDrift starts at 0).
                    mListener.onPageRelease(mDrift >= 0, getPosition(view));
                }
            }
        };
        // Each window attach adds a new listener, so removal in onDetachedFromWindow keeps a
        // re-attached list from reporting every event twice.
        view.addOnChildAttachStateChangeListener(mChildListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (mChildListener != null) {
            view.removeOnChildAttachStateChangeListener(mChildListener);
            mChildListener = null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            // The snapped page is the one the PagerSnapHelper would centre. The listener is also
            // told whether it is the last item.
            View snapView = mSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stores the requested distance, not the distance consumed; only its sign is read.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
