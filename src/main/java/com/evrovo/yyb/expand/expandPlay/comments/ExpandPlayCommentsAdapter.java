/*
 * Binds each comment item to a row: ImageLoaderUtil loads the avatar, and text views show the
 * content, name, date and the like and reply counts. Two click areas report the row position to
 * the OnExpandPlayCommentsListener given at construction. The adapter never changes a count
 * itself; the listener decides what a like or reply does.
 */
package com.evrovo.yyb.expand.expandPlay.comments;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.comments.model.ExpandPlayCommentsItem;

import java.util.List;

/**
 * 视听 评论 Adapter
 *
 */
public class ExpandPlayCommentsAdapter extends RecyclerAdapter<ExpandPlayCommentsItem> {

    /**
     * Both callbacks receive the position captured when the row was bound, not the item, so the
     * owner looks the item up at that index.
     */
    public interface OnExpandPlayCommentsListener {

        void doLike(int position);

        void doReply(int position);
    }

    private OnExpandPlayCommentsListener callback;

    public ExpandPlayCommentsAdapter(Context context, List<ExpandPlayCommentsItem> mDatas, OnExpandPlayCommentsListener callback) {
        super(context, mDatas);
        this.callback = callback;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_comments_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExpandPlayCommentsItem item) {

        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.comment_image), item.getImage());
        holder.getTextView(R.id.comment_content).setText(item.getContent());
        holder.getTextView(R.id.comment_name).setText(item.getName());
        holder.getTextView(R.id.comment_date).setText(item.getDate());

        // Appending an empty string turns the int counts into text; passing the int straight to
        // setText would be read as a string resource id.
        holder.getTextView(R.id.comment_like_tv).setText(item.getLikes() + "");
        holder.getTextView(R.id.comment_reply_tv).setText(item.getComments() + "");

        //点赞
        holder.getLinearLayout(R.id.comment_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time; a row rebound at another
                // index gets a new listener carrying the new position.
                callback.doLike(position);
            }
        });

        //回复
        holder.getLinearLayout(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.doReply(position);
            }
        });
    }

}
