package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

/**
 * A tap on the view outside the displayed photo (view coordinates).
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView, float x, float y);
}
