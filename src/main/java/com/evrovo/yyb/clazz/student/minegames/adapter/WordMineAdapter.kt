/*
 * Fills each row of the mine-clearing word list with the word, its translation, its picture, a
 * status label and a select icon. Taps go to one OnClickListener with the row position. The play
 * button passes the tapped ImageView and the select icon passes null, so the receiver tells them
 * apart by the second argument. The adapter only reads isSelect, so the caller must change it and
 * rebind the row.
 */
package com.evrovo.yyb.clazz.student.minegames.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.evrovo.framework.adapter.RecyclerViewHolder
import com.evrovo.framework.image.ImageLoaderUtil
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter
import com.evrovo.yyb.R
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean

class WordMineAdapter(ctx: Context?, list: List<WordMineDataBean>?, onClick: OnClickListener) : MRecyclerAdapter<WordMineDataBean>(ctx, list) {

    /**
     * Each click reads this property when it fires, so a listener swapped in later reaches rows
     * that are already bound.
     */
    var onClickListener: OnClickListener = onClick

    override fun bindData(holder: RecyclerViewHolder?, position: Int, item: WordMineDataBean?) {
        holder?.getImageView(R.id.iv_play)?.setOnClickListener {
            onClickListener.onClick(position ,it as ImageView )
        }
        holder?.getTextView(R.id.tv_word_name)?.text = item?.resourcesName
        holder?.getTextView(R.id.tv_word_translate)?.text = item?.explain

        val statusTV = holder?.getTextView(R.id.tv_mine_status)
        val iv_select = holder?.getImageView(R.id.iv_select)
        // Only tf equal to "1" counts as cleared. A null item or null tf falls to the pending
        // branch, where the row can still be selected.
        if ("1" == item?.tf) {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.word_mine_un_sm_icon)
            // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum
            // size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
            statusTV?.text = "已排雷"
            statusTV?.setCompoundDrawables(drawable, null, null, null)
            statusTV?.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            // Rows are recycled, so this removes any select listener left by an earlier pending
            // binding.
            iv_select?.setOnClickListener(null)
        } else {
            iv_select?.setOnClickListener {
                onClickListener.onClick(position , null)
            }
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.word_mine_sm_icon)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
            statusTV?.text = "待排雷"
            statusTV?.setCompoundDrawables(drawable, null, null, null)
            statusTV?.setTextColor(ContextCompat.getColor(mContext, R.color.textBule))
        }
        ImageLoaderUtil.getBitmap(mContext, holder?.getImageView(R.id.iv_image), item?.wordImg)
        // A null flag shows as unselected.
        if (item?.isSelect == true){
            iv_select?.setImageResource(R.drawable.word_mine_select_icon)
        }else{
            iv_select?.setImageResource(R.drawable.word_mine_un_select_icon)
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.word_mine_item
    }

    interface OnClickListener {
        fun onClick(position: Int? , imageview : ImageView?)
    }

}
