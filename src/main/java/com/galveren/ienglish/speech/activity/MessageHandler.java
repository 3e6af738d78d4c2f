/*
 * Main-thread handler that turns parsed captions into the role bar of the role-choice screen. It
 * reads the activity's caption lines and module list, rebuilds its roleNames list and role
 * container, and then reapplies the saved role selection through RoleClickListener.
 */
package com.galveren.ienglish.speech.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.model.CaptionLine;
import com.galveren.ienglish.speech.view.CircleImageView;

/**
 * 字幕解析完（消息 1）：关掉加载框，按字幕里出现的顺序列出角色（头像：单元目录/c32("data/单元/mp4/roles/角色.png")），
 * 角色栏第一个是“全部角色”
 */
class MessageHandler extends Handler {

    private final RoleTalkChoicesActivity activity;

    MessageHandler(RoleTalkChoicesActivity activity) {
        // Bound to the main looper, so the view work below runs on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1 is handled; a finishing activity is skipped, so no views are built for a
        // screen that is closing.
        if (msg.what != 1 || activity.isFinishing()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Names are collected in first-appearance order, skipping empty ones and repeats; e.g.
        // lines by A, B, A, blank, C give A, B, C.
        activity.roleNames.clear();
        for (CaptionLine line : activity.roleData.getCaptionLines()) {
            if (!TextUtils.isEmpty(line.getRoleName()) && !activity.roleNames.contains(line.getRoleName())) {
                activity.roleNames.add(line.getRoleName());
            }
        }
        activity.roleContainer.removeAllViews();
        // The all-roles entry is added before any named role.
        activity.addAllRolesView();
        String moduleName = activity.moduleList.get(activity.position).getModuleName();
        BookService service = SDKClient.getService(BookService.class);
        for (int i = 0; i < activity.roleNames.size(); i++) {
            String name = activity.roleNames.get(i);
            LinearLayout roleView = new LinearLayout(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = FlippedjxbUtils.dip2px(activity, 10);
            params.leftMargin = FlippedjxbUtils.dip2px(activity, 10);
            roleView.setLayoutParams(params);
            roleView.setOrientation(LinearLayout.VERTICAL);
            roleView.setGravity(Gravity.CENTER);
            CircleImageView image = new CircleImageView(activity);
            image.setLayoutParams(new ViewGroup.LayoutParams(FlippedjxbUtils.dip2px(activity, 70), FlippedjxbUtils.dip2px(activity, 70)));
            // The built-in picture is the starting image; display is then given the module
            // directory joined with the c32 result for this role's png path.
            image.setImageResource(R.drawable.ienglish_pic_all_role);
            image.setBorderColor(Color.parseColor("#c3c3c3"));
            image.setBorderWidth(FlippedjxbUtils.dip2px(activity, 1));
            activity.bitmapUtils.display(image, activity.getModuleDirectory(moduleName)
                    + service.c32("data/" + moduleName + "/mp4/roles/" + name + ".png"));
            TextView label = new TextView(activity);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            // The listener gets the index into roleNames, which is the loop index.
            roleView.setOnClickListener(new RoleClickListener(activity, i));
            roleView.addView(image);
            roleView.addView(label);
            activity.roleContainer.addView(roleView);
        }
        activity.roleChoices.removeAllViews();
        activity.roleChoices.addView(activity.roleContainer);
        // Reapplying the stored rolePosition keeps the earlier choice selected after the views are
        // rebuilt; -1 stands for all roles.
        RoleClickListener.select(activity, activity.rolePosition);
    }
}
