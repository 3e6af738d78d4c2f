/*
 * Fills each row of the mine-clearing word report with the word, its translation, a cleared or
 * pending status label, and its accuracy. The accuracy is shown twice: as a CircleProgressView
 * ring and as a percent label. The only tap handled is the play button, which passes the row
 * position and the tapped ImageView to the OnClickListener. The status area has no select action.
 */
package com.evrovo.yyb.clazz.student.minegames.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.evrovo.framework.adapter.RecyclerViewHolder
import com.evrovo.framework.widget.CircleProgressView
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter
import com.evrovo.yyb.R
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean

class WordMineReportAdapter(ctx: Context?, list: List<WordMineDataBean>?, onClick: OnClickListener) : MRecyclerAdapter<WordMineDataBean>(ctx, list) {

    var onClickListener: OnClickListener = onClick

    override fun bindData(holder: RecyclerViewHolder?, position: Int, item: WordMineDataBean?) {
        holder?.getImageView(R.id.iv_play)?.setOnClickListener {
            onClickListener.onClick(position, it as ImageView)
        }
        holder?.getTextView(R.id.tv_word_name)?.text = item?.resourcesName
        holder?.getTextView(R.id.tv_word_translate)?.text = item?.explain

        val statusTV = holder?.getTextView(R.id.tv_status)
        // Only tf equal to "1" counts as cleared. Anything else, including null, shows as pending.
        if ("1" == item?.tf) {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.word_mine_un_sm_icon)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
            statusTV?.text = "已排雷"
            // The icon goes in the top slot, above the status text.
            statusTV?.setCompoundDrawables(null, drawable, null, null)
            statusTV?.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
        } else {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.word_mine_sm_icon)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight) //设置边界
            statusTV?.text = "待排雷"
            statusTV?.setCompoundDrawables(null, drawable, null, null)
            statusTV?.setTextColor(ContextCompat.getColor(mContext, R.color.textBule))
        }

        val circleProgressView = holder?.getView(R.id.circleprogressview) as CircleProgressView
        circleProgressView.setmCircleLineStrokeWidth(4)// 设置线的宽度
        // With a maximum of 100, the progress value reads directly as a percent.
        circleProgressView.setMaxProgress(100)
        // The ring shows tfRate out of 100. A null item or a non-numeric tfRate shows as 0.
        circleProgressView.setProgress((item?.tfRate).toString().toDoubleOrNull()?.toInt() ?: 0)// 设置当前比例,要和前面的mMaxProgress 属性结合，假如最大值是mMaxProgress=100,那么这个当前比例就时1/100,是1%(相当于百分比)反之依此
        circleProgressView.setProgressColor(ContextCompat.getColor(mContext, R.color.workYellow))

        val accuracyTV = holder.getTextView(R.id.accuracy_tv)
        // The label uses tfRate unchanged, so 85.6 reads "85.6%" while the ring holds 85.
        accuracyTV?.text = "${item?.tfRate}%"

    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.word_mine_report_item
    }

    interface OnClickListener {
        fun onClick(position: Int?, imageview: ImageView?)
    }

}
