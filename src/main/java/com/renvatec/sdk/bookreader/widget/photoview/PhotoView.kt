/*
 * Keeps the view in MATRIX scale type and hands scale type, zoom levels and listeners to a
 * PhotoViewAttacher, which computes the matrix. Overrides that run during superclass construction
 * go through attacherOrNull, and a scale type requested then is parked in pendingScaleType until
 * init passes it on. The image setters shown and a changed frame each call attacher.update() to
 * refit the new drawable or size.
 */
package com.renvatec.sdk.bookreader.widget.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.renvatec.sdk.nb_tools.glide.ImageRequest
import com.renvatec.sdk.nb_tools.glide.load

/**
 * An ImageView that zooms and drags its photo (PhotoViewAttacher) and reports taps on it.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attr, defStyle) {

    // Null while the ImageView constructor runs (it calls setScaleType / setImageDrawable).
    private var attacherOrNull: PhotoViewAttacher? = null
    private var pendingScaleType: ScaleType? = null

    /**
     * Throws if read before init has run, which is why the overrides below use attacherOrNull.
     */
    val attacher: PhotoViewAttacher get() = attacherOrNull!!

    init {
        attacherOrNull = PhotoViewAttacher(this)
        // Calls super so MATRIX reaches ImageView itself; the override would hand it to the
        // attacher, which ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX)
        // Example: an XML scaleType of centerCrop arrives during construction, is parked, and is
        // applied here once the attacher exists.
        pendingScaleType?.let {
            attacher.scaleType = it
            pendingScaleType = null
        }
    }

    var isZoomEnabled: Boolean
        get() = attacher.isZoomable
        set(value) {
            attacher.isZoomable = value
        }

    /**
     * Reads only the user zoom on top of the scale-type fit, so 1.0 means fitted; the attacher
     * ignores values outside minimumScale..maximumScale.
     */
    var scale: Float
        get() = attacher.scale
        set(value) {
            attacher.setScale(value)
        }

    var minimumScale: Float
        get() = attacher.minimumScale
        set(value) {
            attacher.minimumScale = value
        }

    var mediumScale: Float
        get() = attacher.mediumScale
        set(value) {
            attacher.mediumScale = value
        }

    var maximumScale: Float
        get() = attacher.maximumScale
        set(value) {
            attacher.maximumScale = value
        }

    /**
     * Null without a drawable; otherwise the attacher's single reused RectF, so copy it to keep
     * it.
     */
    val displayRect: RectF? get() = attacher.displayRect

    fun setScaleLevels(minimumScale: Float, mediumScale: Float, maximumScale: Float) {
        attacher.setScaleLevels(minimumScale, mediumScale, maximumScale)
    }

    fun setOnMatrixChangeListener(listener: OnMatrixChangedListener) {
        attacher.setOnMatrixChangeListener(listener)
    }

    fun addOnViewTapListener(listener: OnViewTapListener) {
        attacher.addOnViewTapListener(listener)
    }

    fun removeOnViewTapListener(listener: OnViewTapListener) {
        attacher.removeOnViewTapListener(listener)
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        attacher.setOnPhotoTapListener(listener)
    }

    fun setOnOutsidePhotoTapListener(listener: OnOutsidePhotoTapListener?) {
        attacher.setOnOutsidePhotoTapListener(listener)
    }

    /**
     * Kept by the attacher, because its touch listener returns true for every event and the View's
     * own click handling never runs.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        attacher.setOnClickListener(l)
    }

    /**
     * Falls back to the parked type, then FIT_CENTER, while the attacher does not exist yet.
     */
    override fun getScaleType(): ScaleType? = attacherOrNull?.scaleType ?: pendingScaleType ?: ScaleType.FIT_CENTER

    override fun setScaleType(scaleType: ScaleType?) {
        val a = attacherOrNull
        if (a == null) pendingScaleType = scaleType else a.scaleType = scaleType
    }

    override fun getImageMatrix(): Matrix = attacherOrNull?.imageMatrix ?: super.getImageMatrix()

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        attacherOrNull?.update()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        attacherOrNull?.update()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        attacherOrNull?.update()
    }

    /**
     * Refits only when the bounds actually changed.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) attacherOrNull?.update()
        return changed
    }

    companion object {
        /**
         * Loads a book page's picture into the view; imageRequest sets the request's options.
         */
        fun setPageImage(pageUrl: String?, imageView: ImageView, imageRequest: (ImageRequest) -> Unit = {}) {
            // The load block's receiver is handed to imageRequest so callers can set request
            // options; the default leaves them untouched.
            imageView.load(pageUrl) { imageRequest(this) }
        }
    }
}
