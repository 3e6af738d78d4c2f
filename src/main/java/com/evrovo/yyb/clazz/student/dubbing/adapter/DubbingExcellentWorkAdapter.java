/*
 * Lists excellent dubbing works, showing each user's avatar, name, update date, machine score and
 * like count.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;

import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class DubbingExcellentWorkAdapter extends MRecyclerAdapter<AllUserBean> {

    public DubbingExcellentWorkAdapter(Context mContext, List<AllUserBean> mData) {
        super(mContext, mData);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_dubbing_excellent_work;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AllUserBean allUserBean) {
        // The photo path is turned into an OSS URL before the user image loader fills the avatar
        // view.
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_avatar_imageview), Common.getOssUrl(allUserBean.getUserPhoto()));
        holder.setText(R.id.user_name_textview, allUserBean.getUserName());
        // The update date is shown exactly as held in the bean, with no formatting.
        holder.setText(R.id.time_textivew, allUserBean.getUpdateDate());
        // The machine score gets a 分 suffix, so 88 shows as "88分", and the like count is shown as
        // a plain number.
        holder.setText(R.id.score_textview, String.format("%d分", allUserBean.getMachineScore()));
        holder.setText(R.id.like_num_textview, String.valueOf(allUserBean.getUserLikes()));
    }
}
