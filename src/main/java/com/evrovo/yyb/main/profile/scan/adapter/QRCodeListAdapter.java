/*
 * Binds one row per unit in a practice list, using the qr_code_list_item layout: the unit name,
 * and a status label whose text and colour come from the unit's proStatus.
 */
package com.evrovo.yyb.main.profile.scan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;

import java.util.List;

/**
 * 练习课程列表
 */
public class QRCodeListAdapter extends MRecyclerAdapter<ListvolumeunitBean.ListBean> {

    public QRCodeListAdapter(Context activity, List<ListvolumeunitBean.ListBean> itemsList) {
        super(activity, itemsList);
    }

    /**
     * proStatus "1" shows completed in the primary colour, and "0" shows not completed in grey.
     * When proStatus is empty or null the status text is cleared.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListvolumeunitBean.ListBean itemBean) {
        TextView tvName = holder.getTextView(R.id.tv_name);
        tvName.setText(itemBean.getUnitName());
        // Every bind writes some text into the status view, whichever branch runs, so a recycled
        // row does not keep a previous unit's status text.
        String proStatus = itemBean.getProStatus();
        if (!TextUtils.isEmpty(proStatus)) {
            TextView tvStatus = holder.getTextView(R.id.tv_status);
            if ("1".equals(proStatus)) {
                tvStatus.setText("已完成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            } else if ("0".equals(proStatus)) {
                tvStatus.setText("未完成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            } else {
                // Any other non-empty value, such as "2", also just clears the text.
                tvStatus.setText("");
            }
        } else {
            holder.getTextView(R.id.tv_status).setText("");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.qr_code_list_item;
    }
}
