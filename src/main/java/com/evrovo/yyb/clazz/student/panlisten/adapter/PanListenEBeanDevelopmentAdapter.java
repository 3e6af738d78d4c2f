/*
 * Binds rows of the E-bean activity feed: avatar, user name and a message saying how long ago the
 * user collected how many beans. The constructor computes that message once for each item in the
 * given list and stores it on the item, so bindData only reads it back and builds a plain sentence
 * when it is missing.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenEBeanDevelopmentInfo;

import java.util.List;

/**
 * 说明: 听力-E豆动态适配器
 */

public class PanListenEBeanDevelopmentAdapter extends MRecyclerAdapter<PanListenEBeanDevelopmentInfo> {

    public PanListenEBeanDevelopmentAdapter(Context context, List<PanListenEBeanDevelopmentInfo> data) {
        super(context, data);
        // Only items in the list at construction get a message here; null entries are skipped.
        if (!TextTools.isEmpty(data)) {
            for (PanListenEBeanDevelopmentInfo info : data) {
                if (info == null) continue;
                try {
                    // The result is read as days, hours and minutes at indices 0, 1 and 2, and the
                    // largest non-zero unit wins: [0, 3, 15] with a score of 20 yields
                    // "3小时前收取了20个豆豆".
                    List<Integer> list = TimeUtils.getPastTimes(info.getReceiveDate());
                    if (TextTools.isEmpty(list)) {
                        info.setMessgeText(String.format("收取了%d个豆豆", info.getUserScore()));
                        continue;
                    }

                    if (list.get(0) > 0) {
                        info.setMessgeText(String.format("%d天前收取了%d个豆豆", list.get(0), info.getUserScore()));
                        continue;
                    }

                    if (list.get(1) > 0) {
                        info.setMessgeText(String.format("%d小时前收取了%d个豆豆", list.get(1), info.getUserScore()));
                        continue;
                    }

                    if (list.get(2) > 0) {
                        info.setMessgeText(String.format("%d分钟前收取了%d个豆豆", list.get(2), info.getUserScore()));
                        continue;
                    }

                    // Reached when days, hours and minutes are all zero, giving the "刚刚" (just
                    // now) form.
                    info.setMessgeText(String.format("刚刚收取了%d个豆豆", info.getUserScore()));
                } catch (Throwable e) {
                    info.setMessgeText(String.format("收取了%d个豆豆", info.getUserScore()));
                }
            }
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, PanListenEBeanDevelopmentInfo item) {
        ImageView avatarImageView = holder.getImageView(R.id.avatar_imageview);
        if (!TextUtils.isEmpty(item.getUserImage())) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(item.getUserImage()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.user_default))
                    .into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.user_default);
        }

        holder.setText(R.id.name_textview, item.getUserName());

        // Items without a stored message get a plain sentence built here instead.
        holder.setText(R.id.message_textview,
                TextUtils.isEmpty(item.getMessgeText())
                        ? String.format("收了%s个豆豆", item.getUserScore())
                        : item.getMessgeText());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_panlisten_ebean_development;
    }
}
