/*
 * Binds other English resources, such as picture books, reading, daily listening and dubbing, into
 * grid cells. The style is fixed by the view type given to the constructor and chosen from four
 * constants. Each style loads a cover or a per-style default picture and fills its own text
 * fields. An unknown type gets the picture-book layout, but no binding block matches it, so its
 * cells are left as inflated.
 */
package com.evrovo.yyb.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceInfo;

import java.util.List;

public class EnglishSegmentGridResourceAdapter extends MRecyclerAdapter<EnglishOtherResourceInfo> {

    public static final int VIEW_TYPE_GRID_HB = 201;//绘本
    public static final int VIEW_TYPE_GRID_SWYD = 202;//世外阅读
    public static final int VIEW_TYPE_GRID_MEJT = 203;//每日金听听
    public static final int VIEW_TYPE_GRID_QWPY = 204;//趣味配音


    private int mViewType;

    public EnglishSegmentGridResourceAdapter(Context context, int viewType, List<EnglishOtherResourceInfo> listItems) {
        super(context, listItems);
        this.mViewType = viewType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The per-position viewType argument is ignored; only mViewType decides the layout.
        if (mViewType == VIEW_TYPE_GRID_HB) return R.layout.item_english_segment_grid_hb;
        else if (mViewType == VIEW_TYPE_GRID_SWYD)
            return R.layout.item_english_segment_grid_swyd;
        else if (mViewType == VIEW_TYPE_GRID_MEJT)
            return R.layout.item_english_segment_grid_mejt;
        else if (mViewType == VIEW_TYPE_GRID_QWPY)
            return R.layout.item_english_segment_grid_qwpy;
        return R.layout.item_english_segment_grid_hb;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, EnglishOtherResourceInfo item) {

        // These are separate ifs, but mViewType never changes, so at most one block runs per bind.
        if(mViewType == VIEW_TYPE_GRID_HB) {
            ImageView imageView = holder.getImageView(R.id.cover_iv);
            if (imageView != null) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    Glide.with(mContext).load(Common.getImgUrl(item.getImage())).into(holder.getImageView(R.id.cover_iv));
                } else {
                    imageView.setImageResource(R.drawable.icon_book_default);
                }
            }
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTranslate());
            TextViewUtils.setText(holder.getTextView(R.id.tag_tv), item.getExName());
        }

        if(mViewType == VIEW_TYPE_GRID_SWYD) {
            TextViewUtils.setText(holder.getTextView(R.id.wordkey_tv), item.getWordKey());

            ImageView imageView = holder.getImageView(R.id.cover_iv);
            if (imageView != null) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    Glide.with(mContext).load(Common.getImgUrl(item.getImage())).into(holder.getImageView(R.id.cover_iv));
                } else {
                    imageView.setImageResource(R.drawable.icon_book_default);
                }
            }

            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
            TextViewUtils.setText(holder.getTextView(R.id.desc_tv), item.getTranslate());
            TextViewUtils.setText(holder.getTextView(R.id.word_count_tv), item.getReadDifficulty());

            // The word count shows only when it is above 0; for example, 120 is shown as "120词".
            ViewUtils.setVisibility(holder.getTextView(R.id.word_count_tv),  item.getWordNum() > 0 ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(holder.getTextView(R.id.word_count_tv), TextTools.format("%d词", item.getWordNum()));
            // The level shows only when the difficulty is non-empty; for example, "3" reads
            // "阅读等级LV3".
            ViewUtils.setVisibility(holder.getTextView(R.id.level_tv), !TextUtils.isEmpty(item.getReadDifficulty()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(holder.getTextView(R.id.level_tv), TextTools.format("阅读等级LV%s", TextTools.toString(item.getReadDifficulty())));

        }
        if(mViewType == VIEW_TYPE_GRID_MEJT) {
            ImageView imageView = holder.getImageView(R.id.cover_iv);
            if (imageView != null) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    Glide.with(mContext).load(Common.getImgUrl(item.getImage())).into(holder.getImageView(R.id.cover_iv));
                } else {
                    imageView.setImageResource(R.drawable.icon_book_default);
                }
            }

            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
            // The hit count goes through TimeUtils.parseNum and is then followed by "次播放".
            TextViewUtils.setText(holder.getTextView(R.id.play_num_tv), String.format("%s次播放", TimeUtils.parseNum(item.getHits(), true)));
        }
        if(mViewType == VIEW_TYPE_GRID_QWPY) {
            ImageView imageView = holder.getImageView(R.id.cover_iv);
            if (imageView != null) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    Glide.with(mContext).load(Common.getImgUrl(item.getImage())).into(holder.getImageView(R.id.cover_iv));
                } else {
                    // The dubbing style falls back to its own default picture, unlike the other
                    // three styles.
                    imageView.setImageResource(R.drawable.pic_default_1x7);
                }
            }
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
        }

    }

}
