/*
 * Shows a bottom sheet that summarizes a textbook's content. showDialog passes the module id and a
 * parcelable summary through the arguments. initViewsAndEvents reads them back to fill counts of
 * pages, word groups, follow-read and recite items, courses and questions, and sets up a join-VIP
 * entry. The target and visibility of that entry depend on whether this is the teacher app.
 * onCreateDialog docks the window at the bottom, and setDialogWidth stretches it to the full
 * screen width.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadContentListInfo;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

/**
 * 课程目录
 */

public class PointReadContentListDialog extends BaseDialogFragment {

    public static PointReadContentListDialog showDialog(Activity activity, String moduleId, PointReadContentListInfo contentListInfo) {
        PointReadContentListDialog commonDialog = new PointReadContentListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", moduleId);
        bundle.putParcelable("contentListInfo", contentListInfo);
        commonDialog.setArguments(bundle);
        commonDialog.showDialog(activity, commonDialog);
        return commonDialog;
    }

    //模块ID
    private String mModuleId;

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_content_list;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style with bottom gravity keeps the sheet docked at the screen bottom,
        // and it slides in with the animation from getDialogAnim.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full screen width with a height that wraps the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        //获取入参
        mModuleId = getArguments().getString("moduleId");
        // The summary may be null, and each field below then falls back to empty text or 0, so a
        // missing summary shows "0页课文".
        PointReadContentListInfo mInfo = getArguments().getParcelable("contentListInfo");
        //关闭按钮
        rootView.findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());

        //教材
        ((TextView) rootView.findViewById(R.id.textbook_tv)).setText(TextTools.toString(mInfo != null ? mInfo.getModuleConfigName() : ""));
        //总页数
        ((TextView) rootView.findViewById(R.id.total_pagenum_tv)).setText(String.format("%d页课文", mInfo != null ? mInfo.getPageNum() : 0));
        //生字词
        ((TextView) rootView.findViewById(R.id.unfamiliar_words_tv)).setText(String.format("%d组字词", mInfo != null ? mInfo.getSzcNum() : 0));
        //跟读背诵
        ((TextView) rootView.findViewById(R.id.recite_tv)).setText(String.format("%d处跟读背诵", mInfo != null ? mInfo.getGdbsNum() : 0));
        //课堂测试
        ((TextView) rootView.findViewById(R.id.classroom_tv)).setText(String.format("%d节课程+%d道题", mInfo != null ? mInfo.getCourseNum() : 0, mInfo != null ? mInfo.getQuestionNum() : 0));

        //加入会员
        ConstraintLayout joinVipLayout = rootView.findViewById(R.id.join_vip_layout);
        joinVipLayout.setOnClickListener(v -> {
            if (GloableParams.isIsTeacherApp()) {
                //账号等级未达到1级且经验值足够时打开114页面，否则打开113页面
                boolean levelReached = false;
                try {
                    // The level is parsed from the member name after its first two characters. Any
                    // failure, such as a null, short or non-numeric name, leaves levelReached
                    // false. A numeric tail of 2 counts as reached and 0 does not.
                    levelReached = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) >= 1;
                } catch (Throwable e) {
                }
                // With the level not reached and experience of at least 2000, activity code 114
                // opens. Otherwise, including experience of 1999, code 113 opens.
                if (!levelReached && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                    BroadcastUtils.openActivity(getActivity(), 114, null);
                } else {
                    BroadcastUtils.openActivity(getActivity(), 113, null);
                }
            } else {
                // Outside the teacher app, this opens the VIP page with the module id and the
                // recommended member type for "chinese".
                PointReadPresenter.openVipPage(getActivity(), mModuleId, GloableParams.getRecommMemberType("chinese"));
            }
        });

        // In the teacher app the entry is relabelled and shown only when
        // TchConfirmDialog.needShow(mModuleId) is true, and otherwise it keeps the layout's own
        // visibility. In other apps it is always shown, with a renewal label for pure platinum
        // members.
        if (GloableParams.isIsTeacherApp()) {
            if (TchConfirmDialog.needShow(mModuleId)) {
                ((TextView) rootView.findViewById(R.id.join_vip_tv)).setText("升级账号等级");
                joinVipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (GloableParams.isPurePtMember())
                ((TextView) rootView.findViewById(R.id.join_vip_tv)).setText("续费铂金会员");
            joinVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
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

}
