/*
 * Extension functions that load images through Glide: the ImageView overloads feed one `loadAny`
 * path, the Context helpers hand a decoded Bitmap, Drawable or File to a callback, and one
 * function loads a book's encrypted image. A caller sets options in an `ImageRequest` block, which
 * `loadRequestOptions` turns into calls on the Glide `RequestBuilder` before the request is
 * started with `into`. Each entry point first asks `glideRequest()` for a manager. When the
 * context is a finishing or destroyed activity, the whole call does nothing and no callback fires.
 */
package com.renvatec.sdk.nb_tools.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.lastPath
import com.renvatec.sdk.nb_tools.glide.encrypted.file.EncryptFile
import com.renvatec.sdk.nb_tools.glide.encrypted.stream.EncryptedUrl
import okhttp3.HttpUrl
import java.io.File

/**
 * Loads an encrypted book image into this view and reports success with the bitmap, or failure
 * with null, through `requestListener`.
 */
fun ImageView.loadEncryptedImage(
    bookId: String?,
    url: String?,
    requestListener: (Boolean, Bitmap?) -> Unit
) {
    val requestManager = context.glideRequest() ?: return
    // These early returns, like the null manager above, leave `requestListener` uncalled, so a
    // caller waiting on it gets no answer.
    if (bookId.isNullOrBlank()) return
    if (url.isNullOrEmpty()) return
    val detailResource = BookDirHelper.getBookDetailResource(bookId, url)
    // If the book's detail resource already exists locally, the image is read from that file;
    // otherwise `EncryptedUrl` loads it from `bookId` and `url`. When `url` has no last path
    // segment, an empty name is passed.
    val requestBuilder = if (detailResource.exists()) {
        requestManager.asBitmap().load(
            EncryptFile(detailResource, url.lastPath ?: "")
        )
    } else {
        requestManager.asBitmap().load(EncryptedUrl(bookId, url))
    }
    // Both Glide caches are turned off, so no decoded copy is stored and each call reads and
    // decodes the source again.
    requestBuilder
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                requestListener(false, null)
                // Returning false leaves the request unhandled, so Glide still goes on to update
                // the ImageView target as usual.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: com.bumptech.glide.request.target.Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                requestListener(true, resource)
                return false
            }
        })
        .into(this)
}

/**
 * Reified `T` lets the code check at runtime whether the result type is a Drawable. The builder
 * block runs on a fresh `ImageRequest`, and its fields are then applied to this builder one by
 * one.
 */
inline fun <reified T : Any> RequestBuilder<T>.loadRequestOptions(
    request: ImageRequest.() -> Unit
): RequestBuilder<T> {
    var glideRequest = this
    val imageRequest = ImageRequest()
    imageRequest.request()
    imageRequest.placeholderResId?.let { glideRequest.placeholder(it) }
    imageRequest.errorResId?.let { glideRequest.error(it) }
    imageRequest.placeholderDrawable?.let { glideRequest.placeholder(it) }
    imageRequest.errorDrawable?.let { glideRequest.error(it) }
    // Cache settings are always applied, so whatever defaults `ImageRequest` holds replace the
    // builder's own.
    glideRequest = glideRequest.skipMemoryCache(imageRequest.skipMemoryCache)
    glideRequest = glideRequest.diskCacheStrategy(imageRequest.diskCacheStrategy)
    if (imageRequest.requestWidth != null && imageRequest.requestHeight != null) {
        glideRequest = glideRequest.override(
            imageRequest.requestWidth!!,
            imageRequest.requestHeight!!,
        )
    }
    // `size` is applied after width and height, so when both are set the square `size` is the
    // override that takes effect.
    imageRequest.size?.let { glideRequest = glideRequest.override(it) }
    imageRequest.signature?.let { glideRequest = glideRequest.signature(it) }
    imageRequest.sizeMultiplier?.let { glideRequest = glideRequest.sizeMultiplier(it) }
    imageRequest.transform?.let { glideRequest = glideRequest.transform(it) }
    // Drawable transition options only apply to Drawable results
    if (Drawable::class.java.isAssignableFrom(T::class.java)) {
        // The stored options are cast to the builder's result type. For `loadGif` the result is a
        // GifDrawable, so they apply; for Bitmap or File requests this block is skipped.
        imageRequest.transitionOptions?.let {
            @Suppress("UNCHECKED_CAST")
            glideRequest = glideRequest.transition(it as TransitionOptions<*, in T>)
        }
    }
    // `requestOptions` is applied last, so any setting it carries is merged over the ones set
    // above.
    imageRequest.requestOptions?.let { glideRequest = glideRequest.apply(it) }
    // The listener passes only a success flag to the callback, not the resource or the exception.
    imageRequest.requestListener?.let {
        glideRequest = glideRequest.addListener(object : RequestListener<T> {
            /**
             * 加载失败回调
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<T>,
                isFirstResource: Boolean
            ): Boolean {
                it(false)
                return false
            }

            /**
             * 加载成功回调
             */
            override fun onResourceReady(
                resource: T,
                model: Any,
                target: Target<T>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                it(true)
                return false
            }
        })
    }
    return glideRequest
}

/**
 * The bitmap reaches `target` only on success. On failure the default `CustomTarget` handling runs
 * and the caller is not told. With no size given, `CustomTarget` asks for the original size.
 */
fun Context.getBitmapByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {},
    target: (Bitmap) -> Unit
) {
    val requestManager = glideRequest() ?: return
    requestManager.asBitmap().load(data).loadRequestOptions(imageRequest)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = target(resource)

            /**
             * 调用 clear(target) 后触发的回调。当目标被清空时，
             * Glide 会回调这个方法来释放之前设置的资源。
             */
            override fun onLoadCleared(placeholder: Drawable?) {
                // ignore
            }

            // This only calls the parent, so failure behaves as if it were not overridden.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        })
}

/**
 * Same flow as `getBitmapByLoad`, but the result is decoded as a Drawable.
 */
fun Context.getDrawableByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {},
    target: (Drawable) -> Unit
) {
    val requestManager = glideRequest() ?: return
    requestManager.asDrawable().load(data).loadRequestOptions(imageRequest)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = target(resource)

            /**
             * 调用 clear(target) 后触发的回调。当目标被清空时，
             * Glide 会回调这个方法来释放之前设置的资源。
             */
            override fun onLoadCleared(placeholder: Drawable?) {
                // ignore
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        })
}

/**
 * Asks Glide for a File holding the data rather than a decoded image. Failure is not overridden
 * here, so only success reaches `target`.
 */
fun Context.getFileByLoad(
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {},
    target: (File) -> Unit
) {
    val requestManager = glideRequest() ?: return
    requestManager.asFile().load(data).loadRequestOptions(imageRequest)
        .into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = target(resource)

            /**
             * 调用 clear(target) 后触发的回调。当目标被清空时，
             * Glide 会回调这个方法来释放之前设置的资源。
             */
            override fun onLoadCleared(placeholder: Drawable?) {
                // ignore
            }
        })
}

// No request manager for an activity that is already going away
private fun Context.glideRequest(): RequestManager? {
    // This check runs before `Glide.with`, which is only reached for a live activity or a
    // non-activity context.
    if (this is Activity && (isFinishing || isDestroyed)) return null
    return Glide.with(this)
}

/**
 * Each `load` overload only fixes the parameter type and forwards to `loadAny`, so every one
 * shares the same options handling.
 */
fun ImageView.load(@DrawableRes drawableResId: Int, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(drawableResId, imageRequest)
}

fun ImageView.load(bitmap: Bitmap?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(bitmap, imageRequest)
}

fun ImageView.load(drawable: Drawable?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(drawable, imageRequest)
}

fun ImageView.load(uri: Uri?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(uri, imageRequest)
}

fun ImageView.load(file: File?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(file, imageRequest)
}

fun ImageView.load(url: String?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(url, imageRequest)
}

fun ImageView.load(url: HttpUrl?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(url, imageRequest)
}

fun ImageView.load(byteArray: ByteArray?, imageRequest: ImageRequest.() -> Unit = {}) {
    loadAny(byteArray, imageRequest)
}

/**
 * Glide infers the result type here, so whether the transition options apply depends on that
 * inferred type.
 */
fun ImageView.loadAny(data: Any?, init: ImageRequest.() -> Unit = {}) {
    val requestManager = context.glideRequest() ?: return
    requestManager.load(data).loadRequestOptions(init).into(this)
}

/**
 * The one-argument form sets only a `CircleCrop` transform and then uses the overload below.
 */
fun ImageView.loadCircle(data: Any?) {
    loadCircle(data) {
        /**
         * Creates a CircleCrop Transformation
         */
        transform = CircleCrop()
    }
}

/**
 * This overload adds no crop of its own. The circle appears only if the caller's block sets a
 * transform, so without one it behaves like `loadAny`.
 */
fun ImageView.loadCircle(data: Any?, imageRequest: ImageRequest.() -> Unit) {
    val requestManager = context.glideRequest() ?: return
    requestManager.load(data).loadRequestOptions(imageRequest).into(this)
}

/**
 * The loaded drawable is delivered to this receiving target rather than to a view; `context` is
 * used only to obtain the request manager.
 */
fun CustomTarget<Drawable>.loadDrawable(
    context: Context,
    data: Any?,
    imageRequest: ImageRequest.() -> Unit = {}
) {
    val requestManager = context.glideRequest() ?: return
    requestManager.load(data).loadRequestOptions(imageRequest).into(this)
}

/**
 * `asGif` makes the result a GifDrawable, so a non-GIF source fails to decode here.
 */
fun ImageView.loadGif(data: Any?, imageRequest: ImageRequest.() -> Unit = {}) {
    val requestManager = context.glideRequest() ?: return
    requestManager.asGif().load(data).loadRequestOptions(imageRequest).into(this)
}

/**
 * Each call replaces the whole transform with corner rounding plus fit-center, so any transform
 * from elsewhere is not combined with it.
 */
fun ImageView.loadRounded(data: Any?, roundedCorner: Int, placeHolderId: Int = 0, errorId: Int = 0) {
    loadAny(data) {
        // `MultiTransformation` runs its parts in the order given: the corners are rounded first,
        // then `FitCenter` fits the result to the view's bounds.
        transform = MultiTransformation(RoundedCorners(roundedCorner), FitCenter())
        // 0 表示不设置占位图或错误图，只使用圆角
        if (placeHolderId != 0) placeholderResId = placeHolderId
        if (errorId != 0) errorResId = errorId
    }
}
