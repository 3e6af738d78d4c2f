/*
 * Binds MenuItem entries as rows with a drawable icon, a title and a subtitle;
 * StudyGoodMainFragment feeds it the four member features.
 */
package com.evrovo.yyb.clazz.student.clazz.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class StudyGoodMainAdapter extends MRecyclerAdapter<MenuItem> {

    public StudyGoodMainAdapter(Context context, List<MenuItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MenuItem item) {
        // getImage must hold a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.getImageView(R.id.iv_image).setImageResource(item.getImage());
        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        // The subtitle comes from the item's select field, which StudyGoodMainFragment fills with
        // each feature's tagline.
        holder.getTextView(R.id.tv_sub_title).setText(item.getSelect());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.study_good_main_item;
    }
}
