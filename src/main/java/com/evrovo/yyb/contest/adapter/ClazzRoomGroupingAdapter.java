/*
 * Shows one image per GradeItem in a list or grid, with every image box sized from the screen
 * width passed in. Views are reused through a ViewHolder kept in the view's tag. Each bind turns
 * the item's image path into a URL with Common.getImgUrl and hands it to ImageLoaderUtil to fill
 * the recycled ImageView.
 */
package com.evrovo.yyb.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.GradeItem;

import java.util.List;

public class ClazzRoomGroupingAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Kept by reference, so the caller's list is what this adapter shows. getCount and getView
     * read it on every call.
     */
    private List<GradeItem> listUrls;

    /**
     * Fixed at construction. The image size is computed only when a view is first inflated, so
     * views made earlier keep their old size.
     */
    private final int screenWidth;

    public ClazzRoomGroupingAdapter(Context context ,List<GradeItem> members ,int screenWidth){
        this.listUrls = members;
        this.mContext = context;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listUrls.size();
    }

    @Override
    public GradeItem getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            // Sizing happens only here, on a fresh view. Recycled views already carry the width
            // and height from their first inflation.
            convertView = inflater.inflate(R.layout.item_grade,null);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = screenWidth /2;
            // Integer division runs before the multiply. For a width of 1081, 1081/2 is 540, and
            // (int)(540*0.618) truncates 333.72 to 333.
            layoutParams.height = (int) (screenWidth /2*0.618);
            holder.image.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtil.getBitmap(mContext,holder.image, Common.getImgUrl(listUrls.get(position).getImage()));

        return convertView;
    }


    class ViewHolder{
        ImageView image;
    }
}
