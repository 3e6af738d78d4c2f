/*
 * Lays out history entries in the same three-column grid used by the exchange and series adapters,
 * with margins and backgrounds chosen by position % 3. Entries with an image show cover, access
 * badge, name and secondary category. Entries without one keep an invisible placeholder cell. Only
 * tag2 is set here, and its badge depends on the entry's auth code and on Common.isTeacherOrVip().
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
import com.evrovo.yyb.dubbing.bean.DubbingRecordListBean;

import java.util.List;

public class DubbingReadHistoryAdapter extends MRecyclerAdapter<DubbingRecordListBean.ListBean> {

    public DubbingReadHistoryAdapter(Context context, List<DubbingRecordListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_dubbing_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingRecordListBean.ListBean itemData) {
        View fl_container = holder.getView(R.id.fl_container);
        View fl_container2 = holder.getView(R.id.fl_container2);
        // Requires a LinearLayout parent for fl_container; otherwise this cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
        // Column from position % 3. For example, position 3 gives 0, the left column, with left
        // and top margins of 17 px and the first background pair.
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
        // Reassigning the params makes the margin change take effect on the next layout pass.
        fl_container.setLayoutParams(layoutParams);
        View ll_container_image = holder.getView(R.id.ll_container_image);

        // Empty or null image means INVISIBLE, not GONE, so the grid cell keeps its space. The
        // inner views keep their previous content in that case.
        if (!TextUtils.isEmpty(itemData.getImage1())) {
            ll_container_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImage1());
            ImageView iv_tag2 = holder.getImageView(R.id.iv_tag2);
            // Auth "2" always shows the free badge. Otherwise teachers or VIP users get the level
            // icon and others the VIP tag.
            if (Common.isTeacherOrVip()) {
                iv_tag2.setImageResource("2".equals(itemData.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
            } else {
                iv_tag2.setImageResource("2".equals(itemData.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_tag_vip);
            }
            holder.getTextView(R.id.tv_title).setText(itemData.getName());
            holder.getTextView(R.id.tv_sub_title).setText(itemData.getSecondCategoryName());
        } else {
            ll_container_image.setVisibility(View.INVISIBLE);
        }
    }

}
