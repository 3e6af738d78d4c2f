/*
 * Renders each MenuItem as a tab-style button in the item_remote_login layout. Selected items get
 * the green_solid background with white text; the rest get green_border with primary-colour text.
 */
package com.evrovo.yyb.main.profile.scan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class RemoteLoginAdapter extends MRecyclerAdapter<MenuItem> {


    public RemoteLoginAdapter(Context activity, List<MenuItem> itemsList) {
        super(activity, itemsList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MenuItem itemBean) {
        TextView tvName = holder.getTextView(R.id.tab_title_btn);
        // Any non-empty getSelect value marks the item selected. The value itself is not
        // inspected, so "0" also counts as selected.
        if (!TextUtils.isEmpty(itemBean.getSelect())) {
            tvName.setBackgroundResource(R.drawable.green_solid);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tvName.setBackgroundResource(R.drawable.green_border);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
        }
        tvName.setText(itemBean.getTitle());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_remote_login;
    }
}
