/*
 * Purchase screen for a dubbing item. It reads the item passed by newFragment, sizes the cover to
 * 90 by 120, and adds only the balance row, so no coupon row is ever created. When first visible,
 * it fills the cover, title, a fixed tip string, and the original and current prices, then strikes
 * through the original.
 */
package com.evrovo.yyb.pay;

import android.graphics.Paint;
import android.view.View;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 配音购买
 */
public class DubbingPayFragment extends BasePayFragment {
    private KanTuPeiYinListItem mItem;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pay_dubbing_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        // Dubbing item that newFragment stores under "item" for this type.
        mItem = getArguments().getParcelable("item");
        FitUtils.setWidthAndHeight(getImageView(R.id.dubbing_image), 90, 120);
        FlexboxLayout bottomBarView = (FlexboxLayout)$(R.id.common_box);
        // Without a coupon row, showtWalletInfo skips its coupon section, and mCouponMoney only
        // changes if setCouponInfo is called.
        addPayBalanceView(bottomBarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onFirstUserVisible() {
        // Fills the texts only when an item was passed; otherwise the layout's defaults stay.
        super.onFirstUserVisible();
        if (mItem != null) {
            ImageLoaderUtil.getBookBitmap(mActivity,getImageView(R.id.dubbing_image),mItem.getCoverImage());
            getTextView(R.id.dubbing_title).setText(mItem.getName());
            getTextView(R.id.dubbing_date).setText(getResources().getString(R.string.dubbing_pay_tip));

            getTextView(R.id.dubbing_original).setText("¥"+mItem.getPayMoney()+"3");
            getTextView(R.id.dubbing_price).setText("¥"+mItem.getPayMoney());
            // setFlags replaces the paint's flags, keeping anti-aliasing alongside the
            // strike-through.
            getTextView(R.id.dubbing_original).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }
    }
}
