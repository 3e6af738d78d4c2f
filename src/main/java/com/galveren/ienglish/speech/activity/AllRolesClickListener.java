/*
 * Click handler for the all-roles entry; it delegates to the shared select routine with -1, the
 * index meaning every role.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

/**
 * 角色栏的“全部角色”：选全部角色（rolePosition -1）
 */
class AllRolesClickListener implements View.OnClickListener {

    private final RoleTalkChoicesActivity activity;

    AllRolesClickListener(RoleTalkChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RoleClickListener.select(activity, -1);
    }
}
