/*
 * Lays out series items in the shared three-column grid, choosing margins and backgrounds from
 * position % 3. Items with an image get a cover, an access badge, an activity tag and two text
 * lines. Items without one keep an invisible cell. The access badge here adds a redeem-code case
 * between the free and VIP cases used by the other adapters.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.List;

public class DubbingSeriesAdapter extends MRecyclerAdapter<BookReadHomeBean.LimitExemptInfoBean> {

    public DubbingSeriesAdapter(Context context, List<BookReadHomeBean.LimitExemptInfoBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_dubbing_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookReadHomeBean.LimitExemptInfoBean itemData) {
        View fl_container = holder.getView(R.id.fl_container);
        View fl_container2 = holder.getView(R.id.fl_container2);
        // Cast assumes fl_container sits in a LinearLayout; a different parent in the shared
        // layout would throw here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
        // Column = position % 3. For example, position 7 gives 1, the middle column, with only a
        // 17 px top margin and color backgrounds.
        if (position % 3 == 0) {
            layoutParams.setMargins(17, 17, 0, 0);
            fl_container.setBackgroundResource(R.drawable.dubbing_main_three_item_bg1);
            fl_container2.setBackgroundResource(R.drawable.dubbing_main_three_item_bg11);
        } else if (position % 3 == 1) {
            layoutParams.setMargins(0, 17, 0, 0);
            fl_container.setBackgroundResource(R.color.dubbing_main_color1);
            fl_container2.setBackgroundResource(R.color.dubbing_main_color2);
        } else {
            layoutParams.setMargins(0, 17, 17, 0);
            fl_container.setBackgroundResource(R.drawable.dubbing_main_three_item_bg3);
            fl_container2.setBackgroundResource(R.drawable.dubbing_main_three_item_bg33);
        }
        // Setting the params again applies the new margins on the next layout pass.
        fl_container.setLayoutParams(layoutParams);
        View ll_container_image = holder.getView(R.id.ll_container_image);
        // A missing image hides the content with INVISIBLE so the cell still occupies its grid
        // slot.
        if(!TextUtils.isEmpty(itemData.getImage1())){
            ll_container_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImage1());
            ImageView iv_tag1 = holder.getImageView(R.id.iv_tag1);
            ImageView iv_tag2 = holder.getImageView(R.id.iv_tag2);
            // Badge precedence: auth "2" shows free first. Then a non-empty redeem code shows the
            // redeem tag. Only then does user status pick the level icon or the VIP tag. For
            // example, an item with auth "1" and a redeem code shows the redeem tag even for VIP
            // users.
            if ("2".equals(itemData.getBookReadAuth()))
                iv_tag2.setImageResource(R.drawable.dubbing_free_tag);
            else {
                if (!TextUtils.isEmpty(itemData.getRedeemCode())) {
                    iv_tag2.setImageResource(R.mipmap.dubbing_redeem_tag);
                } else {
                    iv_tag2.setImageResource(Common.isTeacherOrVip() ? R.drawable.dubbing_lv1_icon : R.drawable.dubbing_tag_vip);
                }
            }
            // Restored to visible before choosing, so a reused holder never stays hidden. A
            // dubbing record outranks a read record, and with neither the tag is hidden.
            iv_tag1.setVisibility(View.VISIBLE);
            if (itemData.isHasDubbing())
                iv_tag1.setImageResource(R.drawable.dubbing_record_icon_bg);
            else if (itemData.isHasRead())
                iv_tag1.setImageResource(R.drawable.dubbing_read_icon_bg);
            else
                iv_tag1.setVisibility(View.GONE);
            holder.getTextView(R.id.tv_title).setText(itemData.getName());
            holder.getTextView(R.id.tv_sub_title).setText(itemData.getSecondCategoryName());
        }else {
            ll_container_image.setVisibility(View.INVISIBLE);
        }
    }
}
