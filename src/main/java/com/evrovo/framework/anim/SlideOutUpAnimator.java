/*
 * Fades the view from opaque to clear while moving it up by its bottom coordinate, so its bottom
 * edge ends at the parent's top.
 */
package com.evrovo.framework.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view rises out of sight while fading.
 */
public class SlideOutUpAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getBottom()));
    }
}
