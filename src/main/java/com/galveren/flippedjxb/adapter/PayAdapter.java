/*
 * Adapter that shows a list of PayInfo rows with name, validity, price and a radio button,
 * checking only the row at selectPosition.
 */
package com.galveren.flippedjxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galveren.flippedjxb.dialog.PayInfo;
import com.galveren.flippedjxb.sdk.R;

import java.util.List;

/**
 * 套餐列表：名称、有效期、价格，选中的一行打勾
 */
public class PayAdapter extends BaseAdapter {

    private final List<PayInfo> payInfos;
    private final Context context;
    /**
     * Starts at 0, so the first row is checked until setSelectPosition is called.
     */
    private int selectPosition;

    public PayAdapter(List<PayInfo> payInfos, Context context) {
        this.payInfos = payInfos;
        this.context = context;
    }

    /**
     * Does not refresh the list itself; the caller must call notifyDataSetChanged for the check
     * mark to move.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return payInfos.size();
    }

    @Override
    public PayInfo getItem(int position) {
        return payInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and every field, the radio state included, is set again on each call,
        // so a reused row keeps nothing of its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flippedjxb_item_pay, parent, false);
        }
        PayInfo payInfo = payInfos.get(position);
        ((TextView) convertView.findViewById(R.id.item_pay_name)).setText(payInfo.getName());
        ((TextView) convertView.findViewById(R.id.item_pay_validity)).setText(payInfo.getValidity());
        ((TextView) convertView.findViewById(R.id.item_pay_price)).setText("￥" + payInfo.getPrice());
        ((RadioButton) convertView.findViewById(R.id.item_pay_rb)).setChecked(position == selectPosition);
        return convertView;
    }
}
