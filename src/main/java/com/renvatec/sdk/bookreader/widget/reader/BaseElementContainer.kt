/*
 * Abstract ViewGroup base for the element containers of one book page inside BookReaderActivity.
 * setBookPageInfo stores the page, then calls flowStatusCollect before initContainerData, and
 * subclasses rely on that order. The coroutine scope is the view model's viewModelScope and is
 * held only while the view is attached. onMeasure measures children against the container's full
 * size, and onLayout places each child at the top-left of its RectF tag. Subclasses supply the
 * element list and click handling.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.CoroutineScope

/**
 * 页面元素容器基类
 */
abstract class BaseElementContainer<T : BaseElementInfo>(context: Context,attributeSet: AttributeSet)
    :ViewGroup(context,attributeSet) {
    protected var TAG: String = javaClass.simpleName

    /**
     * The context must be a BookReaderActivity, or the cast throws on first access.
     */
    protected val activity by lazy { context as BookReaderActivity }
    protected val viewModel by lazy { activity.viewModel }
    protected val bookDataProvider by lazy { activity.bookDataProvider }

    protected var viewScope : CoroutineScope? = null

    protected var bookPage: BookPage?=null

    fun setBookPageInfo(bookPage: BookPage?) {
        this.bookPage = bookPage
        flowStatusCollect()           // 注册流状态数据收集
        initContainerData()
    }


    /**
     * 初始化
     */
    abstract fun initContainerData()

    abstract fun flowStatusCollect()


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before attach and after detach the scope is null, so getContainerScope returns null
        // then.
        viewScope = viewModel.viewModelScope // 获取viewModel.viewModelScope(主线程)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在视图分离时释放作用域的引用
        viewScope = null
    }

    protected fun isCurrentPage(): Boolean{
        // 当前页（横屏时为当前双页的左页或右页）
        val currentBookPage = viewModel.currentBookPage
        // In landscape, currentBookPage is the left page of the pair and rightBookPage is its
        // right page, so a container for either page counts as current.
        return bookPage == currentBookPage || bookPage == currentBookPage?.rightBookPage
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Each child is measured against the exact container size, adjusted by its own layout
        // params.
        measureChildren(
            MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(parentWidth,parentHeight)
    }

    /*
    负责摆放宿主视图尺寸的正确
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for(i in 0 .. childCount -1){
            val childView = getChildAt(i)
            val tagRect = childView.getTag(R.id.tag_element_rect)
            val rect = getTagRect(tagRect)
            if(tagRect!=null && rect!=null){
                with(rect){
                    // Only the rect's left and top are used, and the size comes from measurement.
                    // For example, left 40.7, top 12.2 and a 100x50 child give (40, 12, 140, 62),
                    // because toInt truncates.
                    childView.layout(
                        left.toInt(), top.toInt(), left.toInt()+childView.measuredWidth, top.toInt()+childView.measuredHeight
                    )
                }
            }else{
                // A child without a RectF tag keeps its current left and top.
                childView.layout(
                    childView.left, childView.top, childView.left+childView.measuredWidth, childView.top+childView.measuredHeight
                )
            }
        }
    }

    private fun getTagRect(viewTag : Any?): RectF?{
        // Tags that are not a RectF give null.
        return viewTag as? RectF
    }

    val photoView by lazy {
        // The view is created on first access and stretched to fill the container with FIT_XY.
        ClickReadPhotoView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )
            scaleType = ImageView.ScaleType.FIT_XY
            maximumScale = 3f
            mediumScale = 1.5f
            minimumScale = 1.0f
            setScaleLevels(1.0f, 3f, 5f)
        }
    }

    abstract fun onElementClick(info: BaseElementInfo?) : Boolean

    /**
     * By default an empty click reports true, and subclasses may override this.
     */
    open fun onEmptyClick() : Boolean{
        return true
    }

    fun getContainerScope() : CoroutineScope?{
        return viewScope
    }

    override fun removeAllViews() {
        super.removeAllViews()
    }

    abstract fun getElementInfoList(): List<T>
}
