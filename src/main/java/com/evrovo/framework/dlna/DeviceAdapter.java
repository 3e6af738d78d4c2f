/*
 * Binds each found cast device to a row, showing its name and model description; the rows come
 * from the list passed to the constructor.
 */
package com.evrovo.framework.dlna;

import android.content.Context;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 投屏设备列表
 */
public class DeviceAdapter extends MRecyclerAdapter<DeviceItem> {

    public DeviceAdapter(Context context, List<DeviceItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dlna_device_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DeviceItem item) {
        holder.getTextView(R.id.name_tv).setText(item.getName());
        holder.getTextView(R.id.desc_tv).setText(item.getDescription());
    }

    /**
     * Rebinds every row through notifyDataSetChanged.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }
}
