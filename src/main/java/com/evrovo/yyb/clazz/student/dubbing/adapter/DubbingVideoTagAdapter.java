/*
 * Shows each string of the list as a tag label, one row per string, with no click handling.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class DubbingVideoTagAdapter extends MRecyclerAdapter<String> {

    public DubbingVideoTagAdapter(Context mContext, List<String> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_video_tag;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String s) {
        // The string is set as given; the adapter does no trimming or filtering.
        holder.setText(R.id.tag_textview, s);
    }
}
