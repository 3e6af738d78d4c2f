/*
 * Binds top podcasts to rows with an image, a free badge, a title, a play count, an update date
 * and an optional tappable subtitle. Subtitle taps go to the listener passed in at construction.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MoorListenChildAdapter3 extends MRecyclerAdapter<MoorHomePageBean.HotTopBean> {

    /**
     * Gets childClick(position, 0) when a row's subtitle is tapped.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public MoorListenChildAdapter3(Context context, List<MoorHomePageBean.HotTopBean> dataList, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, dataList);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    public void bindData(RecyclerViewHolder holder, int position, MoorHomePageBean.HotTopBean item) {

        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_image),item.getImage());
        holder.getImageView(R.id.iv_free).setVisibility("1".equals(item.getIsFree())?View.VISIBLE:View.GONE);

        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        // Counts above 10000 are shown in units of 万 with one decimal. For 12345, the quotient
        // 1.2345 formats as "1.2" and shows "1.2万播放". For 20000 the result is "2.0万播放". Exactly
        // 10000 takes the else branch and shows "10000播放". Locale.US keeps the decimal point a
        // '.', so Double.valueOf can parse the formatted text.
        if (item.getPlayNum()>10000){
            double num = item.getPlayNum()/10000.0;
            String  play  = ""+Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(num));
            holder.getTextView(R.id.tv_play_count).setText(play+"万播放");
        }else {
            holder.getTextView(R.id.tv_play_count).setText(item.getPlayNum()+"播放");
        }


        holder.getTextView(R.id.tv_date).setText(item.getUpdateDate());

        TextView tvSubTitle = holder.getTextView(R.id.tv_sub_title);
        // The subtitle and its click listener are set only when a top sub item exists; otherwise
        // the subtitle is hidden.
        if (item.getTopSubVO()!=null){
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(item.getTopSubVO().getTitle());
            tvSubTitle.setOnClickListener(v -> {
                // Reports the position captured at bind time, with 0 as the child index.
                onBaseRecyclerViewChildClick.childClick(position,0);
            });
        }else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_main_one_item;
    }
}
