package com.evrovo.framework.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that does not scroll by itself, for a list placed inside a scrolling parent.
 */
public class NscrollGridManager extends GridLayoutManager {

    public NscrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
