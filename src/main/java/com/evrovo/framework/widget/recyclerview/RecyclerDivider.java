/*
 * Exposes only two of MyDecoration's constructors, the theme divider and the coloured line; all
 * offsets and drawing come from MyDecoration.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;

/**
 * MyDecoration under its older name.
 */
public class RecyclerDivider extends MyDecoration {

    public RecyclerDivider(Context context, int orientation) {
        super(context, orientation);
    }

    public RecyclerDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        super(context, orientation, dividerSize, dividerColor);
    }
}
