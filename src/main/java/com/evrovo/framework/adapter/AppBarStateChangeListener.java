/*
 * Turns AppBarLayout vertical offset updates into three states. It calls onStateChanged only when
 * the new state differs from the last one seen, so subclasses get one callback per transition.
 */
package com.evrovo.framework.adapter;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
    
    /**
     * Because the state starts as IDLE, a first offset in the middle range produces no callback.
     */
    private State mCurrentState = State.IDLE;
    
   @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }
    
    
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
