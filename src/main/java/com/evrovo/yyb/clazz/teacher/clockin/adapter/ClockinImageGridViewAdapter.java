/*
 * Feeds an AdapterView with image path strings: http URLs load through Glide with a placeholder,
 * and any other string is loaded as a local file path. The list given to the constructor is kept
 * by reference. setListData clears and refills that same list, creating one only if it is null,
 * and getImageList returns it, so callers see the adapter's live contents. Cell views are reused
 * through a ViewHolder stored in the view tag.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClockinImageGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mImageList;

    public ClockinImageGridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mImageList = list;
    }

    /**
     * Clears the list in place instead of replacing it, so a list reference held elsewhere shows
     * the new contents. When TextTools.isEmpty reports the argument as empty, the list stays
     * empty.
     */
    public void setListData(List<String> imageList) {
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        } else {
            mImageList.clear();
        }

        if (!TextTools.isEmpty(imageList)) {
            mImageList.addAll(imageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (mImageList != null && mImageList.size() > position) {
            return mImageList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // Inflates and looks up the image view only for a new cell. A recycled convertView gets
        // its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_jiugongge_imageview, parent, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if (TextTools.isHttpUrl(getItem(position))) {
            Glide.with(mContext).load(getItem(position)).apply(new RequestOptions().placeholder(R.drawable.pic_default)).into(viewHolder.imageView);
        } else {
            Glide.with(mContext).load(new File(getItem(position))).into(viewHolder.imageView);
        }

        return view;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    class ViewHolder {
        protected ImageView imageView;
    }

}
