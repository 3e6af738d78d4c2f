/*
 * Arranges child views in rows that run from the start edge and wrap when the next child would
 * cross the end padding, unless singleLine is set. onMeasure walks the visible children to find
 * the furthest right edge and the lowest child bottom. onLayout repeats the same wrapping walk,
 * collects each row's children and hands them to layoutRow, which places them and mirrors them in
 * RTL. Both passes stop adding rows once maxLines is positive and exceeded, and both use a fixed
 * slot width when flowSpanCount is non-zero; onLayout also records rowCount.
 */
package com.renvatec.sdk.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.renvatec.sdk.nb_tools.parseAttrs
import com.renvatec.sdk.sdk_rj.R
import kotlin.jvm.JvmOverloads
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * lineSpacing, itemSpacing, maxLines, flowSpanCount and android:gravity are read once in init,
 * while singleLine has no attribute and can only be set from code.
 */
open class PdpFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Vertical gap in pixels between the lowest child bottom of one row and the top of the next
     * row.
     */
    private var lineSpacing = 0

    /**
     * Horizontal gap added after every child, including the last child in a row; changing it
     * requests a new measure and layout pass.
     */
    var itemSpacing by Delegates.observable(0) { _, _, _ ->
        requestLayout() // 间距变化后重新布局
    }
    /**
     * layoutRow only checks this for exact equality with Gravity.CENTER, and any other value
     * leaves rows start-aligned.
     */
    private var gravity = 0
    var singleLine = false
    /**
     * When non-zero, each child's width is taken as the parent width divided by this count; for
     * example, width 300 and count 3 give 100 per child.
     */
    var flowSpanCount = 0
    /**
     * Negative values also disable the limit, because both checks use maxLines in 1..<rowIndex.
     */
    var maxLines = 0 //最大行数，0表示不限制

    /**
     * Set in onLayout to 0 with no children, and otherwise to the number of rows started, which
     * reaches maxLines + 1 when the limit ends the walk.
     */
    var rowCount: Int = 0
        private set

    init {
        // Only reached when attrs is non-null, so views built from code keep the zero defaults.
        attrs?.parseAttrs(context, R.styleable.PdpFlowLayout) {
            lineSpacing =
                getDimensionPixelSize(R.styleable.PdpFlowLayout_lineSpacing, 0)
            itemSpacing =
                getDimensionPixelSize(R.styleable.PdpFlowLayout_itemSpacing, 0)

            maxLines = getInt(R.styleable.PdpFlowLayout_maxLines, maxLines)
            flowSpanCount = getInt(R.styleable.PdpFlowLayout_flowSpanCount, flowSpanCount)
            gravity =
                getInt(R.styleable.PdpFlowLayout_android_gravity, 0)
        }
    }

    override fun onMeasure(originalWidthMeasureSpec: Int, originalHeightMeasureSpec: Int) {
        val viewWidth = MeasureSpec.getSize(originalWidthMeasureSpec)
        val viewWidthMode = MeasureSpec.getMode(originalWidthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(originalHeightMeasureSpec)
        val viewHeightMode = MeasureSpec.getMode(originalHeightMeasureSpec)

        // An UNSPECIFIED width gives no practical wrapping bound, so rows effectively never wrap.
        val selfWidth = if (viewWidthMode == MeasureSpec.AT_MOST || viewWidthMode == MeasureSpec.EXACTLY) {
            viewWidth
        } else {
            Int.MAX_VALUE
        }

        var measuredWidth = 0 // 自己的宽度
        var measuredHeight = paddingTop

        // A child is tested against this limit after adding its left margin but not its right
        // margin.
        val maxSelfWidth =
            selfWidth - paddingRight //最大的宽度

        var left = paddingLeft
        var top = paddingTop
        var bottom = paddingTop
        var index = 0

        // Counts the rows started so far, beginning at 1 for the first row.
        var rowIndex = 1
        // 遍历子View
        var childIndex = 0
        val childCount = childCount
        while (childIndex < childCount) {
            val child = getChildAt(childIndex)
            if (child.visibility == GONE) {
                childIndex++
                continue
            }
            // 先测量每个子View
            measureChild(child, originalWidthMeasureSpec, originalHeightMeasureSpec)

            // With flowSpanCount set, the slot width comes from the width spec size and not from
            // the child's measurement.
            val childWidth = if (flowSpanCount == 0) child.measuredWidth else viewWidth / flowSpanCount
            val childHeight = child.measuredHeight

            val lp = child.layoutParams
            val marginLeft = if (lp is ViewGroup.MarginLayoutParams) lp.leftMargin else 0
            val marginRight = if (lp is ViewGroup.MarginLayoutParams) lp.rightMargin else 0

            // For example, with left 250, margin 5, width 60 and a limit of 300, the sum of 315
            // exceeds 300, so the child starts a new row.
            if (left + marginLeft + childWidth > maxSelfWidth
                && !singleLine //判断左边已经到达右边 && 没有开启单行模式
            ) {
                left = paddingLeft
                // bottom is the lowest child bottom placed so far, so the next row starts
                // lineSpacing below the row's tallest child.
                top = bottom + lineSpacing
                rowIndex++

                //超过这个行数不再循环测量了
                if (maxLines in 1..<rowIndex) {
                    measuredWidth += marginRight
                    break
                }
            }

            val childRect = Rect().also {
                it.left = left + marginLeft
                it.right = it.left + childWidth
                it.top = top
                it.bottom = it.top + childHeight
            }

            bottom = maxOf(bottom, childRect.bottom)

            // measuredWidth tracks the furthest right edge across all rows, not the width of the
            // last row.
            if (childRect.right > measuredWidth) measuredWidth = childRect.right

            // The cursor advances by both margins, the child width and itemSpacing, and the
            // spacing after the last child in a row is never trimmed.
            left += (marginLeft + marginRight + childWidth + itemSpacing).toInt()
            index = childIndex

            //到了最后一个元素的时候需要补个右边距
            if (index == childCount - 1) {
                measuredWidth += marginRight
            }

            childIndex++
        }

        measuredWidth += paddingRight
        // Height is the bottom of the lowest placed child plus the bottom padding.
        measuredHeight = bottom + paddingBottom

        // EXACTLY keeps the spec size, AT_MOST caps the content size at the spec size, and
        // UNSPECIFIED reports the content size.
        setMeasuredDimension(
            getMeasuredDimension(viewWidth, viewWidthMode, measuredWidth),
            getMeasuredDimension(viewHeight, viewHeightMode, measuredHeight),
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        val childCount = childCount
        // With no children nothing is placed and rowCount resets to 0.
        if (childCount == 0) {
            rowCount = 0
            return
        }
        //初始行数
        rowCount = 1

        // In RTL the start padding is the right padding, so rows fill from the right edge.
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        val startPadding = if (isRtl) paddingRight else paddingLeft  // 文字起始边界
        val endPadding = if (isRtl) paddingLeft else paddingRight    // 文字结束边界

        var rowTop = paddingTop
        // Holds the lowest bottom among the current row's children; it starts at paddingTop and
        // only grows.
        var rowRight = paddingTop

        //最大的可用范围
        val maxChildRight = right - left - endPadding

        // 行内子 View 缓存
        val rowViews = mutableListOf<View>()
        // Sums each child's margins, width and itemSpacing, and layoutRow uses the total to centre
        // the row.
        var rowWidth = 0
        var cursor = startPadding
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as? MarginLayoutParams
            //根据语言布局动态获取
            val marginStart = lp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
            val marginEnd = lp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0
            val childWidth = if (flowSpanCount == 0) {
                child.measuredWidth
            } else {
                this.width / flowSpanCount
            }

            // Uses the same wrap test as onMeasure, with the start margin, and places the row
            // built so far before the current child begins the next row.
            if (cursor + marginStart + childWidth > maxChildRight && !singleLine) {
                // 布局当前行
                layoutRow(
                    rowViews,
                    rowWidth,
                    rowTop,
                    rowRight,
                    startPadding,
                    endPadding,
                    maxChildRight,
                    isRtl
                )
                rowViews.clear()
                rowWidth = 0

                // The next row begins lineSpacing below the tallest child of the row just placed.
                rowTop = rowRight + lineSpacing

                rowCount++

                //超过这个行数不再循环布局了
                if (maxLines in 1..<rowCount) {
                    break
                }

                //文字起始边界指针还原到初始坐标
                cursor = startPadding
            }

            // 保存当前子View以及样式
            rowViews.add(child)
            //宽度加左右的margin
            rowWidth += marginStart + childWidth + marginEnd + itemSpacing.toInt()
            //指针往右移动
            cursor += marginStart + childWidth + marginEnd + itemSpacing.toInt()
            //当前行的底部
            rowRight = maxOf(rowRight, rowTop + child.measuredHeight)
        }

        // 布局剩余的行
        if (rowViews.isNotEmpty()) {
            // Places the final row, which never triggered the wrap test.
            layoutRow(
                rowViews,
                rowWidth,
                rowTop,
                rowRight,
                startPadding,
                endPadding,
                maxChildRight,
                isRtl
            )
        }
    }

    /**
     * Places one row's children from the start edge, mirrored in RTL. Only a gravity exactly equal
     * to Gravity.CENTER shifts the row. rowWidth carries one trailing itemSpacing, which the
     * offset adds back. For example, maxChildRight 300, paddings of 20 and 20, rowWidth 210 and
     * itemSpacing 10 give an offset of 40.
     */
    private fun layoutRow(
        rowViews: List<View>,
        rowWidth: Int,
        rowTop: Int,
        rowRight: Int,
        startPadding: Int,
        endPadding: Int,
        maxChildRight: Int,
        isRtl: Boolean,
    ) {
        // 居中对齐时整行的偏移量
        val centerOffset = if (gravity == Gravity.CENTER) {
            (maxChildRight - startPadding - rowWidth + itemSpacing) / 2
        } else {
            0
        }
        // RTL 从右侧开始，LTR 从左侧开始
        var rowStartX =
            if (isRtl) maxChildRight + endPadding - startPadding - centerOffset else startPadding + centerOffset

        // Each child moves the cursor by its width, both margins and itemSpacing, which matches
        // the sum used to build rowWidth.
        for (childView in rowViews) {
            val lp = childView.layoutParams as? MarginLayoutParams
            val marginStart = lp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
            val marginEnd = lp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0
            val childWidth = if (flowSpanCount == 0) childView.measuredWidth else this.width / flowSpanCount
            val childTop = rowTop
            // Every child in the row shares the row's top, and its bottom follows its own
            // measured height.
            val childBottom = rowTop + childView.measuredHeight

            // In RTL, marginEnd sits on the child's right side, so it is subtracted before the
            // child's width.
            if (isRtl) {
                val childRight = rowStartX - marginEnd
                val childLeft = childRight - childWidth
                childView.layout(childLeft, childTop, childRight, childBottom)
                rowStartX -= childWidth + marginStart + marginEnd + itemSpacing.toInt()
            } else {
                val childLeft = rowStartX + marginStart
                val childRight = childLeft + childWidth
                childView.layout(childLeft, childTop, childRight, childBottom)
                rowStartX += childWidth + marginStart + marginEnd + itemSpacing.toInt()
            }
        }
    }

    /**
     * 获取FlowLayout的行号
     */
    fun getRowIndex(child: View): Int {
        // Returns the Int stored under R.id.row_index_key, or -1 when that tag is absent or is not
        // an Int.
        return (child.getTag(R.id.row_index_key) as? Int).let {
            if (it != null) {
                return@let it
            }
            return@let -1
        }
    }

    /**
     * 设置标签
     */
    fun <T> setTagList(tagList: List<T>, block: (Int, T) -> View) {
        // 先清空之前所有的子控件
        removeAllViews()

        // 为每个标签生成一个新的 View
        for (index in tagList.indices) {
            // Views are added in list order, so rows fill in tagList order.
            addView(block.invoke(index, tagList[index]))
        }
    }

    /**
     * childrenEdge is the content size with padding already included.
     */
    private fun getMeasuredDimension(selfSize: Int, mode: Int, childrenEdge: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                selfSize
            }

            MeasureSpec.AT_MOST -> {
                min(childrenEdge, selfSize)
            }

            else -> {
                childrenEdge
            }
        }
    }
}
