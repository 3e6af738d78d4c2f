/*
 * Fluent builder that collects duration, repeat count and repeat mode, then hands them with the
 * target view to the wrapped BaseViewAnimator in a single animate call.
 */
package com.evrovo.framework.anim;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Plays a BaseViewAnimator on a view: AnimHelper.with(animator).setDuration(ms).playOn(view).
 */
public class AnimHelper {

    private final BaseViewAnimator mAnimator;
    /**
     * Defaults: one second, played once, restarting from the beginning if a repeat count is set
     * later.
     */
    private long mDuration = 1000;
    private int mRepeatCount = 0;
    private int mRepeatMode = ValueAnimator.RESTART;

    private AnimHelper(BaseViewAnimator animator) {
        this.mAnimator = animator;
    }

    public static AnimHelper with(BaseViewAnimator animator) {
        return new AnimHelper(animator);
    }

    public AnimHelper setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    public AnimHelper setRepeatCount(int repeatCount) {
        this.mRepeatCount = repeatCount;
        return this;
    }

    public AnimHelper setRepeatMode(int repeatMode) {
        this.mRepeatMode = repeatMode;
        return this;
    }

    public void playOn(View target) {
        // Starts the animation at once with the values set so far.
        mAnimator.animate(target, mDuration, mRepeatCount, mRepeatMode);
    }
}
