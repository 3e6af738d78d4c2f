/*
 * A FrameLayout holding the content view and a menu panel stacked above it, with the panel pinned
 * to the left or right edge and shown or hidden by toggle. While the panel shows, the content dims
 * if fading is on, and a press outside the panel closes it. An optional shadow strip is drawn at
 * the panel's inner edge.
 */
package com.galveren.ienglish.speech.view.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：上层是界面内容，菜单（behind）贴在左边（mode 0）或右边（mode 1），宽 behindWidth，
 * toggle 打开/收起；菜单开着时点内容区收起菜单。touchModeAbove 2 = 内容区不能滑出菜单（只由 toggle 打开）
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final FrameLayout behind;
    private View above;
    private int mode = LEFT;
    private int behindWidth = LayoutParams.WRAP_CONTENT;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private boolean fadeEnabled = true;
    private int touchModeAbove;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        behind.setClickable(true);
        // Hidden and clickable, so touches on the panel do not fall through to the content
        // beneath.
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        // Index 0 keeps the content under the menu panel; a previous content view is removed
        // first.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateBehind();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        updateBehind();
    }

    private void updateBehind() {
        // Any mode other than RIGHT pins the panel to the left; width defaults to WRAP_CONTENT.
        behind.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    public void toggle() {
        behind.setVisibility(isMenuShowing() ? GONE : VISIBLE);
        // 菜单开着时内容区变暗（fadeEnabled）
        if (above != null) {
            // Read after the visibility flip, so it reflects the new state: opening dims to 0.6,
            // closing restores 1.
            above.setAlpha(isMenuShowing() && fadeEnabled ? 0.6f : 1f);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            // Only the horizontal position is checked. With a 300 px left panel, a press at x 500
            // closes it and is intercepted so the content never sees it, while x 120 passes on to
            // the panel.
            if (x < behind.getLeft() || x > behind.getRight()) {
                toggle();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 阴影画在菜单靠内容的一边
        if (isMenuShowing() && shadowDrawable != null && shadowWidth > 0) {
            int edge = mode == RIGHT ? behind.getLeft() : behind.getRight();
            // The strip sits outside the panel. Left mode with panel right edge 300 and width 20
            // gives bounds 300 to 320; right mode ends at the panel's left edge.
            int left = mode == RIGHT ? edge - shadowWidth : edge;
            shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
