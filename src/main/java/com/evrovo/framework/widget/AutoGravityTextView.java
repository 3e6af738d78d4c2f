/*
 * Picks the text's horizontal alignment on every draw from the current layout: wrapped text is
 * left-aligned and a single line is centred.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoGravityTextView extends AppCompatTextView {

    public AutoGravityTextView(Context context) {
        this(context, null);
    }

    public AutoGravityTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGravityTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout is null before the first measure, so the gravity set in XML or code is kept
        // until then.
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 1) {
                // setGravity replaces the whole gravity, so any vertical gravity set elsewhere is
                // dropped.
                setGravity(Gravity.LEFT);
            } else {
                setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
        super.onDraw(canvas);
    }
}
