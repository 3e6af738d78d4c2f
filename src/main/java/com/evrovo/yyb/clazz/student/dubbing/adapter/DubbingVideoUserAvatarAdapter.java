/*
 * Shows the avatar and name of each user in a video's user list. The stored name is cut at the
 * first "&", so only its first part appears.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUserInfo;

import java.util.List;

public class DubbingVideoUserAvatarAdapter extends MRecyclerAdapter<DubbingUserInfo> {

    public DubbingVideoUserAvatarAdapter(Context mContext, List<DubbingUserInfo> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_video_user_avatar;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingUserInfo d) {
        ImageLoaderUtil.getUserBitmap(mContext,
                holder.getImageView(R.id.avatar_imageview),
                Common.getOssUrl(d.getUserPhoto()));

        String userName = d.getUserName();
        // Splitting with limit -1 keeps empty parts, so array[0] always exists. "Tom&Amy" shows
        // "Tom" and "&Amy" shows an empty name, while names without "&", and empty ones, pass
        // through unchanged.
        if (!TextUtils.isEmpty(userName) && userName.contains("&")) {
            String[] array = userName.split("&", -1);
            userName = array[0];
        }
        holder.getTextView(R.id.name_textview).setText(userName);
    }
}
