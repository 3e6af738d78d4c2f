/*
 * Shows live-room chat messages in a recycler list, using one of four row layouts based on each
 * message's item type. getItemViewType reads the type from the bound data, getItemLayoutId turns
 * that type into a layout, and bindData fills the row. Type 4 rows get only their text. Every
 * other row also gets an avatar, a nickname and a message width limit that is worked out once when
 * the adapter is built.
 */
package com.evrovo.yyb.clazz.teacher.trlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInteractiveMessageInfo;

import java.util.List;

public class TRLiveInteractiveMessageAdapter extends MRecyclerAdapter<TRLiveInteractiveMessageInfo> {

    /**
     * Widest a message may grow, in pixels: the screen width minus a scaled 70-unit margin. It is
     * fixed for the adapter's lifetime.
     */
    private int mMessageMaxWidth;

    public TRLiveInteractiveMessageAdapter(Context mContext, List<TRLiveInteractiveMessageInfo> data) {
        super(mContext, data);
        mMessageMaxWidth = Utils.getScreenWidth(mContext) - FitUtils.getRealSize(70);
    }

    @Override
    public int getItemViewType(int position) {
        // The size check covers an empty list and a position past the end of the data; both fall
        // back to the base view type.
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TRLiveInteractiveMessageInfo itemInfo) {

        // tips messages only show their text
        if (getItemViewType(position) == 4) {
            holder.setText(R.id.message_textview, itemInfo.getContent());
            return;
        }

        ImageView avatarImageView = holder.getImageView(R.id.avatar_imageview);
        // With no photo, the default drawable is set directly, so a recycled row never keeps the
        // previous sender's avatar.
        if (!TextUtils.isEmpty(itemInfo.getUserPhoto())) {
            Glide.with(mContext).load(Common.getUserImgUrl(itemInfo.getUserPhoto() ))
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)).into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }
        holder.setText(R.id.nick_name_textview, itemInfo.getUserName());
        TextView messageTextView = holder.getTextView(R.id.message_textview);
        // The limit is applied only when it is positive, that is, when the screen is wider than
        // the scaled margin.
        if (mMessageMaxWidth > 0) {
            messageTextView.setMaxWidth(mMessageMaxWidth);
        }
        messageTextView.setText(itemInfo.getContent());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.item_trlive_interactive_my_message;
            case 4:
                return R.layout.item_trlive_interactive_tips_message;
            case 1:
                return R.layout.item_trlive_interactive_official_message;
        }
        // Any type other than 1, 2 or 4, including the base default type, uses the generic message
        // layout.
        return R.layout.item_trlive_interactive_message;
    }
}
