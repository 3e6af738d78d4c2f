// Stands in for youth5201314 Banner 1.x's loader.ImageLoader (library not served here).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the image view of a banner page and loads one item of setImages into it.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
