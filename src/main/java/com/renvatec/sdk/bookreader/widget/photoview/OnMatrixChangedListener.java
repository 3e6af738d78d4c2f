package com.renvatec.sdk.bookreader.widget.photoview;

import android.graphics.RectF;

/**
 * The display matrix changed; rect is the photo's new display rect.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
