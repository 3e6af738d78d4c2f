/*
 * Has the swipe switch of NoScrollViewPager, with swiping off at first, and adds nothing more.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A NoScrollViewPager under another name.
 */
public class NoScrollViewPager2 extends NoScrollViewPager {

    public NoScrollViewPager2(Context context) {
        super(context);
    }

    public NoScrollViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
