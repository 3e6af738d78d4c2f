/*
 * Selects a role when its item in the role bar is tapped. It stores the position on the choices
 * activity and recolours every avatar border so only the chosen one stands out.
 */
package com.galveren.ienglish.speech.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.galveren.ienglish.speech.view.CircleImageView;

/**
 * 角色栏的一个角色：选它（rolePosition），选中的头像描绿边
 */
class RoleClickListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;
    private final int rolePosition;

    RoleClickListener(RoleTalkChoicesActivity activity, int rolePosition) {
        this.activity = activity;
        this.rolePosition = rolePosition;
    }

    @Override
    public void onClick(View v) {
        select(activity, rolePosition);
    }

    /**
     * 角色栏第 0 个是“全部角色”（-1），其后按 roleNames 的顺序
     */
    static void select(RoleTalkChoicesActivity activity, int rolePosition) {
        activity.rolePosition = rolePosition;
        for (int i = 0; i < activity.roleContainer.getChildCount(); i++) {
            // Each child of the role bar must be a ViewGroup whose first child is a
            // CircleImageView, or these casts fail.
            CircleImageView image = (CircleImageView) ((ViewGroup) activity.roleContainer.getChildAt(i)).getChildAt(0);
            // Child index is offset by one because child 0 is the all-roles entry: rolePosition -1
            // marks child 0, and rolePosition 2 marks child 3.
            image.setBorderColor(i == rolePosition + 1 ? Color.parseColor("#2DBE60") : Color.parseColor("#c3c3c3"));
        }
    }
}
