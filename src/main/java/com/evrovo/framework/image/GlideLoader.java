/*
 * Turns a SingleConfig into Glide requests. request and getBitMap both resolve the image with
 * source, build RequestOptions with options and pick a context with context. request loads a
 * Drawable into the config's target view and reports to the config's listener, while getBitMap
 * loads a Bitmap into a view-less target for the listener alone. init must run first, because
 * pause, resume, trimMemory and both cache-clearing methods use only the context it stores.
 */
package com.evrovo.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * ILoader on Glide: the config's source (url, file, path, resource, raw or asset file, content
 * uri), placeholder and error images, scale and shape, size, priority and listener.
 */
public class GlideLoader implements ILoader {

    /**
     * Set by init. It is the fallback for configs that carry no context of their own.
     */
    private Context mContext;

    @Override
    public void init(Context context, int cacheSize, MemoryCategory memoryCategory, boolean log) {
        mContext = context;
        Glide.get(context).setMemoryCategory(memoryCategory);
    }

    private Context context(SingleConfig config) {
        return config.getContext() != null ? config.getContext() : mContext;
    }

    /**
     * Takes the first source set, in this order: url, file, file path, resource ID, raw path,
     * asset path, content uri. For example, a config with both a file path and a resource ID loads
     * the file. An asset path gets the android_asset file URI prefix.
     */
    private Object source(SingleConfig config) {
        if (!TextUtils.isEmpty(config.getUrl())) {
            return config.getUrl();
        }
        if (config.getFile() != null) {
            return config.getFile();
        }
        if (!TextUtils.isEmpty(config.getFilePath())) {
            return new File(config.getFilePath());
        }
        if (config.getResId() != 0) {
            return config.getResId();
        }
        if (!TextUtils.isEmpty(config.getRawPath())) {
            return Uri.parse(config.getRawPath());
        }
        if (!TextUtils.isEmpty(config.getAssertspath())) {
            return Uri.parse("file:///android_asset/" + config.getAssertspath());
        }
        if (!TextUtils.isEmpty(config.getContentProvider())) {
            return Uri.parse(config.getContentProvider());
        }
        // With nothing set, this returns the url as it is, which may be null or empty.
        return config.getUrl();
    }

    /**
     * Each option applies only when configured. A zero resource ID, a null cache strategy, or a
     * width or height that is not positive leaves Glide's default in place.
     */
    private RequestOptions options(SingleConfig config) {
        RequestOptions options = new RequestOptions();
        if (config.getPlaceHolderResId() != 0) {
            options = options.placeholder(config.getPlaceHolderResId());
        }
        if (config.getErrorResId() != 0) {
            options = options.error(config.getErrorResId());
        }
        if (config.getDiskCacheStrategy() != null) {
            options = options.diskCacheStrategy(config.getDiskCacheStrategy());
        }
        if (config.getoWidth() > 0 && config.getoHeight() > 0) {
            options = options.override(config.getoWidth(), config.getoHeight());
        }
        // Only the low, high and immediate modes set a priority; any other value keeps Glide's
        // normal one.
        switch (config.getPriority()) {
            case PriorityMode.PRIORITY_LOW:
                options = options.priority(Priority.LOW);
                break;
            case PriorityMode.PRIORITY_HIGH:
                options = options.priority(Priority.HIGH);
                break;
            case PriorityMode.PRIORITY_IMMEDIATE:
                options = options.priority(Priority.IMMEDIATE);
                break;
            default:
                break;
        }
        // Shape wins over scale: an oval or rounded shape skips center-crop and fit-center, so at
        // most one of these four transforms applies.
        if (config.getShapeMode() == ShapeMode.OVAL) {
            options = options.circleCrop();
        } else if (config.getShapeMode() == ShapeMode.RECT_ROUND) {
            options = options.transform(new RoundedCornersTransformation(config.getRectRoundRadius(), 0, config.getCornerType()));
        } else if (config.getScaleMode() == ScaleMode.CENTER_CROP) {
            options = options.centerCrop();
        } else if (config.getScaleMode() == ScaleMode.FIT_CENTER) {
            options = options.fitCenter();
        }
        return options;
    }

    @Override
    public void request(final SingleConfig config) {
        final View target = config.getTarget();
        if (target == null) {
            return;
        }
        // The source as text for the listener callbacks; a null source becomes the string "null".
        final String uri = String.valueOf(source(config));
        final ImageLoaderListener listener = config.getImageLoaderListener();
        RequestBuilder<Drawable> builder = Glide.with(context(config)).load(source(config)).apply(options(config));
        // A positive thumbnail value loads the same source again at that fraction of its size, for
        // example 0.25 for a quarter, shown until the full image arrives.
        if (config.getThumbnail() > 0) {
            builder = builder.thumbnail(Glide.with(context(config)).load(source(config)).sizeMultiplier(config.getThumbnail()));
        }
        if (listener != null) {
            // Reported before the load is started, together with the target view.
            listener.onLoadingStarted(uri, target);
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                    listener.onLoadingFailed(uri, target, e != null ? e.getMessage() : null);
                    // Returning false lets Glide go on and set the error or loaded image on the
                    // target; the listener only observes.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                    // Only a BitmapDrawable yields a bitmap; any other drawable, such as an
                    // animated GIF, reaches the listener as null.
                    Bitmap bitmap = resource instanceof android.graphics.drawable.BitmapDrawable
                            ? ((android.graphics.drawable.BitmapDrawable) resource).getBitmap() : null;
                    listener.onLoadingComplete(uri, target, bitmap);
                    return false;
                }
            });
        }
        if (target instanceof ImageView) {
            builder.into((ImageView) target);
        } else {
            // Any other view shows the image as its background.
            builder.into(new CustomViewTarget<View, Drawable>(target) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    // When the request is cleared, the placeholder goes back as the background, so
                    // the view stops showing the old image.
                    view.setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    view.setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }

    /**
     * Without a listener the bitmap is still loaded, but nothing receives it.
     */
    @Override
    public void getBitMap(SingleConfig config) {
        final ImageLoaderListener listener = config.getImageLoaderListener();
        final String uri = String.valueOf(source(config));
        if (listener != null) {
            listener.onLoadingStarted(uri, null);
        }
        // The target has no view, so its size comes from the config's override when one is set;
        // otherwise Glide loads at the original size.
        Glide.with(context(config)).asBitmap().load(source(config)).apply(options(config))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadingComplete(uri, null, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadingFailed(uri, null, "load failed");
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Clearing the target, for example when its request is cancelled, is
                        // reported to the listener as a cancel.
                        if (listener != null) {
                            listener.onLoadingCancelled(uri, null);
                        }
                    }
                });
    }

    @Override
    public void pause() {
        Glide.with(mContext).pauseRequests();
    }

    @Override
    public void resume() {
        Glide.with(mContext).resumeRequests();
    }

    @Override
    public void trimMemory(int level) {
        Glide.get(mContext).trimMemory(level);
    }

    /**
     * Both clear methods empty only Glide's memory cache, not its disk cache.
     */
    @Override
    public void clearAllMemoryCaches() {
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void clearMomory() {
        Glide.get(mContext).clearMemory();
    }
}
