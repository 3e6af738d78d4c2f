/*
 * Holds one floating view in a lazily created app-wide instance and moves it between activities
 * through each activity's android.R.id.content container. A caller stores the view with addView,
 * then calls attach when an activity shows and detach when it leaves. A view has at most one
 * parent, so attach first pulls the view off any earlier container.
 */
package com.evrovo.framework.widget.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps one floating view for the whole app and shows it on the activity it is attached to:
 * attach puts it on the activity's content, detach takes it off again, removeView drops it.
 */
public class FloatingMgr {

    private static volatile FloatingMgr sInstance;
    private FloatingMagnetView mView;

    private FloatingMgr() {
    }

    public static FloatingMgr getInstance() {
        // The unlocked check skips the lock once the instance exists. The check inside the lock
        // stops a second instance from being created, and volatile makes the finished object
        // visible to other threads.
        if (sInstance == null) {
            synchronized (FloatingMgr.class) {
                if (sInstance == null) {
                    sInstance = new FloatingMgr();
                }
            }
        }
        return sInstance;
    }

    public FloatingMagnetView getView() {
        return mView;
    }

    public void addView(FloatingMagnetView view) {
        // Only stores the view; it appears on screen at the next attach.
        this.mView = view;
    }

    public void removeView() {
        if (mView != null) {
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            mView = null;
        }
    }

    public void attach(Activity activity) {
        if (mView == null || activity == null) {
            return;
        }
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The view is already on this activity's content, so repeated attach calls do not re-add
        // it.
        if (container == null || mView.getParent() == container) {
            return;
        }
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        // 80 dp above the bottom edge in pixels; at density 2.0 that is 160 px.
        params.bottomMargin = (int) (80 * activity.getResources().getDisplayMetrics().density);
        container.addView(mView, params);
    }

    public void detach(Activity activity) {
        if (mView == null || activity == null) {
            return;
        }
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // A late detach from an activity the view has already moved away from leaves the view
        // where it is.
        if (container != null && mView.getParent() == container) {
            container.removeView(mView);
        }
    }
}
