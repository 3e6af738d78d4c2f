/*
 * Shows a membership offer chosen by subject and orientation, or closes at once with a toast when
 * the user's current membership rules the offer out. showDialog stores the orientation, subject
 * and grade in the arguments. getContentViewLayoutID reads the orientation to pick a landscape or
 * portrait layout and records isLandscape, which initViewsAndEvents then uses to pick artwork. The
 * english subject, the default when none is given, offers member type "1"; any other subject
 * offers type "2". Tapping the open button closes the dialog and passes the listener the member
 * type from GloableParams.getRecommMemberType.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;

public class RechargeVipDialog extends BaseDialogFragment {

    public static RechargeVipDialog showDialog(Activity activity,
                                               String subject,
                                               String gradeId,
                                               OnRechargeVipListener rechargeVipListener) {

        // Passing an empty orientation makes getContentViewLayoutID follow the device's current
        // orientation.
        return showDialog(activity, "", subject, gradeId, rechargeVipListener);
    }

    public static RechargeVipDialog showDialog(Activity activity,
                                               String orientation,
                                               String subject,
                                               String gradeId,
                                               OnRechargeVipListener rechargeVipListener) {

        RechargeVipDialog dialogFragment;
        // Any Throwable while creating or showing the fragment makes this return null, so callers
        // must check the result.
        try {
            dialogFragment = new RechargeVipDialog();
            Bundle bundle = new Bundle();
            bundle.putString("orientation", orientation);
            bundle.putString("subject", subject);
            bundle.putString("gradeId", gradeId);

            dialogFragment.mRechargeVipListener = rechargeVipListener;
            dialogFragment.showDialog(activity, dialogFragment);

            dialogFragment.setArguments(bundle);
            dialogFragment.setUserVisibleHint(true);

        } catch (Throwable throwable) {

            return null;
        }


        return dialogFragment;
    }


    private OnRechargeVipListener mRechargeVipListener;

    @Override
    protected int getContentViewLayoutID() {

        try {

            String orientation = null;
            if (getArguments() != null) {
                orientation = getArguments().getString("orientation");
            }

            // An empty orientation follows the device configuration; otherwise only "2" means
            // landscape, so "1" or any other value picks the portrait layout.
            if (TextUtils.isEmpty(orientation)) {
                isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            } else {
                isLandscape = "2".equals(orientation);
            }

            // isLandscape is recorded here and reused by initViewsAndEvents for the background
            // artwork and the introduction picture, so this must run first.
            if (isLandscape) {
                return R.layout.dialog_recharge_vip_h;
            } else {
                return R.layout.dialog_recharge_vip_v;
            }
        } catch (Throwable e) {
            // Any failure falls back to the portrait layout, and isLandscape keeps whatever value
            // it had, which is false by default.
            LogUtils.e(e);
            return R.layout.dialog_recharge_vip_v;
        }
    }

    private boolean isLandscape;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(mActivity, R.style.ChooseDialog);

        // 获得Window对象
        Window window = dialog.getWindow();

        // 获得Window的属性
        WindowManager.LayoutParams wl = window != null ? window.getAttributes() : null;
        if (wl != null) {
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }

        return dialog;
    }

    @Override
    public void setDialogWidth() {

        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            window = dialog.getWindow();
        } else {
            return;
        }

        // Fills the whole screen width and height.
        window.setLayout(Utils.getScreenWidth(mActivity),
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    private String mSubject;
    private boolean isShowPlatinum;

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();

        mSubject = getArguments() != null ? getArguments().getString("subject") : "";
        // A missing or empty subject defaults to english, which selects member type "1"; any other
        // subject selects "2".
        if (TextUtils.isEmpty(mSubject)) {
            mSubject = "english";
        }
        String recommMemberType = "english".equals(mSubject) ? "1" : "2";

        SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
        boolean isVip = GloableParams.isVip();
        boolean isPlatinum = GloableParams.isIsPtMember();

        // A platinum member without VIP is told so, and the dialog closes before any view is
        // wired.
        if (!isVip && isPlatinum) {
            showToast("当前为铂金会员");
            closeDialog();
            return;
        }

        ImageView bgIv = view.findViewById(R.id.bg_iv);

        ImageView closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        View btnOpenMember = view.findViewById(R.id.open_member_layout);
        btnOpenMember.setOnClickListener(this);

        ImageView openMemberIv = view.findViewById(R.id.open_member_iv);
        TextView openMemberTv = view.findViewById(R.id.open_member_tv);

        if ("1".equals(recommMemberType)) {

            isShowPlatinum = false;

            // On the type "1" branch an existing VIP is also turned away; on the type "2" branch
            // VIP users still see the offer.
            if (isVip) {
                showToast("当前为VIP会员");
                closeDialog();
                return;
            }

            bgIv.setImageResource(isLandscape ? R.drawable.vip_h_dialog : R.drawable.vip_v_dialog);

            closeIv.setImageResource(R.drawable.vip_close);

            // Gold members get the upgrade label, and everyone else gets the open label.
            TextViewUtils.setText(openMemberTv, GloableParams.isIsGlodMember() ? "立即升级会员" : "立即开通会员");
            openMemberIv.setImageResource(R.drawable.open_vip_btn_bg);
        } else {

            isShowPlatinum = true;

            bgIv.setImageResource(isLandscape ? R.drawable.platinum_h_dialog : R.drawable.platinum_v_dialog);

            closeIv.setImageResource(R.drawable.platinum_close);

            // On this branch both gold members and VIP users get the upgrade label.
            TextViewUtils.setText(openMemberTv, GloableParams.isIsGlodMember() || isVip ? "立即升级会员" : "立即开通会员");
            openMemberIv.setImageResource(R.drawable.open_platinum_btn_bg);

        }

        String recommMemberIntroductionPic = "";
        if (sysSet != null) {
            // A non-empty picture from the system settings, looked up by member type and
            // orientation, replaces the local background drawable set above.
            recommMemberIntroductionPic = sysSet.getMemberIntroductionPics(recommMemberType, isLandscape);
        }

        if (!TextUtils.isEmpty(recommMemberIntroductionPic)) {
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(recommMemberIntroductionPic), bgIv);
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.close_iv) {
            closeDialog();
        } else if (v.getId() == R.id.open_member_layout) {

            // closeDialog is called before the listener is notified.
            closeDialog();

            if (mRechargeVipListener != null) {
                // The listener gets the member type that GloableParams derives from the stored
                // subject, not the "1" or "2" value computed in initViewsAndEvents.
                mRechargeVipListener.clickRechargeVip(GloableParams.getRecommMemberType(mSubject));
            }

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

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    public interface OnRechargeVipListener {

        void clickRechargeVip(String rechargeVipType);
    }

    /**
     * OnRechargeVipListener under the name onBuy.
     */
    public interface OnBuyResultLintener extends OnRechargeVipListener {

        /**
         * Implementers supply only onBuy; the default clickRechargeVip forwards the member type to
         * it, so a lambda can serve as either listener type.
         */
        void onBuy(String memberType);

        @Override
        default void clickRechargeVip(String rechargeVipType) {
            onBuy(rechargeVipType);
        }
    }
}
