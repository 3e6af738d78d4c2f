/*
 * Binds each SpinnerItem to a single-row layout, showing its title in the highlight colour when
 * checked and its icon when one is set.
 */
package com.evrovo.framework.widget.spinner;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * SpinnerDialog的List Adapter
 */
public class SpinnerAdapter extends MRecyclerAdapter<SpinnerItem> {

    private int txtColor,selectColor;

    public SpinnerAdapter(Context context, List<SpinnerItem> mList) {
        super(context, mList);

        // Both colours are resolved once here, so bindData only picks between them for each row.
        txtColor= ContextCompat.getColor(context,R.color.textPrimary);
        selectColor=ContextCompat.getColor(context,R.color.yybColorPrimary);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpinnerItem item) {
        holder.getTextView(R.id.screen_tv).setText(item.getTitle());
        holder.getTextView(R.id.screen_tv).setTextColor(item.isChecked()?selectColor:txtColor);

        // An icon of 0 means none; the image is cleared explicitly because a recycled holder may
        // still show a previous row's icon.
        if(item.getIcon()!=0){
            holder.getImageView(R.id.iv_icon).setImageResource(item.getIcon());
        }else{
            holder.getImageView(R.id.iv_icon).setImageDrawable(null);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.screen_item;
    }
}
