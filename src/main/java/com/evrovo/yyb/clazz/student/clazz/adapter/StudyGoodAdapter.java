/*
 * Binds recommended homework items as rows, each with an image loaded from the item's image value
 * and the item's name as its title.
 */
package com.evrovo.yyb.clazz.student.clazz.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;

import java.util.List;

public class StudyGoodAdapter extends MRecyclerAdapter<StuHomeworkRecBean> {

    public StudyGoodAdapter(Context context, List<StuHomeworkRecBean> datas) {
        super(context, datas);

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkRecBean item) {
        ImageView iv = holder.getImageView(R.id.iv_module_name);
        // The image comes through ImageLoaderUtil using the item's image value, not a local
        // resource.
        ImageLoaderUtil.getBitmap(mContext,iv,item.getImage());
        holder.getTextView(R.id.tv_title).setText(item.getName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.study_good_item;
    }
}
