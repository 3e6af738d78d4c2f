// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGADrawable (library not served
// here). It draws a placeholder for the current frame (a disc that grows over the timeline) and
// the dynamic texts, centred; it does not render the movie itself.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity mVideoItem;
    private final SVGADynamicEntity mDynamicItem;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentFrame;
    private boolean mCleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        mVideoItem = videoItem;
        mDynamicItem = dynamicItem;
        mPaint.setColor(0x33FFFFFF);
    }

    public SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    public void setCurrentFrame(int currentFrame) {
        if (mCurrentFrame != currentFrame) {
            mCurrentFrame = currentFrame;
            invalidateSelf();
        }
    }

    public void setCleared(boolean cleared) {
        if (mCleared != cleared) {
            mCleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCleared) {
            return;
        }
        Rect bounds = getBounds();
        float progress = (mCurrentFrame + 1f) / Math.max(1, mVideoItem.getFrames());
        float radius = Math.min(bounds.width(), bounds.height()) / 2f * (0.5f + 0.5f * progress);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
        // Each text is centred on the whole drawable, rather than placed in the image layer named
        // by its key as the library does.
        for (Map.Entry<String, String> entry : mDynamicItem.dynamicText.entrySet()) {
            TextPaint textPaint = mDynamicItem.dynamicTextPaint.get(entry.getKey());
            if (entry.getValue() == null || textPaint == null) {
                continue;
            }
            float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            float x = textPaint.getTextAlign() == Paint.Align.CENTER ? bounds.exactCenterX()
                    : bounds.exactCenterX() - textPaint.measureText(entry.getValue()) / 2;
            canvas.drawText(entry.getValue(), x, baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
