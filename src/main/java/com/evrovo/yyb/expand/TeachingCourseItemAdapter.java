/*
 * Binds course directory entries into the item_new_develop_teachingcourse row: the name as title,
 * the text play count with a "次" suffix, and the background image loaded from its OSS url.
 */
package com.evrovo.yyb.expand;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class TeachingCourseItemAdapter extends MRecyclerAdapter<TeachingCourseItemDirectoryBean> {

    public void addList(List<TeachingCourseItemDirectoryBean> list) {
        // Null or empty batches are skipped, so they trigger no full rebind.
        if(list != null && list.size() > 0) {
            this.mData.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public TeachingCourseItemAdapter(Context context, List<TeachingCourseItemDirectoryBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder vh, int position, TeachingCourseItemDirectoryBean data) {
        vh.setText(R.id.tv_title,data.getName());
        vh.setText(R.id.tv_play_count,data.getPlayTimesZh()+"次");
        // bgkImg is turned into a full url by Common.getOssUrl before loading.
        ImageLoaderUtil.getBitmap(mContext,vh.getImageView(R.id.iv_main)
                , Common.getOssUrl(data.getBgkImg()));
    }

    @Override
    public int getItemLayoutId(int Position) {
        return R.layout.item_new_develop_teachingcourse;
    }

}
