/*
 * Renders the directory list with a header row at position 0 and entry rows after it, choosing
 * each row's layout from getItemViewType. The header shows the first element's name and image at a
 * height computed from the screen width. Entry rows show a thumbnail, titles, a play count and an
 * episode count. A list of exactly two whose second id is empty shows an empty view instead of
 * entries.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ExpandDirectoryAdapter extends MRecyclerAdapter<TeachingCourseItemDirectoryBean> {
    private int titleImageHeight;
    private final String name;

    public ExpandDirectoryAdapter(Context context, List<TeachingCourseItemDirectoryBean> list,String name) {
        super(context, list);
        // The height for the header image is computed once from the screen width, and bindData
        // applies it only when the view's current height differs.
        titleImageHeight = Utils.scaling(Utils.getScreenWidth(context),2.0d,1.0d);
        this.name=name;

    }

    @Override
    public int getItemViewType(int position) {

        if (position==0){
            return 0;
        }
        // If the list holds exactly two entries and the second has an empty id, every row after the
        // header takes type 2 and shows the empty view. Otherwise every row after the header takes type 1.
        if (mData.size()==2&&TextUtils.isEmpty(mData.get(1).getId())){
            return 2;
        }
        return 1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TeachingCourseItemDirectoryBean itemBean) {

        if(getItemViewType(position)==0){
            View v = holder.getImageView(R.id.title_iv);
            if (v.getLayoutParams().height != titleImageHeight) v.getLayoutParams().height = titleImageHeight;
            // When the name passed to the constructor equals this fixed title, a bundled drawable
            // replaces the image that would be loaded from bgkImg.
            if("字母入门".equals(name)){
                holder.getImageView(R.id.title_iv).setImageResource(R.drawable.icon_book_bg);
            }else{
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.title_iv), itemBean.getBgkImg());
            }
            holder.getTextView(R.id.title_remark).setText(itemBean.getName());
            // An empty name leaves title_remark at whatever visibility its layout or a recycled
            // holder already had.
            if(!TextUtils.isEmpty(itemBean.getName())){
                holder.getTextView(R.id.title_remark).setVisibility(View.VISIBLE);
            }
        }else if(getItemViewType(position)==1){
            FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
            // Entry thumbnails pass bgkImg through Common.getOssUrl, while the header passes
            // bgkImg to the image loader as given.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), Common.getOssUrl(itemBean.getBgkImg()));
            holder.getTextView(R.id.group_title).setText(itemBean.getName());
            holder.getTextView(R.id.expand_remark).setText(itemBean.getSubjectName());
            holder.getTextView(R.id.expand_playnum).setText(itemBean.getPlayTimes()+"次播放");
            holder.getTextView(R.id.expand_size).setText(itemBean.getEntryNum()+"集全");


        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type other than 0 or 1, which here means type 2, maps to the empty view layout.
        if (viewType==0){
            return R.layout.expand_directory_header;
        }else  if (viewType==1){
            return R.layout.expand_directory_item;
        }
          return R.layout.emtpy_view;

    }

}
