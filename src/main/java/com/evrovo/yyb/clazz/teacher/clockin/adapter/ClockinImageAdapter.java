package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinImageBean;

import java.io.File;
import java.util.List;

/**
 *
 * 打卡任务-截图上传
 *
 */
public class ClockinImageAdapter extends MRecyclerAdapter<ClockinImageBean> {

    public ClockinImageAdapter(Context context, List<ClockinImageBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_jiugongge_imageview;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinImageBean item) {
        // Type 1 holds a server path, which goes through the user image URL helper. Any other type
        // is read as a local file path. Both branches bind the same image view id.
        if (item.getType() == 1) {
            Glide.with(mContext).load(Common.getUserImgUrl(item.getImage()))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(holder.getImageView(R.id.imageview));
        } else {
            Glide.with(mContext).load(new File(item.getImage()))
                    .into(holder.getImageView(R.id.imageview));
        }
    }
}
