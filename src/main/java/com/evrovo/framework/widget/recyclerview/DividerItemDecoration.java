/*
 * Adds no behaviour of its own; both constructors pass their arguments straight to MyDecoration.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;

/**
 * MyDecoration under its older name.
 */
public class DividerItemDecoration extends MyDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId, int dividerSize, int extraSpace) {
        super(context, orientation, drawableId, dividerSize, extraSpace);
    }
}
