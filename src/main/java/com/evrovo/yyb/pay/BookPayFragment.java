/*
 * Purchase screen for a book. It reads the book info passed by newFragment, sizes the cover, and
 * adds the coupon and balance rows to the bottom flex box. When first visible, it fills the cover,
 * title, validity in months, sale price and struck-through list price. It also shows a four-column
 * grid of the book's modules, leaving out a fixed list of module ids. Wallet amounts and buying
 * are handled by BasePayFragment.
 */
package com.evrovo.yyb.pay;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书本购买
 */
public class BookPayFragment extends BasePayFragment {
    private BookInfoItem bookInfoItem;
    private MRecyclerView mRecyclerView;
    private ImageView bookImage;
    private TextView payTitle;
    private TextView dateTv;
    private TextView payPriceTv;
    private TextView originalTv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pay_book_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The super call must come first, because it reads payType and payItem and creates the
        // presenter.
        super.initViewsAndEvents(rootView);
        // Book info that newFragment stores under "item" for this type.
        bookInfoItem = getArguments().getParcelable("item");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        bookImage = getImageView(R.id.pay_book_image);
        payTitle = getTextView(R.id.pay_title);
        dateTv = getTextView(R.id.tv_date);
        payPriceTv =getTextView(R.id.pay_price);
        originalTv = getTextView(R.id.pay_original);
        getTextView(R.id.tv_couponprice);

        FlexboxLayout bottomBarView = (FlexboxLayout)$(R.id.common_box);

        // Sets the cover to a 90 by 120 size through FitUtils.
        FitUtils.setWidthAndHeight(bookImage, 90, 120);
        // Rows are added in call order, so the coupon row sits above the balance row.
        addPayCouponView(bottomBarView);
        addPayBalanceView(bottomBarView);
    }

    @Override
    public void onClick(View v) {
        // There are no ids of its own to handle; every click goes to the base handler.
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (bookInfoItem != null) {
            ImageLoaderUtil.getBookBitmap(mActivity,bookImage,bookInfoItem.getImage());
            payTitle.setText(bookInfoItem.getName());
            dateTv.setText("使用期限 "+bookInfoItem.getEffectiveTime()+" 个月");

            payPriceTv.setText("¥"+bookInfoItem.getPayMoneySale());
            originalTv.setText("¥"+bookInfoItem.getPayMoney());
            // setFlags replaces the paint's flags, so anti-aliasing is set again together with the
            // strike-through.
            originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

            List<BookModelPermissionItem> data = bookInfoItem.getBookModuleInfoList();
            // A missing list becomes empty, so the adapter always receives a list.
            if (data == null) {
                data = new ArrayList<>();
            }
            // Modules whose id is in this list are not shown in the grid.
            List<String> filterItem = new ArrayList<>();
            filterItem.add("33");
            filterItem.add("34");
            filterItem.add("35");
            filterItem.add("37");
            filterItem.add("39");
            filterItem.add("40");
            filterItem.add("42");
            filterItem.add("43");

            // Walks backwards so each removal shifts only entries already checked. For example,
            // removing index 3 of five leaves indices 0 to 2 untouched.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (filterItem.contains(data.get(i).getModuleId())) {
                    data.remove(i);
                }
            }
            BookModulAdapter adapter = new BookModulAdapter(mActivity,data);
            // Four icons per row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));
            mRecyclerView.setAdapter(adapter);
        }
    }

}
