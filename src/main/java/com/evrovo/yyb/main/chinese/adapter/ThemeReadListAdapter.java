/*
 * Binds book rows: the cover is sized to 90 by 120, and each row shows the title, the author, a
 * reader count (shortened to "万" above 10000) and an add-to-list control. The control's look comes
 * only from readState, and a tap on it reports childClick(position, 0) in either state. The
 * adapter never changes readState itself, so the shown state changes only after the bean is
 * updated and the row is bound again.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ThemeReadListBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ThemeReadListAdapter extends MRecyclerAdapter<ThemeReadListBean> {

    private OnBaseRecyclerViewChildClick onChildClick;

    public ThemeReadListAdapter(Context context, List<ThemeReadListBean> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.theme_read_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ThemeReadListBean item) {
        FitUtils.setWidthAndHeight(holder.getCardView(R.id.cardview), 90.0, 120.0);
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), item.getImgUrl());

        holder.getTextView(R.id.tv_title).setText(item.getName());
        holder.getTextView(R.id.tv_author).setText("作者  " + item.getAuthorName());
        // A count of 25000 becomes 2.5 and shows "在读2.5万人". Exactly 10000 shows "在读10000人".
        if (item.getReadNum() > 10000) {
            double read = item.getReadNum() / 10000.0;
            String website_hit_text = "" + Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(read));
            holder.getTextView(R.id.tv_count).setText("在读" + website_hit_text + "万人");
        } else {
            holder.getTextView(R.id.tv_count).setText("在读" + item.getReadNum() + "人");
        }

        ImageView iv_add_book = holder.getImageView(R.id.iv_add_book);
        TextView tv_add_status = holder.getTextView(R.id.tv_add_status);
        // Only "0" shows the add icon with orange "加入书单". Any other value, null included, shows
        // green "已在书单". Putting the literal first means a null readState does not throw.
        if ("0".equals(item.getReadState())) {
            iv_add_book.setImageResource(R.drawable.theme_read_list_add);
            tv_add_status.setText("加入书单");
            tv_add_status.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
        } else {
            iv_add_book.setImageResource(R.drawable.theme_read_list_already);
            tv_add_status.setText("已在书单");
            tv_add_status.setTextColor(ContextCompat.getColor(mContext, R.color.green15));
        }
        LinearLayout ll_add_book = holder.getLinearLayout(R.id.ll_add_book);
        // The listener is set on every bind, so a recycled row always reports its current
        // position.
        ll_add_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position, 0);
            }
        });
    }
}
