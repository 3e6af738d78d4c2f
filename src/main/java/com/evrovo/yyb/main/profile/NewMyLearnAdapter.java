/*
 * Binds each study record to a row showing its name, a completion percentage, the date part of its
 * update time, and a background image from the URL that Common.getOssUrl builds from bgkImg.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.expand.model.StudyRecordBean;

import java.text.MessageFormat;
import java.util.List;

public class NewMyLearnAdapter extends MRecyclerAdapter<StudyRecordBean> {

    public NewMyLearnAdapter(Context context, List<StudyRecordBean> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.item_newmylearn;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StudyRecordBean item) {
        holder.setText(R.id.tv_title, item.getName());
        // MessageFormat puts degree into the {0} slot, so a degree of 80 reads 完成80%.
        holder.setText(R.id.tv_progress, MessageFormat.format("完成{0}%",item.getDegree()));
        // Keeps the first 10 characters of updateDate. A string shorter than 10 characters makes
        // substring throw.
        holder.setText(R.id.tv_time,"学习日期"+item.getUpdateDate().substring(0, 10));
        ImageView imageView = holder.getImageView(R.id.iv_main);
        ImageLoaderUtil.getBitmap(mContext, imageView, Common.getOssUrl(item.getBgkImg()));
    }

}
