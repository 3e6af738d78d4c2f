/*
 * Binds book-read items into rows with cover, access badge, activity tag and three text lines. The
 * mType given at construction switches the row between two modes. In "ranking" mode the first
 * three positions get medal images, and the two lower texts show vocabulary size and participation
 * count. In any other mode they show the secondary category and vocabulary size. The access badge
 * combines the item's auth code with Common.isTeacherOrVip().
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.LimitExemptListBean;

import java.util.List;

// 限时免费
public class DubbingFreeTimeAdapter extends MRecyclerAdapter<LimitExemptListBean.BookReadInfoBean> {

    /**
     * Mode string fixed for the adapter's lifetime; only the exact value "ranking" changes
     * behaviour, and null falls into the default mode.
     */
    private String mType;

    public DubbingFreeTimeAdapter(Context context,String mType, List<LimitExemptListBean.BookReadInfoBean> list) {
        super(context, list);
        this.mType = mType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dubbing_free_time_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LimitExemptListBean.BookReadInfoBean itemData) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImage1());
        ImageView iv_tag1 = holder.getImageView(R.id.iv_tag1);
        ImageView iv_tag2 = holder.getImageView(R.id.iv_tag2);
        // Auth "2" always shows the free badge. Otherwise teachers or VIP users see the level icon
        // and other users see the VIP tag.
        if(Common.isTeacherOrVip()){
            iv_tag2.setImageResource("2".equals(itemData.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
        }else {
            iv_tag2.setImageResource("2".equals(itemData.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_tag_vip);
        }
        // Restore tag1 before choosing it, since a reused holder may have it hidden. A dubbing
        // record wins over a read record.
        iv_tag1.setVisibility(View.VISIBLE);
        if (itemData.isHasDubbing()) {
            iv_tag1.setImageResource(R.drawable.dubbing_record_icon_bg);
        } else if (itemData.isHasRead()) {
            iv_tag1.setImageResource(R.drawable.dubbing_read_icon_bg);
        } else {
            iv_tag1.setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_title).setText(itemData.getName());
        holder.getTextView(R.id.tv_translate_name).setText(itemData.getTranslateName());
        holder.getTextView(R.id.tv_introduce).setText(itemData.getIntroduction());
        // Ranking mode only; other modes never touch ranking_imageview.
        if ("ranking".equals(mType)) {
            ImageView ranking_imageview = holder.getImageView(R.id.ranking_imageview);
            // The lookup can yield null when the layout has no ranking image, so the medal logic
            // is skipped then.
            if(ranking_imageview != null){
                if (position < 3) {
                    // Visibility is changed only when it differs, avoiding redundant view updates
                    // while scrolling.
                    if(ranking_imageview.getVisibility() != View.VISIBLE){
                        ranking_imageview.setVisibility(View.VISIBLE);
                    }
                    // Positions 0, 1 and 2 map to first, second and third medals, and the position
                    // < 3 check above guarantees one of them matches.
                    if (position == 0) {
                        ranking_imageview.setImageResource(R.drawable.together_dubbing_first);
                    } else if (position == 1) {
                        ranking_imageview.setImageResource(R.drawable.together_dubbing_second);
                    } else if (position == 2){
                        ranking_imageview.setImageResource(R.drawable.together_dubbing_third);
                    }
                }else {
                    // Rows from position 3 on clear the image and collapse it. For example,
                    // position 5 bound into a holder that showed a medal ends up with no bitmap
                    // and GONE.
                    if (ranking_imageview.getVisibility() != View.GONE){
                        ranking_imageview.setImageBitmap(null);
                        ranking_imageview.setVisibility(View.GONE);
                    }
                }
            }

            // Empty or null vocabulary gives an empty string, so old text is overwritten rather
            // than left behind.
            holder.getTextView(R.id.tv_explain).setText(!TextUtils.isEmpty(itemData.getVocabularyQuantity()) ? "词汇量 " + itemData.getVocabularyQuantity() : "");
            // A count of 12 shows "参与12次". Zero or negative counts show nothing.
            holder.getTextView(R.id.tv_count).setText(itemData.getVisitTimes() > 0 ? String.format("参与%d次", itemData.getVisitTimes()) : "");
        } else {
            holder.getTextView(R.id.tv_explain).setText(itemData.getSecondCategoryName());
            holder.getTextView(R.id.tv_count).setText(!TextUtils.isEmpty(itemData.getVocabularyQuantity()) ? "词汇量 " + itemData.getVocabularyQuantity() : "");
        }
    }

}
