// Stands in for a small flow layout, com.kf.flowlayout.FlowLayout (library not
// served here): places its children left to right in rows, starting a new row when one is full.
// The row placement is the com.zhy.view.flowlayout stand-in's.
package com.kf.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
