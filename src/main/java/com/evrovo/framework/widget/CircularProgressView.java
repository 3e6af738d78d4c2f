/*
 * The same ring as CircleProgressView with no changes, under a second class name; its max stays
 * 100 unless set.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress ring of 0 to 100 (a CircleProgressView).
 */
public class CircularProgressView extends CircleProgressView {

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
