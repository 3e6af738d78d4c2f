/*
 * Binds each SignItem into the sign_item row. The title and checked flag go to the sign_cb check
 * box, and the int bottomImg value is passed to ImageLoaderUtil to load into the sign_iv image.
 */
package com.evrovo.yyb.point.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class SignAdapter extends MRecyclerAdapter<SignItem> {
    public SignAdapter(Context context, List<SignItem> listData) {
        super(context, listData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sign_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SignItem bean) {
        holder.getCheckBox(R.id.sign_cb).setText(bean.getTitle());
        // The checked state is set on every bind, so a recycled row never keeps the previous
        // item's tick.
        holder.getCheckBox(R.id.sign_cb).setChecked(bean.isChecked());
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.sign_iv), bean.getBottomImg());
    }

}
