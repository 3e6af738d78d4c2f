/*
 * Lists comments on a dubbing, each with the commenter's avatar, name, creation time and text.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentInfo;

import java.util.List;

/**
 * 配音评论列表
 *
 */
public class DubbingCommentAdapter extends MRecyclerAdapter<DubbingCommentInfo> {

    public DubbingCommentAdapter(Context context, List<DubbingCommentInfo> commentInfoList) {
        super(context, commentInfoList);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_dubbing_comment;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingCommentInfo commentInfo) {
        // The stored photo path is turned into an OSS URL before the user image loader fetches it
        // into the avatar view.
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.avatar_imageview),Common.getOssUrl(commentInfo.getUserPhoto()));

        holder.setText(R.id.name_textview, commentInfo.getName());
        // TimeUtils formats the creation date with the pattern "yyyy-MM-dd HH:mm:ss" for display.
        holder.setText(R.id.date_textview, TimeUtils.formatTime(commentInfo.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.comment_textview, commentInfo.getContent());
    }
}
