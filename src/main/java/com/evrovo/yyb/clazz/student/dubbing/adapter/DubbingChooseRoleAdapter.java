/*
 * Shows each role that can be chosen for role dubbing as an avatar, a sex icon and a name.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingChooseRoleDialog;

import java.util.List;

/**
 * 角色配音 选择角色
 *
 */
public class DubbingChooseRoleAdapter extends MRecyclerAdapter<DubbingChooseRoleDialog.RoleInfo> {

    public DubbingChooseRoleAdapter(Context context, List<DubbingChooseRoleDialog.RoleInfo> roleInfoList) {
        super(context, roleInfoList);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_dubbing_choose_role;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingChooseRoleDialog.RoleInfo info) {
        // When an avatar path is set, it is turned into an OSS URL and loaded with Glide.
        // Otherwise sex 0 gets the record icon, 1 the boy avatar, and any other value the girl
        // avatar.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            Glide.with(mContext).load(Common.getOssUrl(info.getAvatar())).into(holder.getImageView(R.id.avatar_imageview));
        } else {
            if (info.getSex() == 0) {
                holder.getImageView(R.id.avatar_imageview).setImageResource(R.drawable.icon_record);
            } else {
                holder.getImageView(R.id.avatar_imageview).setImageResource(info.getSex() == 1 ? R.drawable.icon_boy_avatar : R.drawable.icon_girl_avatar);
            }
        }
        // For sex 0 the sex icon is cleared, so a recycled row does not keep the previous role's
        // icon; 1 shows the male icon and any other value the female icon.
        if (info.getSex() == 0) {
            holder.getImageView(R.id.sex_imageview).setImageBitmap(null);
        } else {
            holder.getImageView(R.id.sex_imageview).setImageResource(info.getSex() == 1 ? R.drawable.icon_male : R.drawable.icon_female);
        }
        holder.setText(R.id.name_textview, info.getName());
    }
}
