/*
 * Shows poetry filter categories as vertical-text tiles in one layout, swapping the text for an
 * image when the category is locked.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryScreenBean;

import java.util.List;

public class PoetryCollectTypeAdapter extends MRecyclerAdapter<PoetryScreenBean> {
    public PoetryCollectTypeAdapter(Context mContext, List<PoetryScreenBean> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PoetryScreenBean item) {
        // Splits the value into one character per line with no trailing newline, as in "唐诗"
        // becoming "唐\n诗". The text is set only when the value is non-empty.
        if (!TextUtils.isEmpty(item.getQueryVal())) {
            char[] stringText = item.getQueryVal().toCharArray();
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < stringText.length; i++) {
                if (i != stringText.length - 1) {
                    str.append(stringText[i]);
                    str.append("\n");
                } else {
                    str.append(stringText[i]);
                }
            }
            holder.getTextView(R.id.tv_name).setText(str);
        }
        // A lock flag of exactly "1" hides the text and shows the image; any other value,
        // including null, does the reverse.
        if ("1".equals(item.getHavLock())) {
            holder.getTextView(R.id.tv_name).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_image).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_name).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.poetry_collect_type_item;
    }
}
