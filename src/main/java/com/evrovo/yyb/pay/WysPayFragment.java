/*
 * Shows the purchase page for a book passed as a BookInfoItem in the "item" argument. View setup
 * binds the cover, title, validity and price views, and adds the inherited coupon and balance
 * views to the flexbox container. On first visibility, the book data fills those views. The book's
 * modules, minus a fixed set of module ids, are listed in a four-column grid through
 * BookModulAdapter.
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

public class WysPayFragment extends BasePayFragment {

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
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

        // May be null, in which case onFirstUserVisible leaves the bound views unfilled.
        bookInfoItem = getArguments().getParcelable("item");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        bookImage = getImageView(R.id.pay_book_image);
        payTitle = getTextView(R.id.pay_title);
        dateTv = getTextView(R.id.tv_date);
        payPriceTv = getTextView(R.id.pay_price);
        originalTv = getTextView(R.id.pay_original);
        getTextView(R.id.tv_couponprice);
        FlexboxLayout mFlexboxLayout = (FlexboxLayout) $(R.id.common_box);

        // 图片宽高比 3 : 4
        FitUtils.setWidthAndHeight(bookImage, 90.0, 120.0);

        // The coupon view is added before the balance view, which fixes their order inside the
        // flexbox.
        addPayCouponView(mFlexboxLayout);
        addPayBalanceView(mFlexboxLayout);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        super.onClick(view);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();


        if (bookInfoItem!=null){

            ImageLoaderUtil.getBookBitmap(mActivity,bookImage,bookInfoItem.getImage());
            payTitle.setText(bookInfoItem.getName());
            dateTv.setText("使用期限 "+bookInfoItem.getEffectiveTime()+" 个月");
            payPriceTv.setText("¥"+bookInfoItem.getPayMoneySale());
            originalTv.setText("¥"+bookInfoItem.getPayMoney());
            // setFlags replaces the paint's flags, so the original price is drawn struck through
            // and antialiased, with any other flags cleared.
            originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|  Paint.ANTI_ALIAS_FLAG);

            List<BookModelPermissionItem> list = bookInfoItem.getBookModuleInfoList();
            // A null module list becomes empty, so the grid still gets an adapter, just with no
            // cells.
            if (null == list) {
                list = new ArrayList<>();
            }

            // 不在列表中展示的模块
            List<String> delStr = new ArrayList<>();
            delStr.add("33");
            delStr.add("34");
            delStr.add("35");
            delStr.add("37");
            delStr.add("39");
            delStr.add("40");
            delStr.add("42");
            delStr.add("43");

            // Walking backwards keeps the indices still to be visited valid while removing;
            // matching is on the module id string.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (delStr.contains(list.get(i).getModuleId())) {
                    list.remove(i);
                }
            }


            BookModulAdapter bookModulAdapter = new BookModulAdapter(mActivity,list);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,4));
            mRecyclerView.setAdapter(bookModulAdapter);
        }

    }

}
