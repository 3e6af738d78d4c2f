/*
 * Base activity that wraps its screen in a SwipeBackLayout, so an edge swipe can slide the
 * activity away, with a short vibration on edge touch and when the swipe passes its threshold.
 * onCreate makes the window background transparent, inflates and configures the layout, and
 * onPostCreate attaches it to the activity. Each step swallows any Throwable, so a failure leaves
 * swipe-back inactive instead of crashing, and mSwipeBackLayout may then stay null.
 */
package com.evrovo.framework.widget.swipeback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseActivity;

public abstract class SwipeBackActivity<T extends BasePresenter> extends BaseActivity<T> {
    protected SwipeBackLayout mSwipeBackLayout;
    private static final int VIBRATE_DURATION = 20;
    /**
     * Default edge value returned by getEdgeFlag; subclasses override that method to choose other
     * edges.
     */
    private static final int DEF_EDGE_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The window and decor backgrounds are cleared so that, while the layout slides,
            // nothing opaque is painted behind it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getDecorView().setBackgroundDrawable(null);
            // Inflated with the application context and no parent, so it is only added to the view
            // tree by attachToActivity.
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater
                    .from(getApplicationContext()).inflate(R.layout.activity_swipeback_layout, null);
            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override
                public void onScrollStateChange(int state, float scrollPercent) {
                }

                @Override
                public void onEdgeTouch(int edgFlag) {
                    vibrate(VIBRATE_DURATION);
                }

                @Override
                public void onScrollOverThreshold() {
                    vibrate(VIBRATE_DURATION);
                }
            });
            // getEdgeFlag is read once here, so an override must return its value at creation
            // time.
            mSwipeBackLayout.setEdgeTrackingEnabled(getEdgeFlag());
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Attaching waits for onPostCreate, which Android calls after onCreate has finished,
            // so the subclass's content view already exists.
            mSwipeBackLayout.attachToActivity(this);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        // A lookup the normal window misses is retried inside the swipe layout's tree; when
        // mSwipeBackLayout is null, the null result is returned.
        if (view == null && mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return view;
    }

    /**
     * 震动
     * @param milliseconds   震动时长
     */
    private void vibrate(long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern {0, ms} means no delay, then one vibration of ms; repeat index -1 plays it
            // once.
            vibrator.vibrate(new long[]{0, milliseconds}, -1);
        } catch (Throwable throwable) {
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        try {
            getSwipeBackLayout().setEnableGesture(enable);
        } catch (Throwable throwable) {
        }
    }

    public void scrollToFinishActivity() {
        try {
            // The window is made translucent before the layout scrolls away.
            SwipeBackUtils.convertActivityToTranslucent(this);
            getSwipeBackLayout().scrollToFinishActivity();
        } catch (Throwable throwable) {
        }
    }

    /**
     * @return 哪个下边设置了滑动触摸返回手势。
     */
    protected int getEdgeFlag() {
        return DEF_EDGE_FLAG;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
