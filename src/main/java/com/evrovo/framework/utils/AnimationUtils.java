/*
 * Starts and stops an endless scale pulse on a view. The caller keeps the returned AnimatorSet and
 * passes it to cancelAnimator to stop it.
 */
package com.evrovo.framework.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 动画
 */
public class AnimationUtils {

    /**
     * 让view在原大小和scale倍之间反复缩放(呼吸效果)，duration为一次放大的毫秒数
     */
    public static AnimatorSet startPulseAnimation(View view, float scale, int duration) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale);
        // Repeat is set on each animator because AnimatorSet has no repeat of its own. REVERSE
        // makes each cycle grow from 1 to scale and then shrink back.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // The set's duration overrides each child's, so one grow or shrink phase takes duration
        // ms. For example, 600 gives a full pulse of 1200 ms.
        set.setDuration(duration);
        set.start();
        return set;
    }

    public static void cancelAnimator(AnimatorSet animatorSet) {
        if (animatorSet != null) {
            // A null set is ignored. Cancelling leaves the view at whatever scale it had reached.
            animatorSet.cancel();
        }
    }
}
