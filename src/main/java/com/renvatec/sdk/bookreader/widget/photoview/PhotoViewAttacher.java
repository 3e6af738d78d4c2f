/*
 * Keeps two matrices for an ImageView: mBaseMatrix fits the drawable by scale type, mSuppMatrix
 * collects pinch and drag, and getDrawMatrix multiplies them into mDrawMatrix for the view.
 * Gesture changes run checkMatrixBounds, which translates mSuppMatrix so the photo stays aligned
 * or edge-held, and then setImageViewMatrix pushes the product and informs the matrix listener.
 * The constructor registers this object as the view's touch and layout listener, replacing any
 * touch listener set earlier.
 */
package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Zoom, drag and taps of a PhotoView: the photo is placed by its scale type (base matrix), the
 * user's zoom and drag go into a second matrix, and the view draws their product. Taps go through
 * DefaultOnDoubleTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scale levels are relative to the base fit: getScale reads only mSuppMatrix, so 1.0 is the
     * photo as the scale type placed it and 3.0 is three times that.
     */
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;

    final ImageView mImageView;
    View.OnClickListener mOnClickListener;
    final List<OnViewTapListener> mViewTapListenerList = new ArrayList<>();
    OnPhotoTapListener mPhotoTapListener;
    OnOutsidePhotoTapListener mOutsidePhotoTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;

    /**
     * Scale-type fit of the drawable; rebuilt by updateBaseMatrix, which also clears mSuppMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Product of base and user matrices; the same object is returned by getImageMatrix and
     * overwritten by each getDrawMatrix call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused for every display-rect result, including the one passed to the matrix listener, so
     * receivers must copy it to keep it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private boolean mZoomEnabled = true;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A degenerate pinch factor is dropped; returning false also leaves the detector's
                // span baseline where it was.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                // Zoom in up to the maximum, out down to the minimum.
                if ((getScale() < mMaxScale || factor < 1f) && (getScale() > mMinScale || factor > 1f)) {
                    // Scales about the pinch focus so the point under the fingers stays put; at
                    // scale 3.0 a factor of 1.1 is refused while 0.9 is applied.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging needs a zoom above the minimum and no pinch in progress; at the
                // minimum, onTouch has already let the parent intercept.
                if (!mZoomEnabled || mScaleDetector.isInProgress() || getScale() <= mMinScale) return false;
                // GestureDetector reports the previous minus the current position, so negating
                // moves the photo with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouch consumes every event, so the View's own long-press detection never
                // fires; the gesture detector forwards it instead.
                mImageView.performLongClick();
            }
        });
        // An OnDoubleTapListener also receives onSingleTapConfirmed, so single taps reach that
        // class too.
        mGestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A zoomed photo keeps its drags; at the minimum scale the parent may page.
            ViewParent parent = v.getParent();
            // Decided only on ACTION_DOWN: zooming past the minimum in mid-gesture takes effect
            // from the next touch on.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(mZoomEnabled && getScale() > mMinScale);
        }
        // With zoom disabled the pinch detector never sees events and cannot scale.
        if (mZoomEnabled) mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // Returning true for every event keeps the whole gesture here, which is why clicks are
        // redirected through setOnClickListener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any bound change refits through updateBaseMatrix, which resets mSuppMatrix and so
        // discards the user's zoom; unlike update(), this runs even with zoom disabled.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(mImageView.getDrawable());
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void addOnViewTapListener(OnViewTapListener listener) {
        // Null, and entries already present by equals, are skipped.
        if (listener != null && !mViewTapListenerList.contains(listener)) mViewTapListenerList.add(listener);
    }

    public void removeOnViewTapListener(OnViewTapListener listener) {
        mViewTapListenerList.remove(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        mOutsidePhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public boolean isZoomable() {
        return mZoomEnabled;
    }

    public void setZoomable(boolean zoomable) {
        // Enabling refits and resets; disabling only clears the user matrix and leaves the old
        // base fit.
        mZoomEnabled = zoomable;
        update();
    }

    public float getMinimumScale() {
        return mMinScale;
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    /**
     * Stored as given; the current zoom is not clamped to the new limits.
     */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        mMinScale = minimumScale;
        mMidScale = mediumScale;
        mMaxScale = maximumScale;
    }

    public float getScale() {
        // Length of the first column of mSuppMatrix, sqrt(scaleX² + skewY²); for a plain 2× zoom
        // that is sqrt(4 + 0) = 2. The base fit is excluded.
        return (float) Math.sqrt(Math.pow(getValue(mSuppMatrix, Matrix.MSCALE_X), 2)
                + Math.pow(getValue(mSuppMatrix, Matrix.MSKEW_Y), 2));
    }

    public void setScale(float scale) {
        setScale(scale, mImageView.getRight() / 2f, mImageView.getBottom() / 2f, false);
    }

    /** The animate flag is taken, the scale is set at once. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < mMinScale || scale > mMaxScale) return;
        // Replaces the whole user matrix, dropping any pan; for example, scale 2 about (100, 100)
        // maps x to 2x − 100, and the bounds check then re-aligns it.
        mSuppMatrix.setScale(scale, scale, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    /** Null and MATRIX are ignored: the attacher owns the matrix. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // An unchanged type returns before update(), so the user's zoom is not reset.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == mScaleType) return;
        mScaleType = scaleType;
        update();
    }

    public Matrix getImageMatrix() {
        return mDrawMatrix;
    }

    public RectF getDisplayRect() {
        // Runs the bounds correction first, which moves mSuppMatrix without pushing it to the
        // view; returns null without a drawable.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public void update() {
        if (mZoomEnabled) {
            updateBaseMatrix(mImageView.getDrawable());
        } else {
            resetMatrix();
        }
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the base fit, so the user matrix's translations
        // are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        // The view receives the base-only matrix first; the bounds check after it shifts
        // mSuppMatrix, and that shift reaches the view on the next push.
        setImageViewMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) setImageViewMatrix(getDrawMatrix());
    }

    private void setImageViewMatrix(Matrix matrix) {
        mImageView.setImageMatrix(matrix);
        if (mMatrixChangeListener != null) {
            RectF displayRect = getDisplayRect(matrix);
            if (displayRect != null) mMatrixChangeListener.onMatrixChanged(displayRect);
        }
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = mImageView.getDrawable();
        if (d == null) return null;
        // Intrinsic bounds mapped through the matrix give the photo's rectangle in view
        // coordinates.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private int getImageViewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    /** Places the drawable in the view as the scale type says. */
    private void updateBaseMatrix(Drawable d) {
        // Without a drawable, the previous fit and user zoom stay as they were.
        if (d == null) return;
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        mBaseMatrix.reset();
        // Example used below: a 1080×1920 content area and a 540×1200 drawable give widthScale 2
        // and heightScale 1.6.
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (mScaleType == ImageView.ScaleType.CENTER) {
            // No scaling, only centring: offsets (1080 − 540) / 2 = 270 and (1920 − 1200) / 2 =
            // 360.
            mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger scale fills both sides: 2 gives 1080×2400, shifted by (1920 − 2400) / 2 =
            // −240.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Never enlarges: min(1, 1.6) = 1, so this drawable is placed as with CENTER.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
            // START aligns top-left, END aligns bottom-right, FILL stretches each axis separately,
            // and CENTER (the FIT_CENTER case) scales by 1.6 to 864×1920, centred with 108 px on
            // each side.
            switch (mScaleType) {
                case FIT_START:
                    mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        // Clears the old zoom so it is not applied on top of the new fit, then pushes the matrix.
        resetMatrix();
    }

    /** Keeps the photo on screen: centred while smaller than the view, edges held while larger. */
    private boolean checkMatrixBounds() {
        // Returns false only without a drawable; otherwise it always post-translates mSuppMatrix,
        // possibly by zero.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) return false;
        float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;
        int viewHeight = getImageViewHeight();
        // Smaller than the view: aligned by scale type, e.g. FIT_CENTER with height 1200 at top
        // 100 in 1920 gives (1920 − 1200) / 2 − 100 = 260. Larger: an edge that shows a gap is
        // pulled back, e.g. a top at 50 gives −50.
        if (height <= viewHeight) {
            if (mScaleType == ImageView.ScaleType.FIT_START) {
                deltaY = -rect.top;
            } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                deltaY = viewHeight - height - rect.top;
            } else {
                deltaY = (viewHeight - height) / 2 - rect.top;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            if (mScaleType == ImageView.ScaleType.FIT_START) {
                deltaX = -rect.left;
            } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                deltaX = viewWidth - width - rect.left;
            } else {
                deltaX = (viewWidth - width) / 2 - rect.left;
            }
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }
}
