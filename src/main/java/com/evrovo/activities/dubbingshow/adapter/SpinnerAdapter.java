/*
 * Plain list adapter for a drop-down menu that shows strings one per row in a single text view.
 * setDatas swaps in a new list and notifies the view, so options can be loaded after construction.
 * A null list yields zero rows. Rows reuse convertView and keep a holder in the view tag, so the
 * text view is looked up only once per inflated row.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovo.activities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 */

public class SpinnerAdapter extends BaseAdapter {

    List<String> datas = new ArrayList<String>();

    Context mContext;

    public SpinnerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The given list is stored by reference, and notifying at once makes an attached spinner
     * redraw with the new options.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder = null;

        if (convertView == null) {
            holder = new ViewHodler();
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row's root view.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.simple_txt_header_item, null);
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.header_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        holder.mTextView.setText(datas.get(position));

        return convertView;
    }

    private static class ViewHodler {
        TextView mTextView;
    }

}
