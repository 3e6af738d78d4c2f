/*
 * Binds theme-reading cards: the card is sized to 100 by 133 through FitUtils, and each card shows
 * its cover image, its name and a "人在读" count. Only the number in that count is coloured, and
 * unlike the other list adapters it is never shortened to ten-thousand units.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;

import java.util.List;

public class ThemeReadAdapter extends MRecyclerAdapter<LadderreadHomepageBean.ThemeReadListBean> {
    public ThemeReadAdapter(Context context, List<LadderreadHomepageBean.ThemeReadListBean> data) {
        super(context, data);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.chinese_step_read_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderreadHomepageBean.ThemeReadListBean item) {
        FitUtils.setWidthAndHeight(holder.getCardView(R.id.cardview),100.0,133.0);
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_icon),item.getImgUrl());
        holder.getTextView(R.id.tv_title).setText(item.getName());



        SpannableString spanText = new SpannableString(item.getReadNum()+"人在读");
        // The span covers only the digits. A count of 356 gives "356人在读", with characters 0 to 3
        // in #65AE64 and the suffix in the default colour. INCLUSIVE_EXCLUSIVE means text inserted
        // at the start takes the colour and text at the end does not.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#65AE64")), 0, (item.getReadNum()+"").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.getTextView(R.id.tv_count).setText(spanText);





    }
}
