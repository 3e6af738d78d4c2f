/*
 * A bottom bar of function buttons for a book reader: it is built from a fixed list of menu items,
 * shown while the track mode is NORMAL and hidden in any other mode. Each item's enabled flag is
 * recomputed from the current page on every page change and orientation change. Clicks go to the
 * view model: a disabled item shows a toast, an extension button reports the per-page extension
 * info, and the reading modes first need the page's resources to be loaded. initView reserves
 * bottom padding on book items equal to the bar height, and release sets that padding back to 0.
 */
package com.renvatec.sdk.componentui.component

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.componentui.adapter.PdpBottomFunAdapter
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.renvatec.sdk.sdk_rj.R
import kotlinx.coroutines.launch

/**
 * 底部功能组件
 */
class PdpBottomFunctionComponent private constructor(
    @LayoutRes layoutRes: Int,
    private val menuList: List<PdpBottomFunData>
) : BaseComponent(layoutRes = layoutRes) {
    /**
     * The constructor is private, so instances come only from getInstance, which always uses the
     * bottom-function layout.
     */
    companion object {
        // 获取组件实例
        fun getInstance(bottomFunList: List<PdpBottomFunData>): IComponent {
            return PdpBottomFunctionComponent(
                R.layout.pdp_layout_bottom_function_component, bottomFunList
            )
        }
    }

    // 组件类型
    override val componentType: ComponentType = ComponentType.BOTTOM_MENU

    /***********************************************************************************************
     * view
     **********************************************************************************************/
    // Recycler
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }

    // 背景
    private val viewBg: View? by lazy { findViewById(R.id.view_bg) }


    /***********************************************************************************************
     * Field
     **********************************************************************************************/
    // 竖屏高度
    private val portraitHeight: Int by lazy { context.tabletDp2px(64f).toInt() }

    // Adapter
    private val adapter: PdpBottomFunAdapter by lazy { PdpBottomFunAdapter(context) }

    /**
     * 这里只做一些初始化操作
     */
    override fun initView() {
        // 添加统一Item默认Padding
        bookDataProvider.bookItemPadding.bottom = portraitHeight
        // 设置默认显示位置
        rootView.translationY = portraitHeight.toFloat()
        // 设置默认透明度
        rootView.alpha = 0f
    }

    /**
     * 初始化数据，如果有必要，在这里可以初始化RecyclerView，Fragment，初始化数据也可以
     */
    override fun initData() {
        // 监听ViewModel一些状态
        viewModelStatusListener()
        // 初始化Recycler
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The span count equals the number of menu items, so every item sits in a single portrait
        // row.
        recyclerView?.layoutManager = GridLayoutManager(context, menuList.size)
        // item点击事件
        adapter.setOnItemClickListener {
            itemClickListener(it)
        }
        recyclerView?.adapter = adapter
        // The listener is attached before the data is set, so every bound item already routes its
        // clicks to itemClickListener.
        adapter.setData(menuList)
    }

    private fun viewModelStatusListener() {
        // 如果翻页了，点读功能可能需要禁用
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            // Enabled flags depend on the page's track data, so they are recomputed on each page
            // turn.
            override fun onBookPageChange(pageIndex: Int, currentPage: BookPage?) {
                // 对点读功能进行刷新
                updateTrackFunctionEnable()
            }
        })

        // 监听点读模式变化
        launch {
            // On each emission, progress is refreshed by lastTrackMode, the mode being left, and
            // visibility is set by the new mode; for example, going from recite back to NORMAL
            // refreshes recite progress and then shows the bar.
            viewModel.currentTrackModeFlow.collect { trackMode ->
                /**
                 * 刷新背诵、跟读进度
                 */
                if (viewModel.lastTrackMode.isRecite()) {
                    adapter.updateReciteProgress()
                } else if (viewModel.lastTrackMode.isFollow()) {
                    adapter.updateFollowReadProgress()
                }
                if (trackMode == TrackMode.NORMAL) {
                    show()
                } else {
                    hide()
                }
            }
        }
    }

    /**
     * item点击事件
     */
    private fun itemClickListener(data: PdpBottomFunData) {
        // 如果功能被禁用了，就提示功能不可用
        if (!data.isEnable) {
            // Disabled items stop here with the disabled sound, so no mode is entered and no
            // button press is reported.
            showToast("当前页暂不支持${data.name}")
            activity.playBookSound("sounds/1_按钮点击、开关音效_禁用.mp3")
            return
        }
        activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
        // 如果是扩展按钮，点击了就回调扩展按钮
        if (data.isExtraButton) {
            // The shared book info object is changed in place; a page with no entry in pdpPageMap
            // gets null, which replaces any earlier extension info.
            val bookInfo = viewModel.pdpsdkBookInfo
            /**
             * 这里设置了两个页的扩展信息
             */
            val currentBookPage = viewModel.currentBookPage
            // With no current page, both page numbers are null and both lookups use a null key.
            val pageNo = currentBookPage?.getPageNo()
            // 左页单独处理
            bookInfo.leftPage?.extensionInfo = data.pdpPageMap?.get(pageNo)
            // 右页单独处理
            val rightPageNo = currentBookPage?.rightBookPage?.getPageNo()
            bookInfo.rightPage?.extensionInfo = data.pdpPageMap?.get(rightPageNo)
            // 回调扩展按钮
            viewModel.onButtonPress(PdpSDKButton.EXTENSION_BUTTON, bookInfo)
            // Extension buttons return before the resource check, so they work even while
            // resources are still loading.
            return
        }
        // 其他事件均需要资源加载完成，否则功能无法处理
        val currentPage = viewModel.currentBookPage
        // A null current page counts as not loaded.
        if (currentPage?.resourceLoadComplete() != true) {
            showToast("资源加载中")
            return
        }
        if (data.isRepeatRead) {
            // 重复阅读
            viewModel.enterRepeatReadingMode()
        } else if (data.isContinueRead) {
            // 连续阅读
            viewModel.enterContinueReadingMode()
        } else if (data.isFollowRead) {
            // 跟读，需要麦克风权限
            PermissionHelper.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) { aBoolean ->
                if (!aBoolean!!) {
                    // If permission is denied, a toast is shown and follow-reading mode is not
                    // entered.
                    showToast("请开启麦克风权限")
                    return@requestPermission
                }
                viewModel.enterFollowReadingMode()
            }
        } else if (data.isRecite) {
            // 背诵，需要麦克风权限
            PermissionHelper.requestPermission(
                activity,
                Manifest.permission.RECORD_AUDIO,
                animationDuration
            ) { aBoolean ->
                if (!aBoolean!!) {
                    // If permission is denied, recite mode is not entered either.
                    showToast("请开启麦克风权限")
                    return@requestPermission
                }
                viewModel.enterReciteMode()
            }
        }
    }

    /**
     * 显示组件
     */
    override fun show() {
        if (viewModel.isLandscape) {
            // initView pushed the bar down by portraitHeight, so landscape clears that vertical
            // offset before sliding in from the left.
            rootView.translationY = 0f
            with(AnimationHelper) { rootView.showAlphaTranslateFromLeftAnimate(duration = animationDuration) }
        } else {
            // Portrait clears any horizontal offset left by a landscape hide before sliding up
            // from the bottom.
            rootView.translationX = 0f
            with(AnimationHelper) { rootView.showAlphaTranslateFromBottomAnimate(duration = animationDuration) }
        }
    }

    /**
     * 隐藏组件
     */
    override fun hide() {
        // hide uses the same orientation test as show, so the bar leaves in the direction it
        // entered.
        if (viewModel.isLandscape) {
            with(AnimationHelper) { rootView.hideAlphaTranslateToLeftAnimate(duration = animationDuration) }
        } else {
            with(AnimationHelper) { rootView.hideAlphaTranslateToBottomAnimate(duration = animationDuration) }
        }
    }

    /**
     * 刷新功能是否可用
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateTrackFunctionEnable() {
        // 翻页后，需要动态刷新功能
        val currentBookPage = viewModel.currentBookPage
        // Each item falls into exactly one branch and its isEnable is changed in place;
        // repeat-read and continue-read items fall through to the general track-list check.
        adapter.getData().forEach { item ->
            if (item.isRecite) {
                // 如果背诵集合为空，就认为该页不支持背诵
                item.isEnable =
                    !(currentBookPage?.getAllReciteTrackInfoList().isNullOrEmpty())
            } else if (item.isFollowRead) {
                item.isEnable =
                    !(currentBookPage?.getAllFollowReadTrackInfoList().isNullOrEmpty())
            } else if (item.isExtraButton) {
                // SDK扩展按钮只要左右任一页有扩展信息即可用
                val leftPageNo = currentBookPage?.getPageNo()
                val rightPageNo = currentBookPage?.rightBookPage?.getPageNo()
                // The button is enabled if either page has an entry; for example, left page 12
                // mapped and right page missing still gives true.
                item.isEnable =
                    !(item.pdpPageMap?.get(leftPageNo) == null
                            && item.pdpPageMap?.get(rightPageNo) == null)
            } else {
                // 如果是普通模式，判断点读是否有数据，如果集合为空，就认为该页不支持点读
                item.isEnable = (!currentBookPage?.getAllTrackInfoList().isNullOrEmpty())
            }
        }
        // A full refresh is used because any item's enabled state may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * 重写横竖屏切换
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun orientationChange(isLandscape: Boolean) {
        // 更新Adapter
        adapter.isLandscape = isLandscape
        // 更新功能状态
        updateTrackFunctionEnable()
        // 更新背景
        viewBg?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        // 切换加载布局
        recyclerView?.layoutManager = if (isLandscape) {
            // Landscape lays the items out in a vertical list, which matches the side-menu layout.
            LinearLayoutManager(context)
        } else {
            // The span count uses adapter.itemCount, which is the menu list given to setData.
            GridLayoutManager(context, adapter.itemCount)
        }
        // 查找左侧菜单栏
        val landscapeLeftMenuComponent = componentManger.allComponent
            .filterIsInstance<LandscapeLeftMenuComponent>().firstOrNull()
        // Posting defers the size change to the view's message queue, so the left menu's width and
        // section top are read at that later time.
        rootView.post {
            // 设置根布局大小
            (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // -1 is MATCH_PARENT; in landscape the width copies the left menu's root width, or
                // 0 if no such component exists.
                width = if (isLandscape) landscapeLeftMenuComponent?.getRootWidth() ?: 0 else -1
                // Landscape fills the height, while portrait uses the same 64dp bar height
                // reserved as item padding.
                height = if (isLandscape) -1 else portraitHeight
                rootView.layoutParams = this
            }
            // Recycler高度问题
            recyclerView?.let {
                (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = if (isLandscape && landscapeLeftMenuComponent != null) {
                        // Aligns the list with the left menu's section top, so the two line up
                        // side by side.
                        landscapeLeftMenuComponent.getSectionTop()
                    } else {
                        0
                    }
                    // -2 is WRAP_CONTENT, so the landscape list takes only the height its items
                    // need.
                    height = if (isLandscape) -2 else portraitHeight
                    it.layoutParams = this
                }
            }
        }
    }

    /**
     * The bottom padding is reset before the base release, so book items no longer reserve space
     * for the bar.
     */
    override fun release() {
        // 释放时需要还原Item的Bottom高度
        bookDataProvider.bookItemPadding.bottom = 0
        super.release()
    }

}
