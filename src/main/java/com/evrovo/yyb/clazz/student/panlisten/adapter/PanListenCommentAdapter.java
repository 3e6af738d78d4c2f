/*
 * Binds comment rows: commenter avatar, name, creation time and text, with no click handling of
 * its own.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentInfo;

import java.util.List;

/**
 * 说明:听力-评论适配器
 */

public class PanListenCommentAdapter extends MRecyclerAdapter<DubbingCommentInfo> {

    public PanListenCommentAdapter(Context context, List<DubbingCommentInfo> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, DubbingCommentInfo item) {

        ImageView avatarImageView = holder.getImageView(R.id.avatar_imageview);
        // Avatars go through Common.getUserImgUrl, not the OSS helper used for covers; a missing
        // photo sets the default avatar without a Glide load.
        if (!TextUtils.isEmpty(item.getUserPhoto())) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(item.getUserPhoto()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.user_default))
                    .into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }

        holder.setText(R.id.name_textview, item.getName());

        // The creation date is shown to the minute in yyyy-MM-dd HH:mm form.
        holder.setText(R.id.time_textview, TimeUtils.formatTime(item.getCreateDate(), "yyyy-MM-dd HH:mm"));

        // The comment content is shown as received, with no trimming here.
        holder.setText(R.id.comment_textview, item.getContent());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pan_listen_comment;
    }
}
