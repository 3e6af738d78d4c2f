package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        this.attacher = photoViewAttacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The click listener always runs first, before the view tap listeners and regardless of
        // where the tap lands.
        View.OnClickListener onClickListener = attacher.mOnClickListener;
        if (null != onClickListener) {
            onClickListener.onClick(attacher.mImageView);
        }

        RectF displayRect = attacher.getDisplayRect();
        float x = e.getX(), y = e.getY();

        // Listeners are asked from the last added; the first that handles the tap stops the rest
        for (int i = attacher.mViewTapListenerList.size() - 1; i >= 0; i--) {
            OnViewTapListener viewTapListener = attacher.mViewTapListenerList.get(i);
            // Null entries in the list are skipped rather than ending the loop.
            if (viewTapListener != null) {
                if (viewTapListener.onViewTap(attacher.mImageView, x, y)) {
                    break;
                }
            }
        }

        // With no display rect, neither the photo nor the outside listener is called, and the tap
        // is reported as not handled.
        if (null != displayRect) {
            // Check to see if the user tapped on the photo
            if (displayRect.contains(x, y)) {

                // The result is the tap position as a fraction of the displayed photo. For
                // example, left 100, width 400 and x 300 give 0.5. An empty rect never reaches
                // here, because contains() is false when width or height is zero.
                float xResult = (x - displayRect.left) / displayRect.width();
                float yResult = (y - displayRect.top) / displayRect.height();

                OnPhotoTapListener photoTapListener = attacher.mPhotoTapListener;
                if (null != photoTapListener) {
                    photoTapListener.onPhotoTap(attacher.mImageView, xResult, yResult);
                }
                return true;
            } else {
                OnOutsidePhotoTapListener outsidePhotoTapListener = attacher.mOutsidePhotoTapListener;
                if (null != outsidePhotoTapListener) {
                    outsidePhotoTapListener.onOutsidePhotoTap(attacher.mImageView, x, y);
                }
            }
        }

        // A tap outside the photo returns false even when listeners above have run.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) {
            return false;
        }
        // Each double tap zooms one step around the tap point: minimum, medium, maximum, then back.
        float scale = attacher.getScale();
        float x = ev.getX();
        float y = ev.getY();
        if (scale < attacher.getMediumScale()) {
            attacher.setScale(attacher.getMediumScale(), x, y, true);
        } else if (scale < attacher.getMaximumScale()) {
            attacher.setScale(attacher.getMaximumScale(), x, y, true);
        } else {
            attacher.setScale(attacher.getMinimumScale(), x, y, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the down, move and up events inside a double tap unconsumed here.
        return false;
    }
}
