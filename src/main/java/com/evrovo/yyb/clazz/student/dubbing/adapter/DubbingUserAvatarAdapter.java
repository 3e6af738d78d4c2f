/*
 * Shows each user's photo in a row whose root view is itself the image. bindData casts itemView to
 * ImageView, so the item_dubbing_user_avatar root must be an ImageView or binding throws
 * ClassCastException.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUserInfo;

import java.util.List;

public class DubbingUserAvatarAdapter extends MRecyclerAdapter<DubbingUserInfo> {

    public DubbingUserAvatarAdapter(Context mContext, List<DubbingUserInfo> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_user_avatar;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingUserInfo d) {
        // The stored photo path is turned into a URL by Common.getOssUrl before loading.
        ImageLoaderUtil.getUserBitmap(mContext, (ImageView) holder.itemView, Common.getOssUrl(d.getUserPhoto()));
    }
}
