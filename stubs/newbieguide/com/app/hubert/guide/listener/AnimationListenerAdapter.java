// Stands in for NewbieGuide's com.app.hubert.guide.listener.AnimationListenerAdapter (library not
// served here).
package com.app.hubert.guide.listener;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose methods do nothing, to override only those needed.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
