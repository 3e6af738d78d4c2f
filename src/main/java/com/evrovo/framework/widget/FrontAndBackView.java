/*
 * Flips between two views with a two-stage turn about the vertical axis. toggle turns the showing
 * view from 0 to 90 degrees, so it is edge-on, then hides it, shows the other view and turns that
 * one from -90 to 0. Only when the second stage ends do the side flag and the busy flag change and
 * the listener hear of it. The class starts out assuming the front is the side showing and sets no
 * initial visibility itself.
 */
package com.evrovo.framework.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a card between its front and back view, like flipping it over: the visible side turns
 * away in the first half of the time, the other side turns in during the second half.
 */
public class FrontAndBackView {

    private final View mFrontView;
    private final View mBackView;
    private final int mDuration;
    private boolean mShowingBack;
    private boolean mRunning;
    private FrontAndBackViewListener mListener;

    public FrontAndBackView(Context context, View frontView, View backView, int duration) {
        this.mFrontView = frontView;
        this.mBackView = backView;
        this.mDuration = duration;
        // A large camera distance flattens the perspective, so a view turned near 90 degrees is
        // not drawn stretched towards the screen.
        float distance = 16000 * context.getResources().getDisplayMetrics().density;
        frontView.setCameraDistance(distance);
        backView.setCameraDistance(distance);
    }

    public void setFrontAndBackViewListener(FrontAndBackViewListener listener) {
        this.mListener = listener;
    }

    public void toggle() {
        // Calls made during a flip are dropped, which keeps the side flag in step with what is
        // shown.
        if (mRunning) {
            return;
        }
        mRunning = true;
        final View out = mShowingBack ? mBackView : mFrontView;
        final View in = mShowingBack ? mFrontView : mBackView;
        ObjectAnimator turnOut = ObjectAnimator.ofFloat(out, "rotationY", 0, 90);
        // Each stage gets half the time by integer division: 301 ms gives two stages of 150 ms.
        turnOut.setDuration(mDuration / 2);
        turnOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                // The rotation is reset so this view lies flat when it next turns in.
                out.setRotationY(0);
                in.setVisibility(View.VISIBLE);
                ObjectAnimator turnIn = ObjectAnimator.ofFloat(in, "rotationY", -90, 0);
                turnIn.setDuration(mDuration / 2);
                turnIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mShowingBack = !mShowingBack;
                        mRunning = false;
                        if (mListener != null) {
                            mListener.animationEnd();
                        }
                    }
                });
                turnIn.start();
            }
        });
        turnOut.start();
    }

    public interface FrontAndBackViewListener {
        void animationEnd();
    }
}
