/*
 * Shows a membership dialog created through the static showDialog, which stores three flags in the
 * argument bundle and keeps the click callback in a field. When the views are set up,
 * initViewsAndEvents reads those arguments to choose the title and remark texts and to decide
 * whether the free-trial button is shown. Clicking the open-membership button or the ad image
 * reports 1 to the callback, the free button reports 0, and the dialog then dismisses itself
 * either way. The window is stretched to full width, and its height wraps the content.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class MineGamesVipDialog extends BaseDialogFragment {
    /**
     * 显示dialog
     */
    public static MineGamesVipDialog showDialog(Activity activity, boolean isHavFreeCount, boolean isSpokeMine, int type/*1周报2月报*/, OnBtnListener onBtnListener) {
        // initViewsAndEvents reads the arguments back under these same three keys, so a key
        // renamed here must be renamed there too.
        MineGamesVipDialog dialog = new MineGamesVipDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHavFreeCount", isHavFreeCount);
        bundle.putBoolean("isSpokeMine", isSpokeMine);
        bundle.putInt("type", type);
        // The listener is held in a field rather than the bundle, and onClick calls it directly,
        // so a non-null listener is expected here.
        dialog.onBtnListener = onBtnListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        boolean isHavFreeCount = getArguments().getBoolean("isHavFreeCount", false);
        boolean isSpokeMine = getArguments().getBoolean("isSpokeMine", false);
        // A missing type reads as 0, which falls to the 月报 label just as 2 does; only 1 gives 周报.
        int type = getArguments().getInt("type");

        TextView title = getTextView(R.id.tv_title);
        TextView remarks2 = getTextView(R.id.tv_remarks2);
        TextView remarks3 = getTextView(R.id.tv_remarks3);
        TextView remarks4 = getTextView(R.id.tv_remarks4);
        View freeCount = getTextView(R.id.tv_free);

        if (isHavFreeCount) {
            remarks4.setText("此资源为会员专享，可享受一次免费体验");
            freeCount.setVisibility(View.VISIBLE);
        }
        String typeStr = "月报";
        if (type == 1) {
            typeStr = "周报";
        }
        // Only the spoken branch overwrites remarks2 and remarks3; otherwise they keep the text
        // from the layout.
        if (isSpokeMine) {
            title.setText("此板块为口语发音AI智能精准学“，将针对性解决" + typeStr + "中的发音问题，提高英语听力口语学习效率。");
            remarks2.setText("发音多维度评分");
            remarks3.setText("逐词诊断纠音");
        } else {
            title.setText("此板块为单词短语AI智能精准学“，将针对性解决" + typeStr + "中的单词问题，提高英语记背单词学习效率。");
        }

        freeCount.setOnClickListener(this);
        getTextView(R.id.tv_open_vip).setOnClickListener(this);
        getImageView(R.id.iv_vip_ad).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_games_vip_dialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View view) {
        // Both purchase entries report 1 and the free-trial button reports 0; ids other than these
        // three are ignored and leave the dialog open.
        switch (view.getId()) {
            case R.id.tv_open_vip:
            case R.id.iv_vip_ad:
                onBtnListener.open(1);
                dismiss();
                break;
            case R.id.tv_free:
                onBtnListener.open(0);
                dismiss();
                break;
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private OnBtnListener onBtnListener;

    public interface OnBtnListener {
        void open(int open1_free0);
    }
}
