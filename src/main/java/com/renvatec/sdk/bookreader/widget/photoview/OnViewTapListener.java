package com.renvatec.sdk.bookreader.widget.photoview;

import android.view.View;

/**
 * A tap anywhere on the view (view coordinates). Returning true stops the listeners added before.
 */
public interface OnViewTapListener {
    boolean onViewTap(View view, float x, float y);
}
