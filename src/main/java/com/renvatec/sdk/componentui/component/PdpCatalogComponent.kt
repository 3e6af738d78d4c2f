/*
 * A side catalog panel for the book reader that lists the book's audio pages and lets the user
 * jump to one. initView hides the panel and starts the collectors for init events, visibility and
 * book data, plus a page listener that keeps the current page highlighted. setAdapter rebuilds the
 * list from the book, and its item clicks move the view model to the matching page and then close
 * the panel. show and hide animate a shade and slide the panel horizontally. orientationChange
 * resizes the panel and title.
 */
package com.renvatec.sdk.componentui.component

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.componentui.adapter.PdpCatalogAdapter
import com.renvatec.sdk.componentui.databinding.PdpLayoutCatalogComponentBinding
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.nb_tools.FlowBus
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.immersionbar.ImmersionBar
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

class PdpCatalogComponent private constructor() : BaseBindingComponent<PdpLayoutCatalogComponentBinding>() {

    override val componentType: ComponentType = ComponentType.CATALOGUE

    override fun initView() {
        // Alpha 0 keeps the panel from flashing on screen before the posted hide runs.
        binding.root.alpha = 0f
        // Posted so hide runs after layout, because hide offsets clDir by its measuredWidth, which
        // is still 0 before the first measure.
        binding.root.post {
            hide()
        }
        viewModelStatusListener()

        // Starts the catalog closed. A later true from the visibility flow opens it.
        viewModel.setShowCatalogComponent(false)
        binding.viewShade.limitFastClick {
            viewModel.setShowCatalogComponent(false)
        }
        binding.ivClose.limitFastClick {
            activity.playBookSound(
                "sounds/1_按钮点击、开关音效.mp3"
            )
            viewModel.setShowCatalogComponent(false)
        }
    }

    private fun viewModelStatusListener() {
        // Each collect suspends while its flow is active, so each one needs its own launch.
        // Otherwise the later collectors would never start.
        launch {
            FlowBus.collectEvent<Pair<String, BookInitialize>>(
                "init_info",
                CatalogInitCollector(this@PdpCatalogComponent)
            )
        }

        launch {
            viewModel.catalogVisibleFlow.collect(CatalogVisibleCollector(this@PdpCatalogComponent))
        }

        launch {
            viewModel.bookFlow.collect(CatalogBookCollector(this@PdpCatalogComponent))
        }

        viewModel.addPageChangeListener(object : BookPageChangeListener {
            // The safe cast makes this a no-op until setAdapter has installed a PdpCatalogAdapter.
            override fun onBookPageChange(pageIndex: Int, bookPage: BookPage?) {
                (binding.recyclerView.adapter as? PdpCatalogAdapter)?.setCurrentPage(bookPage)
            }
        })
    }

    internal fun setAdapter(magicBook: MagicBook?) {
        // Prefers the v3 list and falls back to v2 when v3 is null or empty. For example, an empty
        // v3 with five v2 items uses v2. An empty v3 with a null v2 returns early and leaves the
        // old adapter in place.
        val bookAudioList =
            if (magicBook?.bookaudio_v3_flat.isNullOrEmpty()) magicBook?.bookaudio_v2_flat else magicBook?.bookaudio_v3_flat
        if (bookAudioList == null) return
        binding.recyclerView.adapter =
            PdpCatalogAdapter(context, bookAudioList).apply {
                itemClickCallback = {
                    activity.playBookSound(
                        "sounds/1_按钮点击、开关音效.mp3"
                    )
                    if (it.page_id != viewModel.currentBookPage?.page_id) {
                        // Linear search in which the first match wins. A page matches if it is the
                        // left page or its rightBookPage, so clicking a right-hand page jumps to
                        // the index of its spread.
                        label@ for ((pageIndex, bookPage) in viewModel.bookPageList.withIndex()) {
                            if (it.page_id == bookPage.page_id || it.page_id == bookPage.rightBookPage?.page_id) {
                                viewModel.jumpSpecificPageIndex(pageIndex)
                                break@label
                            }
                        }
                    }
                    viewModel.setShowCatalogComponent(false)
                }
                // Highlights the page that is already current when the list is first built.
                setCurrentPage(viewModel.currentBookPage)
            }
    }


    override fun initData() {
    }

    override fun show() {
        // Undoes the alpha 0 set in initView. Without this, the panel would stay invisible after
        // the first show.
        binding.root.alpha = 1f
        binding.root.visibility = View.VISIBLE
        bringToFront()
        ViewCompat.animate(binding.viewShade).alpha(1f)
            .setDuration(BaseComponent.animationDuration).start()

        ViewCompat.animate(binding.clDir).translationX(0f)
            .setListener(null)
            .setDuration(BaseComponent.animationDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    // Runs after the slide-in ends so the highlight uses the final on-screen
                    // layout.
                    val magicBook = (binding.recyclerView.adapter as? PdpCatalogAdapter)
                    magicBook?.notifyHighlightIndex((binding.recyclerView.layoutManager as? LinearLayoutManager))
                }
            })
            .start()
    }

    override fun hide() {
        ViewCompat.animate(binding.viewShade).alpha(0f)
            .setDuration(BaseComponent.animationDuration)
            .start()

        // Moves the panel left by its full measured width so it leaves the screen completely. The
        // root goes GONE only once the animation ends.
        ViewCompat.animate(binding.clDir)
            .translationX(-binding.clDir.measuredWidth.toFloat())
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    binding.root.gone()
                }
            })
            .setDuration(BaseComponent.animationDuration).start()
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while the panel is shown. Otherwise it passes on to other
        // handlers.
        if (isShown) {
            hide()
            return true
        }
        return false
    }

    override fun orientationChange(isLandscape: Boolean) {
        //top 对齐状态栏底部
        binding.tvTitle.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Puts the title's top at the bottom of the status bar.
            params.topMargin = ImmersionBar.getStatusBarHeight(this@PdpCatalogComponent.context)
            layoutParams = params
        }
        (binding.clDir.layoutParams as? ConstraintLayout.LayoutParams)
            ?.let { params ->
                val width = if (isLandscape) 0.42f else 0.82f
                // The panel takes 42% of the width in landscape and 82% in portrait. The adapter
                // is rebuilt from the provider's book only when the percentage actually changes.
                if (width != params.matchConstraintPercentWidth) {
                    params.matchConstraintPercentWidth = width
                    binding.clDir.layoutParams = params
                    setAdapter(bookDataProvider.magicBook)
                }
            }

        (binding.tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginStart = context.getPxWithDp(R.dimen.nbsdk_dp_23)
            it.topMargin = ImmersionBar.getStatusBarHeight(context)
        }
        // The text size is given in pixels, converted from the sp-named dimension.
        binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.getPxWithDp(R.dimen.nbsdk_sp_18).toFloat()
        )

        (binding.ivClose.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The same value is used for width and height, so the close button stays square.
            val width = context.getPxWithDp(R.dimen.nbsdk_dp_40)
            it.width = width
            it.height = width
        }

    }

    companion object {
        /**
         * The constructor is private, so instances come only from here, and each call creates a
         * new component.
         */
        fun getInstance(): IComponent = PdpCatalogComponent()
    }
}
