/*
 * Shows the state of page loading as one footer row. It is gone when a load completes and visible
 * while loading, while waiting for a tap, or when no more data exists. mState records the last
 * state set. isLoading and isClickLoadMore read mState, and the click listener passes a tap on to
 * the callback only in the tap-to-load state.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The last row of MRecyclerView while it loads pages: loading, "tap to load more", or no more.
 * A tap in the "tap to load more" state goes to the callback.
 */
public class LoadingMoreFooter extends LinearLayout {

    private static final int STATE_LOADING = 0;
    private static final int STATE_COMPLETE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_CLICK_LOAD_MORE = 3;

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    /**
     * Starts complete and hidden, matching the GONE set in the constructor.
     */
    private int mState = STATE_COMPLETE;
    private LoadingMoreFooterClickCallback mCallback;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // 12 dp of padding above and below; at density 2.0 that is 24 px.
        setPadding(0, padding, 0, padding);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setText("正在加载...");
        addView(mTextView);
        // Nothing shows until a page is loading.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while loading, complete or out of data do nothing.
                if (mState == STATE_CLICK_LOAD_MORE && mCallback != null) {
                    mCallback.onClick(v);
                }
            }
        });
    }

    public void setLoadingMoreFooterClickCallback(LoadingMoreFooterClickCallback callback) {
        this.mCallback = callback;
    }

    public void loading() {
        mState = STATE_LOADING;
        setVisibility(VISIBLE);
        // The spinner was hidden by clickLoadMore or noMore, so it is turned back on here.
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在加载...");
    }

    public void complete() {
        mState = STATE_COMPLETE;
        // Hides the whole row but leaves the spinner and text as they were; the next loading call
        // resets them.
        setVisibility(GONE);
    }

    public void clickLoadMore() {
        mState = STATE_CLICK_LOAD_MORE;
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("点击加载更多");
    }

    public void noMore() {
        mState = STATE_NO_MORE;
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("没有更多数据了");
    }

    public void hide() {
        // Unlike complete, this leaves mState unchanged, so isLoading or isClickLoadMore still
        // report the last state.
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isClickLoadMore() {
        return mState == STATE_CLICK_LOAD_MORE;
    }

    public interface LoadingMoreFooterClickCallback {
        void onClick(View v);
    }
}
