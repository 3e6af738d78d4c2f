/*
 * Recycler adapter that fills one row per reply with its content, date, poster name and avatar,
 * using a single item layout for every row.
 */
package com.evrovo.yyb.news.replyList;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class NewsReplyListAdapter extends MRecyclerAdapter<NewsReplyItem> {


    public NewsReplyListAdapter(Context context, List<NewsReplyItem> mData) {
        super(context, mData);
    }

    public void bindData(RecyclerViewHolder viewHolder, int pos, NewsReplyItem item) {
        viewHolder.getTextView(R.id.news_reply_content).setText(item.getContent());
        viewHolder.getTextView(R.id.news_reply_date).setText(item.getDate());
        viewHolder.getTextView(R.id.news_reply_user_name).setText(item.getPname());
        // Replies without a photo URL, whether null or empty, show the bundled default avatar, so
        // a recycled row never keeps the previous row's image.
        if(!TextUtils.isEmpty(item.getPhotoUrl())){

            ImageLoaderUtil.getUserBitmap(mContext,viewHolder.getImageView(R.id.news_reply_user_img), item.getPhotoUrl());
        }else{

            ImageLoaderUtil.getUserBitmap(mContext,viewHolder.getImageView(R.id.news_reply_user_img), R.drawable.user_default);
        }
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.activity_news_reply_list_item;
    }


}
