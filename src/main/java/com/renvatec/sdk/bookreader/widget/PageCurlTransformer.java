package com.renvatec.sdk.bookreader.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;


/**
 * ViewPager2 calls transformPage for each attached page. Position 0 is the centered page and plus
 * or minus 1 is one page away.
 */
public class PageCurlTransformer implements ViewPager2.PageTransformer {

    public PageCurlTransformer() {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (!(page instanceof PageCurl)) return;
        PageCurl curl = (PageCurl) page;
        if (position <= -1f || position >= 1f) {
            page.setTranslationX(0f);
            page.setTranslationZ(0f);
            curl.setState(false, 0f);
            return;
        }
        // The pages do not slide: each stays in place and the one on the left curls away over the
        // one on the right.
        page.setTranslationX(-position * page.getWidth());
        if (position < 0f) {
            page.setTranslationZ(1f);
            curl.setState(true, -position);
        } else {
            page.setTranslationZ(0f);
            curl.setState(false, 1f - position);
        }
    }
}
