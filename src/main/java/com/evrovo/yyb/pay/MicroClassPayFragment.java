/*
 * Pay page for a micro-class series. It lays out the series card and adds the base class's coupon
 * and balance views to a flex box. The card is filled in once the fragment is first visible.
 */
package com.evrovo.yyb.pay;

import android.graphics.Paint;
import android.view.View;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.google.android.flexbox.FlexboxLayout;

public class MicroClassPayFragment extends BasePayFragment {

    private MicroClassSeriesListItem mItem;

    @Override
    protected void initViewsAndEvents(View mainView) {
        super.initViewsAndEvents(mainView);
        // Series item from the arguments; if it is absent, initData leaves the card empty.
        mItem = getArguments().getParcelable("item");
        FitUtils.setWidthAndHeight($(R.id.microclass_image),245,184);
        // Strikes through the original price. Anti-aliasing is passed in as well, because setFlags
        // replaces every paint flag.
        getTextView(R.id.microclass_original).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        FlexboxLayout flexboxLayout = (FlexboxLayout) $(R.id.common_box);
        addPayCouponView(flexboxLayout);
        addPayBalanceView(flexboxLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
        super.onClick(v);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pay_microclass_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    private void initData() {
        if(mItem!=null){
            // Common.getOssUrl turns the image path into a full URL before loading.
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.microclass_image), Common.getOssUrl(mItem.getImage()));
            getTextView(R.id.microclass_title).setText(mItem.getName());
            getTextView(R.id.microclass_num).setText(mItem.getPeriodCount());
        }
    }

}
