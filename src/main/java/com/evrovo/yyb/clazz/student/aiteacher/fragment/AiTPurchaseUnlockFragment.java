/*
 * Shows the first price of a membership package as a sale price beside a struck-through original
 * price, together with the package's label, name and promotion title. Its button moves the host
 * dialog on with setCurrentItem(true) and reads 立即续费 for a VIP and 立即解锁 otherwise.
 */
package com.evrovo.yyb.clazz.student.aiteacher.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.dialog.AiTPurchaseDialog;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTMembershipPackageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPackagePriceInfo;

import java.lang.ref.SoftReference;

// 购买解锁
public class AiTPurchaseUnlockFragment extends BaseFragment {

    /**
     * Soft so this fragment does not keep the dialog alive. The click handler checks both the
     * reference and the dialog it points to.
     */
    private SoftReference<AiTPurchaseDialog> mDialogSoft;

    public static AiTPurchaseUnlockFragment newFragment(AiTPurchaseDialog dialog, boolean isVip, AiTMembershipPackageInfo packageInfo) {
        AiTPurchaseUnlockFragment fragment = new AiTPurchaseUnlockFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_VIP", isVip);
        args.putParcelable("PACKAGE_INFO", packageInfo);
        fragment.setArguments(args);
        fragment.mDialogSoft = new SoftReference<>(dialog);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ait_purchase_unlock;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View rootView) {
        // Missing arguments mean not VIP and no package. The texts are then left empty and both
        // prices show 0.
        boolean isVip = getArguments() != null && getArguments().getBoolean("IS_VIP");
        AiTMembershipPackageInfo packageInfo = null;
        if (getArguments() != null) {
            packageInfo = getArguments().getParcelable("PACKAGE_INFO");
        }
        TextViewUtils.setText(rootView.findViewById(R.id.economize_num_tv), packageInfo != null ? packageInfo.getPriceLabel() : "");
        TextViewUtils.setText(rootView.findViewById(R.id.purchase_duration_tv), packageInfo != null ? packageInfo.getCommodityName() : "");
        // Only the first entry of the price list is shown. An empty or missing list gives 0 for
        // both prices.
        AiTPackagePriceInfo price = packageInfo != null && !TextTools.isEmpty(packageInfo.getPrices()) ? packageInfo.getPrices().get(0) : null;
        TextViewUtils.setText(rootView.findViewById(R.id.current_price_tv), price != null ? String.valueOf(price.getSalePrice()) : "0");
        TextView tv = rootView.findViewById(R.id.original_price_tv);
        // ORs in the strike-through flag so the view's other paint flags are kept.
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The %d pattern needs getPrice to return an integral value, because a floating value
        // would make String.format throw. No locale is passed, which is why the lint warning is
        // suppressed on this method.
        TextViewUtils.setText(tv, String.format("¥ %d", price != null ? price.getPrice() : 0));
        TextViewUtils.setText(rootView.findViewById(R.id.daily_price_tv), packageInfo != null ? packageInfo.getPromotionTitle() : "");
        TextView unlockTV = rootView.findViewById(R.id.unlock_tv);
        TextViewUtils.setText(unlockTV, isVip ? "立即续费" : "立即解锁");
        unlockTV.setOnClickListener(v -> {
            if (mDialogSoft != null && mDialogSoft.get() != null) {
                mDialogSoft.get().setCurrentItem(true);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
