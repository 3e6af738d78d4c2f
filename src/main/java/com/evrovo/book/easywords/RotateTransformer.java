/*
 * Gives ViewPager pages a 3D page-turn: each page turns around its vertical axis, shrinks and
 * fades as it moves away from the centre.
 */
package com.evrovo.book.easywords;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 转场动画
 */
public class RotateTransformer implements ViewPager.PageTransformer {


    private static final float MIN_ALPHA = 0.5f;
    public static final float MIN_SCALE = 0.8f;
    public static final float MAX_SCALE = 1f;
    public RotateTransformer() {
    }


    @Override
    public void transformPage(@NonNull View page, float position) {

        // Rotation uses the unclamped position, at -45 degrees per page width; for example,
        // position 0.5 gives -22.5 degrees.
        page.setRotationY(-45 * position);
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float scaleFactor;

        // Scale runs linearly from 0.8 at ±1 to 1 at the centre; for example, position -0.5 gives
        // 0.9.
        if (position < 0f) {
            scaleFactor = MIN_SCALE + (1 + position) * (MAX_SCALE - MIN_SCALE);
        } else {
            scaleFactor = MIN_SCALE + (1 - position) * (MAX_SCALE - MIN_SCALE);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        if (position <= -1) {
            page.setAlpha(MIN_ALPHA);
        } else if (position <= 0) {
            page.setAlpha(1);
        } else if (position <= 1) {
            // Only pages to the right fade. Example: position 0.1 gives 0.5 + (0.9 - 0.8) / 0.2 ×
            // 0.5 = 0.75, while any position from 0.2 on gives 0.5.
            page.setAlpha(MIN_ALPHA + (Math.max(MIN_SCALE, 1 - Math.abs(position)) - MIN_SCALE) / (MAX_SCALE - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            page.setAlpha(MIN_ALPHA);
        }
    }
}
