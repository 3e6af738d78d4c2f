/*
 * Moves the view sideways by 25, then 15, then 6 pixels each way and back to 0, so the swings die
 * down.
 */
package com.evrovo.framework.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view shakes sideways.
 */
public class ShakeAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
    }
}
