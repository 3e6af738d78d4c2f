/*
 * Renders an article exercise as a list of typed rows: a header line, a subtitle, rich text, a
 * square picture and an add-picture button. Each item's stored view type selects both its layout
 * and its binding branch. Clicks on the picture and on the add button are forwarded to the
 * supplied OnBaseRecyclerViewChildClick together with the row position. A null listener makes
 * those clicks do nothing.
 */
package com.evrovo.yyb.microclass.exercise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.richtext.RichTextView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.bean.ArticleItem;

import java.util.List;

public class ArticleExerciseAdapter extends MRecyclerAdapter<ArticleItem> {

    /**
     * Side length in pixels of the square picture, computed once from the screen width minus a
     * 20dp margin.
     */
    int imageSize = 0;
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public ArticleExerciseAdapter(Context mContext, List<ArticleItem> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

        imageSize = Utils.scaling(Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 20), 1.0, 1.0);

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each item; an empty list falls back to the base adapter's
        // type.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ArticleItem item) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                // Header and subtitle titles may carry HTML markup, which fromHtml renders as
                // styled text.
                holder.getTextView(R.id.header_tv).setText(Utils.fromHtml(item.getTitle()));
                break;
            case 1:
                holder.getTextView(R.id.sub_tv).setText(Utils.fromHtml(item.getTitle()));
                break;
            case 2:
                ((RichTextView) holder.getView(R.id.title_tv)).setRichText(item.getTitle());
                break;
            case 3: //图片

                // The picture is forced square, and its layout params are rewritten only when a
                // recycled view has a different width.
                if (holder.getImageView(R.id.pic_iv).getLayoutParams().width != imageSize) {
                    holder.getImageView(R.id.pic_iv).getLayoutParams().width = imageSize;
                    holder.getImageView(R.id.pic_iv).getLayoutParams().height = imageSize;
                }

                // An in-memory user image takes priority; the file path is used only when no image
                // object exists and the path is non-empty.
                if (item.getUserImage() != null) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getUserImage());
                } else if (!TextUtils.isEmpty(item.getUserImageFilePath())) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item.getUserImageFilePath());
                }

                // The listener is recreated on each bind so it reports the position this row was
                // bound at.
                holder.getView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                break;
            case 4:
                // The add button reports the same child index 0 as the picture, so the receiver
                // tells them apart by the row at that position.
                holder.getView(R.id.article_exercise_add_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBaseRecyclerViewChildClick != null)
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // Returns a layout for each view type used by bindData, plus -1 for a segment row; any
        // other value gets a horizontal line.
        switch (position) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.simple_txt_header_item;
            case 1:
                return R.layout.simple_txt_title_item;
            case 2:
                return R.layout.simple_richtext_item;
            case 3:
                return R.layout.simple_pic_item;
            case 4:
                return R.layout.article_exercise_addimg_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

}
