/*
 * Binds reply entries into MRecyclerAdapter rows: the content, creation date and user name as
 * text, and the user photo loaded through ImageLoaderUtil.getUserBitmap.
 */
package com.evrovo.yyb.contest.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.replyList.NewsReplyItem;

import java.util.List;

public class WritingContestReplyAdapter extends MRecyclerAdapter<NewsReplyItem>{

    public WritingContestReplyAdapter(Context context, List<NewsReplyItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder mViewHolder, int position, NewsReplyItem data) {
        TextView contentText = mViewHolder.getTextView(R.id.news_reply_content);
        contentText.setText(data.getContent());
        TextView date = mViewHolder.getTextView(R.id.news_reply_date);
        date.setText(data.getCreateDate());
        TextView name = mViewHolder.getTextView(R.id.news_reply_user_name);
        name.setText(data.getUserName());
        ImageView imageView = mViewHolder.getImageView(R.id.news_reply_user_img);
        // Unlike the text fields, the photo goes through the user-image loader rather than
        // getBitmap.
        ImageLoaderUtil.getUserBitmap(mContext, imageView, data.getUserPhoto());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_news_reply_list_item;
    }
}
