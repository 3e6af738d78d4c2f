/*
 * Renders one book page: a photo view with a paster overlay on top, plus progress, error and
 * filler states. setBookPageData drives it, and the photo view's load callback toggles the error
 * state, hides progress and sizes the overlay to the bitmap. The overlay copies the image's zoom
 * and offset on every matrix change, and view-model flows trigger redraws, so the context must be
 * a BookReaderActivity.
 */
package com.renvatec.sdk.bookreader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.isMiddleOrEnd
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.isValid
import com.renvatec.sdk.reader.databinding.PdpBookItemViewBinding

import kotlinx.coroutines.launch

/**
 * 描述 : 书籍页面布局
 */
class BookPageItemView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    /**
     * The cast throws ClassCastException for any other context type, and it runs at construction
     * because the init block reads activity.lifecycleScope.
     */
    private val activity by lazy {
        context as BookReaderActivity
    }
    private val viewModel by lazy {
        activity.viewModel
    }
    private val bookDataProvider by lazy {
        activity.bookDataProvider
    }

    private val binding = PdpBookItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    val photoView get() = binding.photoView
    private var bookPage: BookPage? = null

    init {
        binding.photoView.setOnMatrixChangeListener { rect ->
            val scale = Math.min(binding.photoView.scale, binding.photoView.maximumScale)
            binding.flPaster.pivotX = 0.5f
            binding.flPaster.pivotY = 0.5f
            // Scale is capped at maximumScale so the overlay stops growing at the photo view's
            // maximum zoom; for example, scale 4 with maximum 3 gives 3.
            binding.flPaster.scaleX = scale
            binding.flPaster.scaleY = scale
            binding.flPaster.translationX = rect.left + photoView.paddingLeft
            binding.flPaster.translationY = rect.top + photoView.paddingTop
        }

        // Retry reloads the same page kept in bookPage.
        binding.btRetry.limitFastClick {
            setBookPageData(bookPage)
        }

        activity.lifecycleScope.launch {
            viewModel.currentTrackModeFlow.collect {
                /** 追踪线模式 变化 进行重绘 */
                binding.photoView.invalidate()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.repeatReadScopeTrackFlow.collect {
                // Redraws only when both ends of the repeat-read range are set; a null pair or a
                // half-set range is ignored.
                it?.let { (startTrack, endTrack) ->
                    if (startTrack != null && endTrack != null) {
                        binding.photoView.invalidate()
                    }
                }
            }
        }
    }

    /**
     * 设置填充的页面数据
     */
    fun setBookPageData(data: BookPage?) {
        this.bookPage = data
        this.bookPage?.resetWidthHeight()

        binding.llError.gone()
        // Progress is hidden for middle or end filler pages and otherwise stays visible until the
        // load callback hides it.
        binding.llProgress.visibility = if (bookPage?.fillPageType.isMiddleOrEnd) View.GONE else View.VISIBLE

        binding.emptyPageLayout.setEmptyPageData(bookPage)
        binding.flPaster.setBookPageInfo(bookPage)
        binding.photoView.setBookPageInfo(bookPage) { isSuccess, bitmap ->
            if (isSuccess) {
                binding.llError.visibility = View.GONE
            } else {
                binding.llError.visibility = View.VISIBLE
            }
            binding.llProgress.gone()

            bitmap?.let {
                if (bitmap.isValid()) {
                    initPasterViewParams(it.width, it.height)
                }
            }
        }
    }

    private fun initPasterViewParams(measureWidth: Int, measureHeight: Int) {
        // Layout params are applied in post, on a later UI pass, while the page's display size
        // below is stored right away.
        binding.flPaster.post {
            binding.flPaster.layoutParams = binding.flPaster.layoutParams.apply {
                width = measureWidth
                height = measureHeight
            }
        }

        bookPage?.imageShowWidth = measureWidth.toFloat()
        bookPage?.imageShowHeight = measureHeight.toFloat()
        // 显示轨迹引导提示
        binding.photoView.startTrackHintFlicker(TrackTagFlickerType.FLIP)
    }
}
