/*
 * Shows each registered-student bean as just a photo and a user name in one fixed layout, with no
 * click handling. It uses the same bean type as the match student list but none of its ranking,
 * date or button logic.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 比赛学生适配器
 */

public class NoMatchStudentAdapter  extends MRecyclerAdapter<ClazzRegisteredListBean> {
    public NoMatchStudentAdapter(Context context, List<ClazzRegisteredListBean> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzRegisteredListBean bean) {
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getUserPhoto());
        holder.getTextView(R.id.tv_name).setText(bean.getUserName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_no_match_student;
    }
}
