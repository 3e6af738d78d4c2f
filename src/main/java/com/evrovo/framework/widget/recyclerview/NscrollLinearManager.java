package com.evrovo.framework.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list that does not scroll by itself, for a list placed inside a scrolling parent.
 */
public class NscrollLinearManager extends LinearLayoutManager {

    public NscrollLinearManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
