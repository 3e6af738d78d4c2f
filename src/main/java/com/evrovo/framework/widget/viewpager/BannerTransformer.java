package com.evrovo.framework.widget.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner page animation: the side pages are a little smaller than the page in the middle.
 */
public class BannerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = position < -1 || position > 1 ? MIN_SCALE : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        page.setScaleY(scale);
    }
}
