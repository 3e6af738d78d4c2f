/*
 * Supplies chapter titles to a spinner, one row per string, inflating each row once and reusing it
 * through a holder kept in the view's tag. setDatas replaces the whole list and redraws the
 * spinner.
 */
package com.evrovo.book.clickread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovo.book.R;

import java.util.ArrayList;
import java.util.List;

public class ChapterSpinnerAdapter extends BaseAdapter{
    Context mContext;

    List<String> datas = new ArrayList<>();

    public ChapterSpinnerAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Keeps the caller's list itself rather than a copy. Passing null is allowed and makes the
     * spinner empty.
     */
    public void setDatas(List<String> list) {
        datas = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler = null;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // TextView cached in the tag. Otherwise the cached holder is reused and only the text
        // changes.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.clickread_group_spinner_item, null);
            viewHodler.mTextView = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        viewHodler.mTextView.setText(datas.get(position));

        return convertView;

    }


    private static class ViewHodler{
        TextView mTextView;
    }
}
