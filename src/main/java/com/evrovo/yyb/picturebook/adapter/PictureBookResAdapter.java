/*
 * Binds picture-book cards: a cover loaded by Glide or a default image, the name, a state icon for
 * read or dubbed books, a tag showing redeem or access status, and an optional second-category
 * label.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;

import java.util.List;

public class PictureBookResAdapter extends MRecyclerAdapter<PictureBookInfo> {

    public PictureBookResAdapter(Context context, List<PictureBookInfo> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PictureBookInfo item) {
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // An empty cover path shows the default book drawable; otherwise Common.getImgUrl builds
        // the address that Glide loads.
        if (!TextUtils.isEmpty(item.getImage1())) {
            Glide.with(mContext).load(Common.getImgUrl(item.getImage1())).into(coverImageView);
        } else {
            coverImageView.setImageResource(R.drawable.icon_book_default);
        }
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getName());
        ImageView stateIconImageView = holder.getImageView(R.id.state_iv);
        // The icon shows when the book is read or dubbed, and the dubbing icon wins when both are
        // true.
        ViewUtils.setVisibility(stateIconImageView, item.isHasRead() || item.isHasDubbing() ? View.VISIBLE : View.GONE);
        if (item.isHasRead() || item.isHasDubbing()) {
            stateIconImageView.setImageResource(item.isHasDubbing() ? R.drawable.dubbing_record_icon_bg :
                    R.drawable.dubbing_read_icon_bg);
        }
        TextView tagTextView = holder.getTextView(R.id.tag_tv);
        // A book with a redeem code shows its exchange state: the tag is disabled once exchanged
        // and reads "已兑换", otherwise "兑换码".
        if (!TextUtils.isEmpty(item.getRedeemCode())) {
            tagTextView.setEnabled(!item.isHasExchange());
            TextViewUtils.setText(tagTextView, item.isHasExchange() ? "已兑换" : "兑换码");
        } else {
            // With no redeem code, a read auth of 2 gives "限免" with the tag not selected. Any
            // other value selects the tag and shows "LV1" for teacher-or-VIP users and "会员" for
            // others; for example, auth 1 for a non-VIP user gives a selected tag reading "会员".
            tagTextView.setSelected(item.getBookReadAuth() != 2);
            TextViewUtils.setText(tagTextView, Common.isTeacherOrVip() ? (item.getBookReadAuth() != 2 ? "LV1" : "限免") :
                    (item.getBookReadAuth() != 2 ? "会员" : "限免"));
        }
        TextView categoryTextView = holder.getTextView(R.id.category_name_tv);
        TextViewUtils.setText(categoryTextView, item.getSecondCategoryName());
        // The category label is hidden when its name is empty.
        ViewUtils.setVisibility(categoryTextView, TextUtils.isEmpty(item.getSecondCategoryName()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_picturebook_res;
    }

}
