package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fort.andJni.JniLib1739339886;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = photoViewAttacher;
        args[2] = 798;
        JniLib1739339886.cV(args);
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
        return JniLib1739339886.cZ(this, ev, 797);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the down, move and up events inside a double tap unconsumed here.
        return false;
    }
}
