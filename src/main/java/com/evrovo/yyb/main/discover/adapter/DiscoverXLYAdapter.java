/*
 * Binds training-camp entries into item_discover_xly_child cards: a cover, a type label, a
 * start-date line, an HTML title and up to three optional tip rows. Each tip row (oneTip, twoTip,
 * threeTip) has its layout hidden when the string is empty. Otherwise the server's <span> tags are
 * rewritten to <font color> tags, so the wrapped parts render in a fixed colour through the HTML
 * text helper.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;

import java.util.List;

public class DiscoverXLYAdapter extends MRecyclerAdapter<DiscoverModuleInfo> {

    public DiscoverXLYAdapter(Context context, List<DiscoverModuleInfo> data) {
        super(context, data);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverModuleInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(mContext).load(Common.getUserImgUrl(item.getImage())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.pic_default);
        }
        ViewUtils.setVisibility(holder.getTextView(R.id.xly_type_tv), TextUtils.isEmpty(item.getTypeName()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(holder.getTextView(R.id.xly_type_tv),item.getTypeName());
        // A startDate of 0 or below hides the date line. The text is still formatted and set, so
        // the hidden view holds whatever formatTime returns for that value plus the suffix.
        ViewUtils.setVisibility(holder.getTextView(R.id.time_tv), item.getStartDate() > 0 ? View.VISIBLE : View.GONE);
        // The pattern gives month and day followed by "开营" (camp opens), so a start on the 5th of
        // March shows "03月05日开营".
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), TimeUtils.formatTime(item.getStartDate(), "MM月dd日") + "开营");
        TextViewUtils.setTextFromHtml(holder.getTextView(R.id.title_tv), item.getName());
        ViewUtils.setVisibility(holder.getView(R.id.word_num_layout), TextUtils.isEmpty(item.getOneTip()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getOneTip())) {
            // replaceAll takes a regex, but these patterns hold no special characters and so match
            // literally. Only a bare "<span>" is replaced, and a span carrying attributes is left
            // as is. For example, "<span>20</span> words" becomes "<font color='#FFA126'>20</font>
            // words".
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.word_num_tv), item.getOneTip().replaceAll("<span>", "<font color='#FFA126'>").replaceAll("</span>", "</font>"));
        }
        ViewUtils.setVisibility(holder.getView(R.id.study_time_layout), TextUtils.isEmpty(item.getTwoTip()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getTwoTip())) {
            // twoTip goes through the same span-to-font rewrite as oneTip and fills the study-time
            // row.
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.study_time_tv), item.getTwoTip().replaceAll("<span>", "<font color='#FFA126'>").replaceAll("</span>", "</font>"));
        }
        ViewUtils.setVisibility(holder.getView(R.id.adapt_grade_layout), TextUtils.isEmpty(item.getThreeTip()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getThreeTip())) {
            // threeTip goes through the same rewrite and fills the suitable-grade row. Its layout
            // stays hidden when the string is empty.
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.adapt_grade_tv), item.getThreeTip().replaceAll("<span>", "<font color='#FFA126'>").replaceAll("</span>", "</font>"));
        }
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_discover_xly_child;
    }

}
