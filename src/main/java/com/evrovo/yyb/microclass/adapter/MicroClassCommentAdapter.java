/*
 * Shows comments as a list. Each row shows the commenter's photo, the content, the commenter's
 * name and the update date as a day.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassCommonItem;

import java.util.List;

public class MicroClassCommentAdapter extends MRecyclerAdapter<MicroClassCommonItem> {

    /**
     * Takes a raw List, so the element type is not checked when the adapter is built.
     */
    public MicroClassCommentAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_microclass_comment;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MicroClassCommonItem item) {
        ImageLoaderUtil.getUserBitmap(mContext,holder.getImageView(R.id.iv_userhead),item.getUserPhoto());
        holder.getTextView(R.id.tv_content).setText(item.getContent());
        holder.getTextView(R.id.tv_name).setText(item.getUserName());
        // Parses the stored update date with stringToDate, then writes it back with the yyyy-MM-dd
        // pattern, so the row shows only year, month and day.
        holder.getTextView(R.id.tv_time).setText(Utils.dateToString(Utils.stringToDate(item.getUpdateDate()), "yyyy-MM-dd"));
    }
}
