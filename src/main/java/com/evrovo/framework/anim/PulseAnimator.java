/*
 * Scales the view on both axes from 1 to 1.1 and back to 1 at the same time, so over one duration
 * it grows by ten percent and returns.
 */
package com.evrovo.framework.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view swells a little and comes back.
 */
public class PulseAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1));
    }
}
