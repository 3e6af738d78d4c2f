/*
 * Binds teaching-course module entries into a single-layout list, where each row shows an image
 * from bgkImg, the play count and the name. Callers can also swap in a new list.
 */
package com.evrovo.yyb.expand;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class TchDevelopTeachingCourseAdapter extends MRecyclerAdapter<TchDevelopTeachingCourseBean.ModuleListEntity> {

    public TchDevelopTeachingCourseAdapter(Context context, List<TchDevelopTeachingCourseBean.ModuleListEntity> list) {
        super(context, list);
    }

    public void setNewData(List<TchDevelopTeachingCourseBean.ModuleListEntity> newData) {
        // A null or empty list is ignored, so the old rows stay on screen. Otherwise the given
        // list reference replaces mData, and the whole list redraws.
        if (newData != null && newData.size() > 0) {
            mData = newData;
            notifyDataSetChanged();
        }
    }
    @Override
    public void bindData(RecyclerViewHolder holder, int position, TchDevelopTeachingCourseBean.ModuleListEntity item) {
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_main), Common.getOssUrl(item.getBgkImg()));
        holder.setText(R.id.tv_play_count, item.getPlayTimes()+"");
        holder.setText(R.id.tv_title, item.getName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_new_develop_teachingcourse;
    }
}
