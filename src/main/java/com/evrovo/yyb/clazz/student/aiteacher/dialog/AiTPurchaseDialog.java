/*
 * Shows a bottom sheet that lets the user unlock a membership and pay for it. It displays either
 * the VIP expiry date or the remaining trial count. showDialog puts the VIP flag, deadline,
 * remaining count and package info into the arguments. initViewsAndEvents records a stats click,
 * switches between the purchased and not-purchased layouts, and builds a two-page pager. Page 0
 * holds the unlock fragment and page 1 the pay fragment. Both fragments are given this dialog.
 * setCurrentItem is public, so any holder of the dialog can move between the two pages.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTPurchasePayFragment;
import com.evrovo.yyb.clazz.student.aiteacher.fragment.AiTPurchaseUnlockFragment;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTMembershipPackageInfo;

import java.util.ArrayList;
import java.util.List;

public class AiTPurchaseDialog extends BaseDialogFragment {

    private NoScrollViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    public static void showDialog(Activity activity, boolean isVip, String vipDeadline, int remainingNum, AiTMembershipPackageInfo packageInfo) {
        AiTPurchaseDialog dialog = new AiTPurchaseDialog();
        Bundle args = new Bundle();
        args.putBoolean("IS_VIP", isVip);
        args.putString("VIP_DEADLINE", vipDeadline);
        args.putInt("REMAINING_NUM", remainingNum);
        args.putParcelable("PACKAGE_INFO", packageInfo);
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bottom-sheet style is combined with bottom gravity, so the sheet sits at the lower
        // edge of the screen.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Using the smaller screen side keeps the sheet at portrait width in landscape: a
            // 2340x1080 screen gives 1080. A height of -1 is MATCH_PARENT.
            int width = Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
            dialog.getWindow().setLayout(width, -1);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_purchase;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // Logs a click event each time the views are set up, which is each time the sheet is
        // opened.
        StatsMgr.addClickEvent("english", "3", "3", "发现", "3013", "AI口语学",
                "301302", "支付浮层", "study");

        // Every value has a default for when there are no arguments: not VIP, an empty deadline, 0
        // remaining and null package info.
        boolean isVip = getArguments() != null && getArguments().getBoolean("IS_VIP");
        String vipTime = getArguments() != null ? TextTools.toString(getArguments().getString("VIP_DEADLINE")) : "";
        int remainingNum = getArguments() != null ? getArguments().getInt("REMAINING_NUM", 0) : 0;
        AiTMembershipPackageInfo packageInfo = getArguments() != null ? getArguments().getParcelable("PACKAGE_INFO") : null;

        // The two layouts are mutually exclusive, and only one is shown for a given VIP flag.
        ViewUtils.setVisibility(view.findViewById(R.id.not_purchased_layout), isVip ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(view.findViewById(R.id.purchased_layout), isVip ? View.VISIBLE : View.GONE);
        if (isVip) {
            TextView timeTV = view.findViewById(R.id.purchased_time_tv);
            ViewUtils.setVisibility(timeTV, !TextUtils.isEmpty(vipTime) ? View.VISIBLE : View.GONE);
            try {
                // Only the text before the first space of the deadline is shown, which drops a
                // trailing time part. If there is no space, indexOf returns -1 and substring
                // throws. The catch logs that, and the text view keeps its layout text.
                TextViewUtils.setText(timeTV, String.format("有效期至 %s", !TextUtils.isEmpty(vipTime) ? vipTime.substring(0, vipTime.indexOf(" ")) : ""));
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else {
            TextView timeTV = view.findViewById(R.id.remaining_num_tv);
            // Negative counts are shown as 0; for example, -3 becomes "剩余体验次数：0".
            TextViewUtils.setText(timeTV, String.format("剩余体验次数：%d", Math.max(remainingNum, 0)));
        }
        view.findViewById(R.id.close_iv).setOnClickListener(view1 -> closeDialog());

        mViewPager = view.findViewById(R.id.view_pager);
        // Scrolling is turned off on the pager, so page changes are left to setCurrentItem.
        mViewPager.setCanScroll(false);
        addFragments(isVip, packageInfo);
    }

    private void addFragments(boolean isVip, AiTMembershipPackageInfo packageInfo) {
        mFragmentList = new ArrayList<>();
        // The list order sets the page indexes that setCurrentItem relies on: unlock is 0 and pay
        // is 1.
        mFragmentList.add(AiTPurchaseUnlockFragment.newFragment(this, isVip, packageInfo));
        mFragmentList.add(AiTPurchasePayFragment.newFragment(this, packageInfo));

        // The two titles match the fragments in order and are used as the pager's page titles.
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), new String[]{"解锁", "支付"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    public void setCurrentItem(boolean isShowPayPage) {
        // The pager is null until initViewsAndEvents runs, and an early call does nothing.
        if (mViewPager != null)
            mViewPager.setCurrentItem(isShowPayPage ? 1 : 0);
    }

    @Override
    protected void detoryViewAndThing() {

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
