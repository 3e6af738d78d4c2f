package com.renvatec.sdk.bookreader.widget.photoview;

import android.widget.ImageView;

/**
 * A tap on the photo: x and y are fractions (0..1) of the displayed photo.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
