/*
 * Sizes a TextureView to the video's aspect ratio inside the space its parent allows.
 * resetVideoSize stores the video dimensions and setRotation the view rotation, each requesting
 * layout only when the value changes. onMeasure uses both: at 90 or 270 degrees it swaps the width
 * and height specs so the rotated view fits the parent, and until both video dimensions are
 * positive it falls back to getDefaultSize.
 */
package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.view.TextureView;

public class MyTextureView extends TextureView {
    private int videoWidth;
    private int  videoHeight;

    public MyTextureView(Context context) {
        super(context);
    }

    public void resetVideoSize(int width, int height) {
        // Layout is requested when either width or height differs from the stored ones.
        if (videoWidth!=width || videoHeight!=height){
            videoHeight = height;
            videoWidth = width;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        // An unchanged rotation skips both the rotation call and the layout pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        float viewRotation = getRotation();
        // A view turned by 90 or 270 degrees shows its width vertically, so its width is measured
        // against the parent's height spec and vice versa; other angles, such as 180, keep the
        // specs.
        if (viewRotation == 90 || viewRotation == 270) {
            width = heightMeasureSpec;
            height = widthMeasureSpec;
        }

        // With no video size these give the spec size under AT_MOST or EXACTLY and 0 under
        // UNSPECIFIED.
        int widthSize = getDefaultSize(videoWidth, width);
        int heightSize = getDefaultSize(videoHeight, height);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(width);
            widthSize = MeasureSpec.getSize(width);
            int heightSpecMode = MeasureSpec.getMode(height);
            heightSize = MeasureSpec.getSize(height);

            if (widthSpecMode == MeasureSpec.EXACTLY
                    && heightSpecMode == MeasureSpec.EXACTLY) {
                // Cross-multiplying compares aspect ratios without division, then the side that is
                // too long is shrunk: a 1920 x 1080 video in an exact 1080 x 1080 box gives height
                // 1080 * 1080 / 1920 = 607 by integer division.
                if (videoWidth * heightSize < widthSize * videoHeight) {
                    widthSize = heightSize * videoWidth / videoHeight;
                } else if (videoWidth * heightSize > widthSize * videoHeight) {
                    heightSize = widthSize * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Width is fixed and height follows the ratio, unless an AT_MOST height is too
                // small, in which case the height limit holds and the width shrinks instead.
                int scaledHeight = widthSize * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && scaledHeight > heightSize) {
                    widthSize = heightSize * videoWidth / videoHeight;
                } else {
                    heightSize = scaledHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int scaledWidth = heightSize * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST
                        && scaledWidth > widthSize) {
                    heightSize = widthSize * videoHeight / videoWidth;
                } else {
                    widthSize = scaledWidth;
                }
            } else {
                // Neither side is exact: start from the natural video size, scale down to an
                // AT_MOST height, then scale down again if an AT_MOST width is still exceeded.
                // UNSPECIFIED sides impose no limit.
                int scaledWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST
                        && videoHeight > heightSize) {
                    scaledWidth = heightSize * videoWidth / videoHeight;
                } else {
                    scaledWidth = videoWidth;
                    heightSize = videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST
                        && scaledWidth > widthSize) {
                    heightSize = widthSize * videoHeight / videoWidth;
                } else {
                    widthSize = scaledWidth;
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
