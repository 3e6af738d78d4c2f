package com.evrovo.framework.widget.recyclerview;

import android.content.Context;

/**
 * FlowLayoutManager (items wrap to the next line) that scrolls vertically only when asked to.
 */
public class AutoLineLayoutManager extends FlowLayoutManager {

    private final boolean scrollEnabled;

    public AutoLineLayoutManager(Context context, boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }
}
