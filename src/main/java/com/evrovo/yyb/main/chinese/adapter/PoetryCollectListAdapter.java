/*
 * Shows collected poems as vertical-name tiles in one layout. Locked poems hide their name behind
 * a lock background and icon.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryInfoBean;

import java.util.List;

public class PoetryCollectListAdapter extends MRecyclerAdapter<PoetryInfoBean> {
    public PoetryCollectListAdapter(Context mContext, List<PoetryInfoBean> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PoetryInfoBean item) {
        // Builds a vertical title with a newline between characters and none at the end. For
        // example, "静夜思" becomes "静\n夜\n思"; an empty or null name leaves the builder empty.
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(item.getPoetryName())) {
            char[] stringText = item.getPoetryName().toCharArray();
            for (int i = 0; i < stringText.length; i++) {
                if (i != stringText.length - 1) {
                    str.append(stringText[i]);
                    str.append("\n");
                } else {
                    str.append(stringText[i]);
                }
            }
        }
        // Only a lock flag of exactly "1" locks the tile. Both branches set the text, background
        // and icon, so a recycled row keeps nothing from its last item.
        if ("1".equals(item.getHavLock())) {
            holder.getTextView(R.id.tv_name).setBackgroundResource(R.drawable.poetry_collect_list_bg2);
            holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_name).setText("");
        } else {
            holder.getTextView(R.id.tv_name).setText(str);
            holder.getTextView(R.id.tv_name).setBackgroundResource(R.drawable.poetry_collect_list_bg);
            holder.getImageView(R.id.iv_lock).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.poetry_collect_list_item;
    }

}
