/*
 * Binds a flat list of BookAudio catalog entries to a RecyclerView, indenting and styling each row
 * by its level and marking the entry that matches the current book page. A caller runs
 * setCurrentPage to pick highlightIndex from a BookPage, then notifyHighlightIndex to refresh the
 * old and new highlighted rows through Boolean payloads and smooth-scroll to the new one. Full and
 * payload binds both feed PdpCatalogViewHolder.onBindViewData. That method resets the recycled
 * row, then applies level layout, selection colours and a lock state taken from the activity's
 * BookVM purchase flag.
 */
package com.renvatec.sdk.componentui.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.componentui.databinding.PdpItemDirectoryBinding
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.glide.load
import com.renvatec.sdk.nb_tools.recyclerview.CenterSmoothScroller
import com.renvatec.sdk.sdk_rj.R

/**
 * 目录适配器
 */
class PdpCatalogAdapter(
    private val context: Context,
    val dataList: List<BookAudio>,
) : RecyclerView.Adapter<PdpCatalogAdapter.PdpCatalogViewHolder>() {

    /**
     * Position of the entry treated as current; starts at the first row and is changed only by
     * setCurrentPage.
     */
    private var highlightIndex = 0

    /**
     * Scoped to the hosting activity, so rows read the same BookVM instance as the rest of that
     * activity; the cast fails if context is not a FragmentActivity.
     */
    private val viewModel: BookVM? by lazy {
        ViewModelProvider(context as FragmentActivity)[BookVM::class.java]
    }

    /**
     * Holds one catalog row; it reads adapter.maxLevel to decide whether top-level rows show the
     * unit icon.
     */
    class PdpCatalogViewHolder(
        private val binding: PdpItemDirectoryBinding,
        val adapter: PdpCatalogAdapter,
        private val viewModel: BookVM?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val unselectedColorContent = Color.parseColor("#ff000000")
        private val unselectedColorPage = Color.parseColor("#80000000")
        private val selectedColor = Color.parseColor("#ff0A996F")
        /**
         * Grey used for both texts on locked trial rows, replacing whichever selection colours
         * were applied before it.
         */
        private val lockTextColor = Color.parseColor("#788295")

        /**
         * Every visual property set here is first cleared by resetItem, since a recycled view may
         * still carry another entry's padding, background or lock icon. position is not used.
         */
        fun onBindViewData(data: BookAudio?, position: Int, isSelected: Boolean) {
            resetItem()
            binding.ivUnitIcon.load(R.drawable.pdp_directory_1st_icon)
            binding.tvUnit.text = data?.title
            // A null stringPageNo leaves the page text blank.
            binding.tvPage.text = data?.stringPageNo?.let { "第${data.stringPageNo}页" } ?: ""
            data?.adjustUI()
            // Only level-1 rows get the background view; deeper rows hide it whether or not they
            // are selected.
            if (isSelected) {
                binding.tvUnit.setTextColor(selectedColor)
                binding.tvPage.setTextColor(selectedColor)
                //处理一级目录条目的选中背景
                if (data?.level == 1) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_selected_bg)
                }else {
                    binding.viewBg.gone()
                }
            } else {
                binding.tvUnit.setTextColor(unselectedColorContent)
                binding.tvPage.setTextColor(unselectedColorPage)
                if (data?.level == 1) {
                    binding.viewBg.visible()
                    setItemBg(R.drawable.catalog_item_first_level_bg)
                }else {
                    binding.viewBg.gone()
                }
            }
            // A null view model counts as not bought, so trial pages (isExpPage) still lock, and
            // the lock colour then overrides the selection colours set above.
            if (viewModel?.isBuy != true && data != null && data.isExpPage) {
                lockUi()
            }
        }

        /**
         * Sets text sizes, visibility and indent by level, treating a null level like level 1. The
         * icon hidden first is shown again only for top-level rows in a catalog that also has
         * deeper levels.
         */
        private fun BookAudio.adjustUI() {
            binding.tvPage.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                binding.tvPage.resources.getDimension(R.dimen.nbsdk_sp_10)
            )
            binding.ivUnitIcon.gone()
            if (level == null || level == 1) {
                binding.clItem.apply {
                    val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                    marginParams.bottomMargin = 0
                    layoutParams = marginParams
                }
                //没有子单元，只有一级单元的时候，不需要头部的图标
                if (adapter.maxLevel == 1) {
                    binding.ivUnitIcon.gone()
                    binding.tvPage.visible()
                } else {
                    binding.ivUnitIcon.visible()
                    // In a multi-level catalog a top-level parent hides its page number and a
                    // top-level leaf keeps it.
                    if (hasChild == true) {
                        binding.tvPage.gone()
                    } else {
                        binding.tvPage.visible()
                    }
                }
                binding.tvUnit.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_14)
                )
                binding.tvUnit.textBoldStyle()
            } else {
                binding.tvPage.visibility = if (hasChild == true) View.GONE else View.VISIBLE
                binding.tvUnit.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.tvUnit.resources.getDimension(R.dimen.nbsdk_sp_12)
                )
                // Indents deeper rows by dp_2 plus one dp_10 step per level beyond the first, in
                // pixels; a level-3 row gets dp_2 + 2 × dp_10. level is non-null here because the
                // null case took the first branch.
                binding.tvUnit.setPadding(
                    binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_2).toInt()
                            + binding.tvUnit.resources.getDimension(R.dimen.nbsdk_dp_10)
                        .toInt() * (level!! - 1), 0, 0, 0
                )
            }
        }

        /**
         * The lock icon replaces the page number only where the number was visible, so parent rows
         * whose number is hidden are greyed without an icon.
         */
        private fun lockUi() {
            if (binding.tvPage.visibility == View.VISIBLE) {
                binding.tvPage.gone()
                binding.ivLock.visible()
            }
            binding.tvPage.setTextColor(lockTextColor)
            binding.tvUnit.setTextColor(lockTextColor)
        }

        /**
         * Returns the row to its unselected, unlocked, unindented base state with page number and
         * background hidden; adjustUI later decides what to show again.
         */
        private fun resetItem() {
            binding.tvUnit.setPadding(0, 0, 0, 0)
            binding.tvUnit.textBoldStyle(0F)
            setItemBg(-1)
            binding.ivLock.gone()
            binding.tvPage.gone()
            binding.tvUnit.setTextColor(unselectedColorContent)
            binding.tvPage.setTextColor(unselectedColorPage)

            binding.viewBg.gone()
        }

        // -1 清除背景
        private fun setItemBg(resId: Int) {
            if (resId == -1) {
                binding.clItem.background = null
            } else {
                binding.clItem.setBackgroundResource(resId)
            }
        }
    }

    /**
     * One scroller is reused for every highlight change; its target position is reset before each
     * scroll.
     */
    private val smoothScroller: LinearSmoothScroller =
        CenterSmoothScroller(context)

    /**
     * Receives the bound entry when a row is clicked; nothing happens while it is null.
     */
    var itemClickCallback: ((BookAudio) -> Unit)? = null

    /**
     * -1 means no highlight has been shown yet, so notifyHighlightIndex has nothing to clear.
     */
    private var lastHighlightIndex = -1

    private var maxLevel = 1

    /**
     * maxLevel is the deepest level in the list, counting a null level as 1; an empty list keeps
     * 1, which makes top-level rows drop their icon.
     */
    init {
        maxLevel = dataList.maxOfOrNull {
            it.level ?: 1
        } ?: 1
    }

    override fun onBindViewHolder(holder: PdpCatalogViewHolder, position: Int) {
        val data = dataList[position]
        // A row is also selected when it is a leaf sharing the highlighted entry's non-empty page
        // number, so all leaves on one page light up together. Example: with highlightIndex 4 and
        // leaves 4, 5 and 6 all on page 12, rows 5 and 6 bind as selected too.
        val isSelected = if (position == highlightIndex) {
            true
        } else {
            data.run {
                stringPageNo == dataList[highlightIndex].stringPageNo && !stringPageNo.isNullOrEmpty() && hasChild != true
            }
        }
        holder.onBindViewData(data, position, isSelected)

        // The listener is set on every full bind so it captures the entry now shown by this row.
        holder.itemView.limitFastClick {
            itemClickCallback?.invoke(data)
        }
    }

    /**
     * Partial binds carry the selection state as a Boolean payload from notifyHighlightIndex; with
     * several queued payloads the latest wins, and a non-Boolean payload binds as unselected.
     */
    override fun onBindViewHolder(holder: PdpCatalogViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.onBindViewData(dataList[position], position, payloads.last() as? Boolean ?: false)
        }
    }

    fun notifyHighlightIndex(
        layoutManager: LinearLayoutManager?,
    ) {
        // Clears the previous highlight only when it differs from the new one: the former entry
        // and every other leaf sharing its page number are rebound with payload false.
        if (lastHighlightIndex != -1 && lastHighlightIndex != highlightIndex) {
            val lastClickData = dataList[lastHighlightIndex]
            val lastChangeDataList = dataList.filter {
                it != lastClickData  &&
                        it.stringPageNo == lastClickData.stringPageNo &&
                        !it.stringPageNo.isNullOrEmpty() &&
                        it.hasChild != true
            }
            lastChangeDataList.forEach {
                notifyItemChanged(dataList.indexOf(it), false)
            }
            notifyItemChanged(lastHighlightIndex, false)
        }

        // Rebinds the new entry's page group as selected. A highlighted parent is excluded by the
        // hasChild filter, so it is reached through the check after the loop.
        val data = dataList[highlightIndex]
        val currentChangeDataList = dataList.filter {
            it.stringPageNo == data.stringPageNo &&
                    !it.stringPageNo.isNullOrEmpty() &&
                    it.hasChild != true
        }
        var currentItemChanged = false
        currentChangeDataList.forEach {
            val index = dataList.indexOf(it)
            // After the loop the flag holds whether the last matched entry was the highlighted
            // one; when it was not, the highlighted row gets its own notification, which may
            // repeat one already sent.
            currentItemChanged = index == highlightIndex
            notifyItemChanged(index, true)
        }
        if (!currentItemChanged) {
            notifyItemChanged(highlightIndex, true)
        }
        // Remembered so the next call can clear this group.
        lastHighlightIndex = highlightIndex
        smoothScroller.targetPosition = highlightIndex
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * 设置页数
     *
     * @param bookPage
     */
    fun setCurrentPage(bookPage: BookPage?) {
        // Only picks highlightIndex and sends no notifications, so notifyHighlightIndex must
        // follow to refresh rows and scroll. When neither pass matches, highlightIndex keeps its
        // previous value.
        for ((i, item) in dataList.withIndex()) {
            //有子目录的情况下处理
            if (item.hasChild == true) {
                val pageNo = item.stringPageNo
                //如果有下一个选项，则滚动过去之后高亮的是下一个选项
                if (!pageNo.isNullOrEmpty() && bookPage != null) {
                    if (bookPage.isContainPage(item.page_id)) {
                        //遍历后面的数据，如果在这一页显示中，则展示下一个
                        for (j in i until dataList.size) {
                            if (j != i && bookPage.isContainPage(dataList[j].page_id)) {
                                highlightIndex = j
                                if(dataList[j].hasChild != true) {
                                    return
                                }
                            }
                        }
                    }
                }
            } else {
                // A leaf contained in the page is taken at once, ahead of any later entry.
                if (bookPage != null) {
                    if (bookPage.isContainPage(item.page_id)) {
                        highlightIndex = i
                        return
                    }
                }
            }
        }
        // Fallback pass with the test reversed: a parent matches by equal page_id, the last such
        // parent winning, and the first leaf whose own isContainPage accepts the page ends the
        // search.
        for ((i, item) in dataList.withIndex()) {
            if (item.hasChild == true) {
                if (item.page_id == bookPage?.page_id) {
                    highlightIndex = i
                }
            } else {
                if (item.isContainPage(bookPage)) {
                    highlightIndex = i
                    return
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpCatalogViewHolder {
        return PdpCatalogViewHolder(
            PdpItemDirectoryBinding.inflate(LayoutInflater.from(context), parent, false), this, viewModel
        )
    }
}
