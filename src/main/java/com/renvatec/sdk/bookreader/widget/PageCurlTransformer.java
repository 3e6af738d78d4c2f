package com.renvatec.sdk.bookreader.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.fort.andJni.JniLib1739339886;

/**
 * ViewPager2 calls transformPage for each attached page. Position 0 is the centered page and plus
 * or minus 1 is one page away.
 */
public class PageCurlTransformer implements ViewPager2.PageTransformer {

    public PageCurlTransformer() {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = 779;
        JniLib1739339886.cV(args);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        JniLib1739339886.cV(this, page, position, 778);
    }
}
