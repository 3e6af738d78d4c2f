/*
 * Binds one student row per UserSemesterDataBean.ListBean, showing the name, photo and completed
 * count out of the subject count, plus a completion rate when it is non-empty and not zero.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;

import java.util.List;

public class UnitCompleteStatusAdapter extends MRecyclerAdapter<UserSemesterDataBean.ListBean> {
    public UnitCompleteStatusAdapter(Context context, List<UserSemesterDataBean.ListBean> itemList) {
        super(context, itemList);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserSemesterDataBean.ListBean item) {
        TextView tv_sub = holder.getTextView(R.id.tv_sub);
        TextView tv_completeTf = holder.getTextView(R.id.tv_completeTf);
        // finishRate must be empty or numeric, since Double.parseDouble throws otherwise; e.g.
        // "0.0" hides the rate and "85" shows 完成率：85%.
        if (TextUtils.isEmpty(item.getFinishRate()) || Double.parseDouble(item.getFinishRate()) == 0) {
            tv_completeTf.setVisibility(View.GONE);
        } else {
            tv_completeTf.setVisibility(View.VISIBLE);
            tv_completeTf.setText("完成率：" + item.getFinishRate() + "%");
        }
        tv_sub.setText("已完成" + item.getCompletedNum() + "/" + item.getSubjectCount());

        holder.getTextView(R.id.tv_clazz_name).setText(item.getStudentName());
        // The layout's tv_bj view is always hidden for these rows.
        holder.getTextView(R.id.tv_bj).setVisibility(View.GONE);

        ImageView imageView = holder.getImageView(R.id.circle_image);
        // A non-empty photo path is turned into a full URL by Common.getOssUrl and loaded; a null
        // or empty one shows the default avatar.
        if (item.getStudentPhoto() != null && item.getStudentPhoto().length() > 0) {
            ImageLoaderUtil.getUserBitmap(mContext, imageView, Common.getOssUrl(item.getStudentPhoto()));
        } else {
            imageView.setImageResource(R.drawable.user_default);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clazz_members;
    }
}
