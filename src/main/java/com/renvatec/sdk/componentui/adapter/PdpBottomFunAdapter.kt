/*
 * Shows the reader's bottom function items as rows with an icon, a name and, for follow-read or
 * recite items, a progress badge. setData replaces the list and redraws every row. A full bind
 * sets up the whole row, while a bind with a non-empty payload only redoes the progress badge. The
 * init block registers a page-change listener on the activity's BookVM, so each page turn sends
 * payload updates to the first follow-read and first recite item. The badge values are loaded
 * asynchronously in the activity's lifecycleScope by loadFollowReadProgress and
 * loadReciteProgress.
 */
package com.renvatec.sdk.componentui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.listener.BookPageChangeListener
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.componentui.data.PdpBottomFunData
import com.renvatec.sdk.componentui.databinding.PdpItemBottomFunctionBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.widgets.NBTextProgress

import kotlinx.coroutines.launch

/**
 * 描述 : 底部功能adapter
 */
class PdpBottomFunAdapter constructor(private val context: Context) :
    RecyclerView.Adapter<BaseViewHolder<PdpItemBottomFunctionBinding>>() {
    private val dataList = mutableListOf<PdpBottomFunData>()
    var isLandscape: Boolean = false
    /**
     * The cast first runs in the init block, so a Context that is not a BookReaderActivity fails
     * with ClassCastException when the adapter is constructed.
     */
    private val activity by lazy { context as BookReaderActivity }
    /**
     * Obtained from the activity's ViewModelProvider, so this is the activity-scoped BookVM that
     * the page listener and progress loaders read.
     */
    val viewModel: BookVM by lazy { ViewModelProvider(activity)[BookVM::class.java] }

    /**
     * 刷新跟读进度所在的item
     */
    fun updateFollowReadProgress() {
        // Only the first item with isFollowRead is refreshed, and nothing happens if there is
        // none; indexOf then finds that item's position again.
        val item = dataList.firstOrNull { it.isFollowRead } ?: return
        val pos = dataList.indexOf(item)
        // The payload only has to make the payload list non-empty, which routes the bind to the
        // badge-only path.
        notifyItemChanged(pos, TrackMode.FOLLOW_READING.value)
    }

    fun updateReciteProgress() {
        val item = dataList.firstOrNull { it.isRecite } ?: return
        val pos = dataList.indexOf(item)
        notifyItemChanged(pos, TrackMode.RECITE.value)
    }

    private val dp44 by lazy { context.dp2px(44f).toInt() }
    private val dp46 by lazy { context.dp2px(46f).toInt() }

    /**
     * Because this listener is registered at construction, page changes also arrive before
     * setData; with an empty list both updates return early.
     */
    init {
        viewModel.addPageChangeListener(object : BookPageChangeListener {
            override fun onBookPageChange(index: Int, bookPage: BookPage?) {
                updateFollowReadProgress()
                updateReciteProgress()
            }
        })
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(
        holder: BaseViewHolder<PdpItemBottomFunctionBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A full bind gets an empty payload list. A notifyItemChanged call with a payload skips
        // the icon, text and click setup and redraws only the progress badge.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val data = dataList[position]
            innerSetProgressAndUI(holder.binding, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PdpItemBottomFunctionBinding> =
        BaseViewHolder(
            PdpItemBottomFunctionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    /**
     * A null list leaves the current rows untouched, and an empty list clears them all; the items
     * are copied into dataList rather than kept as the caller's list.
     */
    fun setData(list: List<PdpBottomFunData>?) {
        list ?: return
        dataList.run {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own mutable list typed as read-only, not a copy.
     */
    fun getData(): List<PdpBottomFunData> = dataList

    private var itemClickListener: ((PdpBottomFunData) -> Unit)? = null

    fun setOnItemClickListener(listener: (PdpBottomFunData) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PdpItemBottomFunctionBinding>, position: Int) {
        val data = dataList[position]
        // load icon
        val iconView = holder.binding.ivIcon
        loadMenuIcon(iconView, data)

        // 设置文本内容
        holder.binding.tvName.text = data.name
        holder.binding.tvName.setTextColor(data.getTextColor())
        // The helpers already return pixels, which is why the size is applied with
        // COMPLEX_UNIT_PX: 12sp in landscape, tabletSp2px(10) otherwise.
        val dp: Float = if (isLandscape) context.sp2px(12f) else context.tabletSp2px(10f)
        holder.binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp)
        holder.binding.space.visibility = if (isLandscape) View.VISIBLE else View.GONE
        innerSetProgressAndUI(holder.binding, data)

        // The icon is a square of 44dp in landscape or 46dp otherwise; each size is converted
        // once, lazily.
        val maxSize = if (isLandscape) dp44 else dp46
        holder.binding.ivIcon.run {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = maxSize
                height = maxSize
            }
        }

        holder.binding.root.clickScaleEffect()
        with(NBViewKt) {
            // The handler captures the data of this full bind, and payload binds do not replace
            // it.
            holder.binding.root.limitFastClick {
                //监听点击事件
                itemClickListener?.let { itemClick -> itemClick(data) }
            }
        }
    }

    /**
     * 根据可用状态加载菜单图标并设置颜色矩阵
     */
    private fun loadMenuIcon(iconView: ImageView, data: PdpBottomFunData) {
        // Enabled items prefer the iconSrc resource over iconUrl; if neither is set, the view
        // keeps its current image.
        if (data.isEnable) {
            when {
                data.iconSrc != null -> iconView.setImageResource(data.iconSrc!!)
                !data.iconUrl.isNullOrEmpty() -> iconView.load(data.iconUrl)
            }
            with(NBViewKt) {
                iconView.setImageColorMatrix(true)
            }
        } else {
            // For disabled items the order is: disabled resource, disabled URL, normal resource,
            // normal URL.
            when {
                data.iconDisableSrc != null -> iconView.setImageResource(data.iconDisableSrc!!)
                !data.iconDisableUrl.isNullOrEmpty() -> iconView.load(data.iconDisableUrl)
                /*兼容这几个字段都使用常规的做法*/
                data.iconSrc != null -> iconView.setImageResource(data.iconSrc!!)
                !data.iconUrl.isNullOrEmpty() -> iconView.load(data.iconUrl)
            }
            with(NBViewKt) {
                // The matrix is enabled only when a dedicated disabled icon exists; if the normal
                // icon is used as a fallback, it is called with false.
                iconView.setImageColorMatrix(
                    enable = data.iconDisableSrc != null || !data.iconDisableUrl.isNullOrEmpty()
                )
            }
        }
    }

    private fun innerSetProgressAndUI(binding: PdpItemBottomFunctionBinding, data: PdpBottomFunData) {
        // If an item is flagged as both, follow-read wins. The margins are 4dp per side in
        // landscape and tabletDp2px(8) otherwise.
        if (data.isFollowRead || data.isRecite) {
            binding.textProgress.updateLayoutParams<MarginLayoutParams> {
                val spaceP = if (isLandscape) context.dp2px(4f) else context.tabletDp2px(8f)
                rightMargin = spaceP.toInt()
                leftMargin = spaceP.toInt()
            }
            when {
                data.isFollowRead -> setFollowReadProgress(binding.textProgress)
                data.isRecite -> setReciteProgress(binding.textProgress)
                else -> with(NBViewKt) { binding.textProgress.gone() }
            }
        } else {
            with(NBViewKt) {
                binding.textProgress.gone()
            }
        }
    }

    private fun setFollowReadProgress(textProgress: NBTextProgress) {
        // launch returns immediately, and the badge changes after the database read; the work is
        // bound to the activity's lifecycle.
        activity.lifecycleScope.launch {
            loadFollowReadProgress(textProgress)
        }
    }

    private fun setReciteProgress(textProgress: NBTextProgress) {
        activity.lifecycleScope.launch {
            loadReciteProgress(textProgress)
        }
    }
}
