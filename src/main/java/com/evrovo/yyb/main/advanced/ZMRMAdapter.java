/*
 * Fills each item_tch_zmrm row from one course: the name as title and a play-count line. It loads
 * the cover from the OSS URL of the item's image without a placeholder. The content text view is
 * hidden, since this list does not use it.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.EnglishCourseBean;

import java.util.List;

public class ZMRMAdapter extends MRecyclerAdapter<EnglishCourseBean.CourseBean> {

    public ZMRMAdapter(Context context, List<EnglishCourseBean.CourseBean> data) {
        super(context, data);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tch_zmrm;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, EnglishCourseBean.CourseBean item) {
        // Hidden on every bind, so a recycled row never shows text in this view.
        holder.getTextView(R.id.tv_content).setVisibility(View.GONE);
        holder.setText(R.id.tv_title,item.getName());
        // A view count of 5 shows as "已播放5次".
        holder.setText(R.id.tv_play_time,"已播放"+item.getViewNum()+"次");
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getView(R.id.iv_main),Common.getOssUrl(item.getImage()));
    }
}
