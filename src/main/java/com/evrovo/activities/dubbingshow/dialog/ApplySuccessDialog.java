/*
 * Shows a dialog telling the user how many dubbing vouchers were given and lets them invite others
 * through a share dialog. showDialog packs the activity id, voucher count and share image URL into
 * the fragment arguments. initViewsAndEvents reads them back, fills the texts and asks the
 * presenter for the current user's match info for that activity. The reply arrives asynchronously
 * and is kept in userMatchInfoBean, which the invite button needs to build the share title and
 * content. Activity results are forwarded to the share dialog while it is visible.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;

import java.util.List;

public class ApplySuccessDialog extends BaseDialogFragment<NationwideDubbingShowPresenter> {

    private ShareDialog shareDialog;
    /**
     * Stays null until the presenter's request succeeds; errors are ignored, so it can stay null
     * for the dialog's whole life.
     */
    private UserMatchInfoBean userMatchInfoBean;
    private String activityId;
    private String imageUrl;
    private int num;

    public static ApplySuccessDialog showDialog(Activity activity, String activityId, int num, String imageUrl) {
        ApplySuccessDialog dialog = new ApplySuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("num", num);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_apply_success;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        mPresenter = new NationwideDubbingShowPresenter(this);

        // Without arguments, the fields stay null and num stays 0, so the texts show zero vouchers
        // and the request is sent with a null activity id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("activityId");
            imageUrl = bundle.getString("imageUrl");
            num = bundle.getInt("num");
        }

        mPresenter.getUserMatchInfo(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<UserMatchInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserMatchInfoBean model, @Nullable List<UserMatchInfoBean> modellist, int totalCount, Object... obj) {
                userMatchInfoBean = model;
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {

            }
        });

        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        setCancelable(true);

        getImageView(R.id.iv_delete).setOnClickListener(this);
        getTextView(R.id.btn_invite).setOnClickListener(this);

        getTextView(R.id.tv_dubbing_num).setText(GloableParams.getShowName(false) + " 给你赠送" + num + "张配音券");
        // With num 3 this reads "x 3 张".
        getTextView(R.id.tv_dubbing).setText("x " + num + " 张");
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            dismiss();
        } else if (id == R.id.btn_invite) {
            // The invite can be tapped before the match info request returns or after it has
            // failed; both cases end here with a toast, and the dialog stays open.
            if (userMatchInfoBean == null) {
                showToast("获取用户信息失败");
                return;
            }
            String title = userMatchInfoBean.getName() + "送你" + num + "张免费英语配音券，快来领取吧！";
            String content = userMatchInfoBean.getName() + "邀请你一起来挑战英语配音秀大赛赢取美国13天研学旅行大奖吧！";
            // The share URL template is filled with the activity id first and then the current
            // user id.
            String shareUrl = String.format(Constants.DUBBING_SHOW_HELP_SHARE_URL, activityId, GloableParams.getCurrUserId());

            shareDialog = ShareDialog.newDialog(title, content, shareUrl, imageUrl);
            shareDialog.showDialog(getActivity(), shareDialog);
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a visible share dialog receives the result; if it was never opened or is already
        // gone, the result is dropped.
        if (shareDialog != null && shareDialog.isVisible()) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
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
