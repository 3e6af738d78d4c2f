/*
 * Drives a recycler list of mixed rows in which each BzzyDetailItem carries its own view type, and
 * getItemLayoutId maps that type to a layout. bindData fills only the title, video and question
 * rows, so other types show their layout as inflated. The constructor fixes one thumbnail size
 * from the screen width, and that size is used for every video row.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bzzy.model.bean.BzzyDetailItem;

import java.util.List;

public class BzzyKwAdapter extends MRecyclerAdapter<BzzyDetailItem> {

    /**
     * Fixed once in the constructor from the screen width at that time, and not recomputed
     * afterwards.
     */
    int imageWidth;
    int imageHeight;

    public BzzyKwAdapter(Context context, List<BzzyDetailItem> data) {
        super(context,data);
        int windth = Utils.getScreenWidth(context);
        // Removes four 10dp gaps from the screen width: for a 1080-pixel screen where 10dp is 30
        // pixels, 960 is passed to Utils.scaling with the 3.0 and 1.0 factors.
        windth = windth - Utils.dip2px(context, 10) * 4 ;
        imageWidth = Utils.scaling(windth, 3.0, 1.0);
        // The height is derived from the computed width with the 78 and 104 factors, not from the
        // screen height.
        imageHeight = Utils.scaling(imageWidth, 78.0, 104.0);
    }

    /**
     * Uses the item's own type and falls back to the superclass only when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Any type without a case falls back to the book item template layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case 0:
                return R.layout.zyb_title_item;
            case 1:
                return R.layout.zyb_detail_kn_item;
            case 2:
                return R.layout.zyb_detail_kw_title_item;
            case 3:
                return R.layout.zyb_detail_kw_video_item;
            case 4:
                return R.layout.zyb_detail_kw_item;
        }
        return R.layout.book_item_template;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BzzyDetailItem item) {
        // Switches on the same type that chose the layout, so each case works with that layout;
        // types 1, -1 and -2 get no binding here.
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.zyb_title_tv).setText(item.getTitle());
                break;
            case 2:
                break;
            case 3:
                // A video row without a video object keeps its recycled views unchanged.
                if( item.getZybDetailItem().getBkVedio() == null ) {
                    break;
                }
                //重新设置View高度
                if(holder.getImageView(R.id.zyb_detail_kw_video_iv).getLayoutParams().height != imageHeight ) {
                    holder.getImageView(R.id.zyb_detail_kw_video_iv).getLayoutParams().height = imageHeight;
                }
                //设置图片
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.zyb_detail_kw_video_iv), item.getZybDetailItem().getBkVedio().getImageUrl());
                holder.getTextView(R.id.zyb_detail_kw_video_title_tv).setText(item.getZybDetailItem().getBkVedio().getName() );
                // A null question list is shown as zero questions.
                holder.getTextView(R.id.zyb_detail_kw_video_num_tv).setText( item.getZybDetailItem().getBkVedio().getQuestionList() == null ? "0题" : item.getZybDetailItem().getBkVedio().getQuestionList().size() +"题"  );
                holder.getView(R.id.zyb_detail_kw_video_box).setVisibility( item.getZybDetailItem().getBkVedio().isChecked() ? View.VISIBLE : View.GONE );
                // The text is cleared when the video is unchecked, so a recycled row does not keep
                // another row's homework name.
                if( item.getZybDetailItem().getBkVedio().isChecked() ) {
                    holder.getTextView(R.id.zyb_detail_kw_video_select_tv).setText("已选入" + item.getZybDetailItem().getZybName() );
                }
                else{
                    holder.getTextView(R.id.zyb_detail_kw_video_select_tv).setText("" );
                }
                break;
            case 4:
                // A question row without a question item returns early and leaves its three text
                // views as they were.
                if( item.getKwQuestionItem() == null ) {
                    return;
                }
                holder.getTextView(R.id.zyb_detail_title_tv).setText( item.getKwQuestionItem().getTitleTxt() );
                holder.getTextView(R.id.zyb_detail_kw_title_tv).setText( item.getKwQuestionItem().getCaption() );
                holder.getTextView(R.id.zyb_detail_kw_options_tv).setText( item.getKwQuestionItem().getOptionsTxt() );
                break;
        }
    }

}
