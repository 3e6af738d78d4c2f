/*
 * Base for element views laid over a book page's image. addElementToPage attaches the view to a
 * container, stores the info and its rect, places it by translation and sizes it through layout
 * params, then calls the subclass's initElementInfo with isAdd true. translationElementView
 * animates to a new rect, while changeLocationRect jumps there at once. A MainScope is created on
 * each attach and cancelled on detach, so flows collected with collectStateLaunchIn run only while
 * attached. cropTrackTargetBitmap crops the photo view's original bitmap and caches the result in
 * the element info.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

abstract class BaseElementView<T : BaseElementInfo>(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    /**
     * Set by addElementToPage; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var container: BaseElementContainer<*>

    private var photoView: ClickReadPhotoView? = null

    /**
     * 携带当前元素的所有信息
     */
    var elementInfo: T? = null
        protected set

    /**
     * Set by addElementToPage, translationElementView or changeLocationRect, and read by
     * elementShowRect and setElementInfo, so none of those may run before it is first assigned.
     */
    lateinit var showViewRectF: RectF

    protected var viewScope: CoroutineScope? = null

    protected var TAG: String = javaClass.simpleName

    /**
     * The cast throws ClassCastException if the view was inflated with any context other than a
     * BookReaderActivity.
     */
    protected val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }
    protected val viewModel: BookVM by lazy {
        activity.viewModel
    }

    protected val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh scope is made on every attach because detach cancels the previous one, and a
        // cancelled scope cannot launch again.
        viewScope = MainScope()
        initObserver()
    }

    open fun initObserver() {

    }

    /**
     * 在 viewScope 中收集：随 view 的 attach/detach 开始和结束
     */
    protected fun <V> Flow<V>.collectStateLaunchIn(collector: FlowCollector<V>) {
        // Before the first attach viewScope is null, so the collection is skipped without any
        // error.
        viewScope?.launch { collect(collector) }
    }

    /**
     * 返回元素在当前的预览图上的显示位置
     */
    val elementShowRect: RectF
        get() {
            // Returns a copy, so callers that modify it do not move this view.
            return RectF(showViewRectF)
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScope?.cancel()
    }

    open fun addElementToPage(container: BaseElementContainer<*>, elementInfo: T):BaseElementView<T> {
        this.container = container
        photoView = container.photoView
        this.elementInfo = elementInfo
        // The rect must be assigned before setElementInfo, which reads its width and height for
        // the tag.
        showViewRectF = modifiedLocationRect(elementInfo.getShowRect())
        translationX = showViewRectF.left
        translationY = showViewRectF.top
        // Size comes from the addView layout params; position comes from translation, not margins.
        container.addView(this, showViewRectF.width().toInt(), showViewRectF.height().toInt())
        setElementInfo(elementInfo, true)
        return this
    }

    open fun translationElementView(elementInfo: T, desiredRectF: RectF? = null) {
        // The tag rect written here uses the size of the previous showViewRectF, because that
        // field is only updated on the next line.
        setElementInfo(elementInfo, false)
        showViewRectF = desiredRectF ?: modifiedLocationRect(elementInfo.getShowRect())

        // Width animates from the currently measured size, for example from 100 to a rect width of
        // 150, by rewriting layout params on every frame.
        val animW = ValueAnimator.ofInt(measuredWidth, showViewRectF.width().toInt())
        animW.addUpdateListener { animation: ValueAnimator ->
            val layoutParams = layoutParams
            layoutParams.width = animation.animatedValue as Int
            setLayoutParams(layoutParams)
        }
        val animH = ValueAnimator.ofInt(measuredHeight, showViewRectF.height().toInt())
        animH.addUpdateListener {
            val layoutParams = layoutParams
            layoutParams.height = it.animatedValue as Int
            setLayoutParams(layoutParams)
        }
        val translationX = ValueAnimator.ofFloat(translationX, showViewRectF.left)
        translationX.addUpdateListener {
            this.translationX = it.animatedValue as Float
        }
        val translationY = ValueAnimator.ofFloat(translationY, showViewRectF.top)
        translationY.addUpdateListener {
            this.translationY = it.animatedValue as Float
        }
        val animatorSet = AnimatorSet()
        // All four animators share the SDK's configured duration and start together.
        animatorSet.duration = PdpSDKManager.config.animationDuration
        animatorSet.playTogether(animW, animH, translationX, translationY)
        animatorSet.start()

    }

    /**
     * 需要重写这个方法，为View设置初始化信息
     */
    abstract fun initElementInfo(info: T, isAdd: Boolean)

    private fun setElementInfo(info: T, isAdd: Boolean) {
        // Stores the rect in the view's own coordinates; for example, showViewRectF (10,20,110,70)
        // is stored as (0,0,100,50).
        setTag(R.id.tag_element_rect, RectF(0F, 0F, showViewRectF.width(), showViewRectF.height()))
        elementInfo = info
        initElementInfo(info, isAdd)
    }

    abstract fun onElementClick()

    /** 是否为刚加入页面时的初始化 */
    protected var isAddStatus = false

    /**
     * 把元素视图移到书页上的 rect（位置与大小）
     */
    fun changeLocationRect(rect: RectF) {
        showViewRectF = rect
        translationX = rect.left
        translationY = rect.top
        // Without layout params (not yet added), only the position changes.
        layoutParams?.let {
            it.width = rect.width().toInt()
            it.height = rect.height().toInt()
            layoutParams = it
        }
    }

    /**
     * Hook for subclasses; by default it returns the same RectF instance unchanged.
     */
    open fun modifiedLocationRect(rectF: RectF): RectF {
        return rectF
    }

    /**
     * 裁剪轨迹执行的目标位图
     */
    fun cropTrackTargetBitmap(): Bitmap? {
        // A valid cached scaleBitmap is returned at once, without cropping again.
        val info = elementInfo ?: return null
        val scaleBitmap = info.scaleBitmap
        if (scaleBitmap.isValid()) {
            return scaleBitmap
        }
        val bitmap = photoView?.getOriginalBitmap() ?: return null
        // srcRect is scaled in place from fractions to pixels; for example, left 0.25 on an
        // 800-wide bitmap becomes 200.
        val srcRect = info.srcRect
        srcRect.left *= bitmap.width
        srcRect.top *= bitmap.height
        srcRect.right *= bitmap.width
        srcRect.bottom *= bitmap.height
        // A zero-width or zero-height rect returns null before createBitmap is reached.
        if (srcRect.isEmpty) {
            return null
        }
        //裁剪最终的轨迹目标位图
        info.scaleBitmap = Bitmap.createBitmap(
            bitmap, srcRect.left.toInt(), srcRect.top.toInt(),
            srcRect.width().toInt(), srcRect.height().toInt()
        )
        return info.scaleBitmap
    }
}
