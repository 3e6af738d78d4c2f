/*
 * Sits over a page item's photo view and routes each tap on it. A tap first goes to any visible
 * element view in a child BaseElementContainer whose rect holds the point, converted to unscaled
 * page coordinates. Failing that, the smallest track or video rect under the tap is offered to
 * each container. Otherwise it counts as a blank tap: the current page item is refreshed with
 * payload 1001, containers get onEmptyClick, and if none consumes it a ripple plays.
 * setBookPageInfo rebuilds the track and video list and passes the page on to the containers.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.children

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.photoview.OnViewTapListener
import com.renvatec.sdk.nb_tools.offSetAndMultiply
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding

class BookClickDispatchContainer(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet), OnViewTapListener {

    private val activity: BookReaderActivity by lazy {
        context as BookReaderActivity
    }
    private val viewModel: BookVM by lazy {
        activity.viewModel
    }
    private val bookDataProvider: BookDataProvider by lazy {
        viewModel.bookDataProvider
    }

    /**
     * The page item's binding (this container's parent, pdp_book_item_view): its photoView and rippleView.
     */
    private val binding: PdpBookItemViewBinding by lazy {
        // Needs the parent; first read in onAttachedToWindow, when a parent exists.
        PdpBookItemViewBinding.bind(parent as View)
    }

    private var bookPage: BookPage? = null

    //把音视频和轨迹放到一起方便判断去除点击区域
    private var trackVideoInfoList = mutableListOf<BaseElementInfo>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added on attach and removed on detach, so taps are only routed while the
        // view is attached.
        binding.photoView.addOnViewTapListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.photoView.removeOnViewTapListener(this)
    }

    override fun onViewTap(view: View?, clickX: Float, clickY: Float): Boolean {
        val photoView = binding.photoView
        val scale = photoView.scale
        val matrix = photoView.imageMatrix
        var values = FloatArray(9)
        matrix.getValues(values)
        // Subtracts the image translation plus padding; for example, translation 30, padding 10
        // and clickX 140 give ex 100, which at scale 2 is 50 in page units.
        val offX = values[Matrix.MTRANS_X] + photoView.paddingLeft
        val offY = values[Matrix.MTRANS_Y] + photoView.paddingTop
        val ex = clickX - offX
        val ey = clickY - offY
        //遍历各个集合元素触发对应的点击事件
        for (i in 0 until childCount) {
            val container = getChildAt(i) as? BaseElementContainer<*> ?: continue
            for (j in 0 until container.childCount) {
                val it = container.getChildAt(j) as? BaseElementView<*> ?: continue
                // A TrackElementView matches on afterScaleRect or showViewRectF; the first match
                // in child order consumes the tap.
                if (it.visibility == VISIBLE &&
                    (it is TrackElementView && it.afterScaleRect.contains(ex / scale, ey / scale)
                            || it.showViewRectF.contains(ex / scale, ey / scale))
                ) {
                    it.onElementClick()
                    return true
                }
            }
        }

        //音视频点击事件判断是否点击到这里
        var firstResult: BaseElementInfo? = null
        //重叠时取面积最小的元素
        trackVideoInfoList.forEach {
            // Here the rect is passed through offSetAndMultiply(scale) and tested against ex and
            // ey as they are, not divided by scale.
            val rect = it.getShowRect().offSetAndMultiply(scale)
            if (rect.contains(ex, ey)) {
                if (firstResult == null) {
                    firstResult = it
                    return@forEach
                }
                val firstSrcRect = firstResult!!.getShowRect()
                    .offSetAndMultiply(scale)
                val frontRect = firstSrcRect.width() * firstSrcRect.height()
                val behindRect = rect.width() * rect.height()
                // On overlap the smaller area wins: 100x50 (5000) gives way to 40x40 (1600); with
                // equal areas the later element replaces the earlier one.
                if (behindRect > frontRect) {
                    return@forEach
                }
                firstResult = it

            }
        }
        firstResult?.apply {
            //点击到元素了
            for (i in 0 until childCount) {
                @Suppress("UNCHECKED_CAST")
                val container = getChildAt(i) as? BaseElementContainer<BaseElementInfo> ?: continue
                // The first container that returns true consumes the tap.
                if (container.onElementClick(this)) {
                    return true
                }
            }

        }
        //如果这里点击了空白地方，刷新当前页
        activity.adapter.notifyItemChanged(bookDataProvider.currentPageIndex, 1001)
        //触发全局空白点击
        for (child in children) {
            val container = child as? BaseElementContainer<*> ?: continue
            // If a container handles onEmptyClick, no ripple plays; either way false is returned.
            if (container.onEmptyClick()) {
                return false
            }
        }
        binding.rippleView.startRippleAnim(clickX, clickY)
        return false
    }

    fun setBookPageInfo(bookPage: BookPage?) {
        this.bookPage = bookPage
        // A new list is built on each call; a null page yields an empty list, so no track or video
        // hits are possible.
        trackVideoInfoList = mutableListOf<BaseElementInfo>().apply {
            addAll(bookPage?.track_info ?: arrayListOf())
            addAll(bookPage?.video_info ?: arrayListOf())
        }
        for (i in 0 until childCount) {
            (getChildAt(i) as? BaseElementContainer<*>)?.setBookPageInfo(bookPage)
        }
    }

}
