/*
 * Base for view animations: a subclass adds its animators to the shared AnimatorSet in prepare,
 * and animate then applies the repeat settings and the duration before starting it.
 */
package com.evrovo.framework.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * A view animation played by AnimHelper: the subclass fills the animator set for its target.
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    protected abstract void prepare(View target);

    void animate(View target, long duration, int repeatCount, int repeatMode) {
        prepare(target);
        // Repeat is set on each child because AnimatorSet has no repeat count of its own; prepare
        // runs first so the children already exist.
        for (Animator animator : mAnimatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.start();
    }
}
