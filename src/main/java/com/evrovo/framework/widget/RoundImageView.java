/*
 * Clips the image drawing to a circle centred in the view, with a radius of half the smaller side.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView cut to a circle.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // The clip is set before the image is drawn and undone by restore afterwards, so later
        // drawing on the canvas is not cut to the circle.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
