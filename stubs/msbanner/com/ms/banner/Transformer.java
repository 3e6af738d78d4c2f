// Stands in for the com.ms.banner library's Transformer (library not served here): the page
// animations a Banner can be given.
package com.ms.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Scale = ScaleTransformer.class;

    /** Plain sliding pages. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    /** The centred page at full size; its neighbours shrink to 85 % as they move away. */
    public static class ScaleTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
