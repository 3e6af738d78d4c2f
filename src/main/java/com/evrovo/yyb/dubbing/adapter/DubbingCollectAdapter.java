/*
 * Binds each collected entry into a row with cover image, name, translated name and collection
 * date. Taps on the row's cancel text are not handled here. They are passed to the callback given
 * at construction as childClick(position, 0), so the owner decides what removing an entry means
 * and refreshes the list.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.DubbingRecordListBean;

import java.util.List;

// 栏目收藏列表适配器
public class DubbingCollectAdapter extends MRecyclerAdapter<DubbingRecordListBean.ListBean> {

    /**
     * Receives cancel taps. It is only dereferenced when the cancel text is clicked, so a null
     * value fails then rather than at construction.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public DubbingCollectAdapter(Context context, List<DubbingRecordListBean.ListBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dubbing_collect_item2;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, DubbingRecordListBean.ListBean itemData) {

        // 图片
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImage1());

        // title
        holder.getTextView(R.id.tv_title).setText(itemData.getName());

        // 说明
        holder.getTextView(R.id.tv_introduce).setText(itemData.getTranslateName());

        // 时间
        holder.getTextView(R.id.tv_time).setText("收藏于" + TimeUtils.formatTime(itemData.getUpdateDate(), "yyyy-MM-dd"));

        // 取消
        holder.getTextView(R.id.tv_cancel).setOnClickListener(v -> {
            // The position is the one captured at bind time. For example, tapping cancel on the
            // third row sends childClick(2, 0), and the 0 is the only child code this adapter
            // emits.
            onBaseRecyclerViewChildClick.childClick(position, 0);
        });

    }

}
